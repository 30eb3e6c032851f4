/*
 * A bound callable reference to the DeserializedClassRefiner constructor, usable as a one-argument
 * function from KotlinTypeRefiner to a refiner. The descriptor is the bound receiver, and each
 * invoke supplies the refiner. Name, owner and signature describe the constructor for reflection.
 */
package unnamed

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner

class ClassDescriptorFactoryReference(
    arity: Int,
    receiver: Any?
) : FunctionReference(arity, receiver), Function1<KotlinTypeRefiner, DeserializedClassRefiner> {
    override fun getName(): String {
        return "<init>"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DeserializedClassRefiner::class.java)
    }

    override fun getSignature(): String {
        return "<init>(Lorg/jetbrains/kotlin/serialization/deserialization/descriptors/DeserializedClassDescriptor;Lorg/jetbrains/kotlin/types/checker/KotlinTypeRefiner;)V"
    }

    override fun invoke(p0: KotlinTypeRefiner): DeserializedClassRefiner {
        // The receiver must be a DeserializedClassDescriptor; any other value makes this cast
        // throw.
        return DeserializedClassRefiner(receiver as DeserializedClassDescriptor, p0)
    }
}
