/*
 * Builds, when invoked, a serial descriptor named serialName of kind PolymorphicKind.SEALED. It
 * hands the descriptor builder to a SealedSerializerBuilder made from the given serializer.
 */
package unnamed

import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor

internal class SealedDescriptorBuilder<T>(
    private val serialName: String,
    private val serializer: SealedClassSerializer<T>
) : () -> SerialDescriptor {

    override fun invoke(): SerialDescriptor {
        return buildSerialDescriptor(serialName, PolymorphicKind.SEALED) {
            SealedSerializerBuilder(serializer)(this)
        }
    }
}
