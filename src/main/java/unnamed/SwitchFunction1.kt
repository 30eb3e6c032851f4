/*
 * One Function1 class whose behaviour is picked by id, with one shared instance per id held in the
 * companion. invoke switches on id and in every branch first casts the argument to the type that
 * branch expects, so an argument of the wrong type throws ClassCastException. Branches fall into
 * groups: identity casts, constant results, SQLite statement calls, Compose node and semantics
 * updates, a key-event check and an HTTP body read. Any id without its own branch, including 29,
 * lands in the final branch.
 */
package unnamed

import android.animation.Animator
import android.os.Parcelable
import androidx.compose.animation.core.AnimationVector
import androidx.compose.foundation.text.KeyCommand
import androidx.compose.foundation.text.platformDefaultKeyMapping
import androidx.compose.material.BackdropValue
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.node.BackwardsCompatNode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.copyText
import androidx.compose.ui.semantics.cutText
import androidx.compose.ui.semantics.password
import androidx.compose.ui.tooling.data.Group
import androidx.sqlite.db.SupportSQLiteStatement
import coil.compose.AsyncImagePainter
import com.bumble.appyx.components.backstack.ui.fader.BackStackFader
import com.bumble.appyx.interactions.ui.context.UiContext
import io.ktor.client.request.HttpRequestBuilder
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import org.http4k.asString
import org.http4k.core.Body

/**
 * arity goes to Lambda as the declared parameter count; every shared instance uses 1.
 */
@Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
class SwitchFunction1(
    arity: Int,
    @JvmField val id: Int
) : Lambda<Any>(arity), Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return when (this.id) {
            // Ids 0 to 5 and 10 only check the type and hand the same object back.
            0 -> {
                o as Boolean
                return o
            }
            1 -> {
                o as Boolean
                return o
            }
            2 -> {
                o as Boolean
                return o
            }
            3 -> {
                o as Boolean
                return o
            }
            4 -> {
                o as AnimationVector
                return o
            }
            5 -> {
                o as AnimationVector
                return o
            }
            // Ids 6, 7, 17, 18, 27 and 28 check the type and always answer true; id 23 always
            // answers false.
            6 -> {
                o as Group
                true
            }
            7 -> {
                o as Group
                true
            }
            // Ids 8, 9 and 22 check the type and return Unit, doing nothing else.
            8 -> {
                o as Animator
                Unit
            }
            9 -> {
                o as Animator
                Unit
            }
            10 -> {
                o as AsyncImagePainter.State
                return o
            }
            // Runs a statement that has no result and returns null.
            11 -> {
                o as SupportSQLiteStatement
                o.execute()
                null
            }
            // executeInsert gives the new row ID, or -1 on failure; id 13 gives the count of
            // changed rows; ids 14 and 15 read the first column of the first result row.
            12 -> (o as SupportSQLiteStatement).executeInsert()
            13 -> (o as SupportSQLiteStatement).executeUpdateDelete()
            14 -> (o as SupportSQLiteStatement).simpleQueryForLong()
            15 -> (o as SupportSQLiteStatement).simpleQueryForString()
            // Builds a new fader for the given UI context on every call.
            16 -> BackStackFader<Any>(o as UiContext)
            17 -> {
                o as BackdropValue
                true
            }
            18 -> {
                o as BackdropValue
                true
            }
            // Ids 19 and 20 call the node's update method and return whatever it returns.
            19 -> {
                o as BackwardsCompatNode
                o.onDrawCacheReadsChanged()
            }
            20 -> {
                o as BackwardsCompatNode
                o.updateModifierLocalConsumer()
            }
            // Alpha 0 makes the whole graphics layer fully transparent, though it still takes part
            // in layout.
            21 -> {
                o as GraphicsLayerScope
                o.alpha = 0.0f
                Unit
            }
            22 -> {
                o as Parcelable
                Unit
            }
            23 -> {
                o as HttpRequestBuilder
                false
            }
            24 -> {
                o as SemanticsPropertyReceiver
                o.password()
                // Marks the node as a password field, then sets copy and cut actions from
                // CopyCutActions; the branch returns the value of the cutText call.
                o.copyText(action = CopyCutActions.COPY_ACTION)
                o.cutText(action = CopyCutActions.CUT_ACTION)
            }
            25 -> {
                // True only when the platform key mapping turns the event into COPY or CUT; any
                // other command, or none, gives false.
                when (platformDefaultKeyMapping.map(o as KeyEvent)) {
                    KeyCommand.COPY, KeyCommand.CUT -> true
                    else -> false
                }
            }
            // toLong truncates fractions toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
            26 -> (o as Number).toLong()
            27 -> {
                o as HttpRequestBuilder
                true
            }
            28 -> {
                o as HttpRequestBuilder
                true
            }
            else -> {
                // Reads the body's payload and returns it as a string; this branch serves id 29
                // and any id not listed above.
                o as Body
                o.payload.asString()
            }
        }
    }
    /**
     * One shared instance per id from 0 to 29, each with arity 1; callers choose behaviour by
     * which constant they use instead of building new objects.
     */
    companion object {
        @JvmField
        val BOOLEAN_IDENTITY_A: SwitchFunction1 = SwitchFunction1(1, 0)

        @JvmField
        val BOOLEAN_IDENTITY_B: SwitchFunction1 = SwitchFunction1(1, 1)

        @JvmField
        val BOOLEAN_IDENTITY_C: SwitchFunction1 = SwitchFunction1(1, 2)

        @JvmField
        val BOOLEAN_IDENTITY_D: SwitchFunction1 = SwitchFunction1(1, 3)

        @JvmField
        val VECTOR_IDENTITY_A: SwitchFunction1 = SwitchFunction1(1, 4)

        @JvmField
        val VECTOR_IDENTITY_B: SwitchFunction1 = SwitchFunction1(1, 5)

        @JvmField
        val GROUP_TRUE_A: SwitchFunction1 = SwitchFunction1(1, 6)

        @JvmField
        val GROUP_TRUE_B: SwitchFunction1 = SwitchFunction1(1, 7)

        @JvmField
        val ANIMATOR_DONE_A: SwitchFunction1 = SwitchFunction1(1, 8)

        @JvmField
        val ANIMATOR_DONE_B: SwitchFunction1 = SwitchFunction1(1, 9)

        @JvmField
        val IMAGE_STATE_IDENTITY: SwitchFunction1 = SwitchFunction1(1, 10)

        @JvmField
        val STATEMENT_EXECUTE: SwitchFunction1 = SwitchFunction1(1, 11)

        @JvmField
        val STATEMENT_EXECUTE_INSERT: SwitchFunction1 = SwitchFunction1(1, 12)

        @JvmField
        val STATEMENT_EXECUTE_UPDATE_DELETE: SwitchFunction1 = SwitchFunction1(1, 13)

        @JvmField
        val STATEMENT_SIMPLE_QUERY_LONG: SwitchFunction1 = SwitchFunction1(1, 14)

        @JvmField
        val STATEMENT_SIMPLE_QUERY_STRING: SwitchFunction1 = SwitchFunction1(1, 15)

        @JvmField
        val BACK_STACK_FADER_FACTORY: SwitchFunction1 = SwitchFunction1(1, 16)

        @JvmField
        val BACKDROP_TRUE_A: SwitchFunction1 = SwitchFunction1(1, 17)

        @JvmField
        val BACKDROP_TRUE_B: SwitchFunction1 = SwitchFunction1(1, 18)

        @JvmField
        val DRAW_CACHE_READS_CHANGED: SwitchFunction1 = SwitchFunction1(1, 19)

        @JvmField
        val MODIFIER_LOCAL_UPDATE: SwitchFunction1 = SwitchFunction1(1, 20)

        @JvmField
        val GRAPHICS_LAYER_ALPHA_ZERO: SwitchFunction1 = SwitchFunction1(1, 21)

        @JvmField
        val PARCELABLE_UNIT: SwitchFunction1 = SwitchFunction1(1, 22)

        @JvmField
        val REQUEST_FALSE: SwitchFunction1 = SwitchFunction1(1, 23)

        @JvmField
        val PASSWORD_SEMANTICS: SwitchFunction1 = SwitchFunction1(1, 24)

        @JvmField
        val COPY_CUT_KEY_CHECK: SwitchFunction1 = SwitchFunction1(1, 25)

        @JvmField
        val NUMBER_TO_LONG: SwitchFunction1 = SwitchFunction1(1, 26)

        @JvmField
        val REQUEST_TRUE_A: SwitchFunction1 = SwitchFunction1(1, 27)

        @JvmField
        val REQUEST_TRUE_B: SwitchFunction1 = SwitchFunction1(1, 28)

        @JvmField
        val BODY_AS_STRING: SwitchFunction1 = SwitchFunction1(1, 29)
    }
}
