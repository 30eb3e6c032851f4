/*
 * Arming flag backed by a Boolean, negatable and looked up from strings or Booleans.
 */
package com.pelrafen.model

enum class ArmState(val value: Boolean) {
    ARMED(true),
    DISARMED(false);

    operator fun not(): ArmState =
        if (this == ARMED) DISARMED
        else ARMED


    companion object {
        /**
         * Only the exact string CS_Arm gives ARMED; every other string gives DISARMED.
         */
        fun fromString(value: String): ArmState =
            if (value == "CS_Arm") ARMED
            else DISARMED

        fun getByValue(value: Boolean) =
            if (value) ARMED
            else DISARMED
    }
}
