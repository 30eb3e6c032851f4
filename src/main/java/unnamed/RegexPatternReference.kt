/*
 * Reflection object for the pattern property of Regex: get reads the pattern string from a Regex
 * receiver, and name, owner and JVM signature describe that getter.
 */
package unnamed

import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import kotlin.text.Regex

object RegexPatternReference : PropertyReference1() {
    override fun get(receiver: Any?): Any? {
        // Any receiver that is not a Regex throws ClassCastException.
        return (receiver as Regex).pattern
    }

    override val name: String
        get() = "pattern"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Regex::class.java)
    }

    override fun getSignature(): String {
        return "getPattern()Ljava/lang/String;"
    }
}
