package unnamed

import androidx.compose.animation.core.KeyframesSpec

class KeyframesConfigurer : (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    override fun invoke(spec: KeyframesSpec.KeyframesSpecConfig<Float>) {
        spec.durationMillis = 1000
        // Holds 1 for the first half of the second, then 0 for the second half.
        with(spec) {
            1f at 0
            // Keyframes at 499 and 500 make the value drop within one millisecond, a near step
            // rather than a fade.
            1f at 499
            0f at 500
            0f at 999
        }
    }

    companion object {
        /**
         * Shared single instance. The configurer holds no state.
         */
        val instance: KeyframesConfigurer = KeyframesConfigurer()
    }
}
