/*
 * Renders a Material3 outlined text field as a BasicTextField and passes it the caller's value,
 * callbacks, keyboard settings, line limits and styling. Decoration (label, icons, prefix, suffix,
 * placeholder, supporting text, outline shape and colors) comes from a TextFieldContentLambda.
 * That lambda is remembered through rememberComposableLambda and given as the decorationBox, so
 * BasicTextField draws the decoration around its inner text.
 */
package unnamed

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.OutlinedTextFieldTopPadding
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.internal.Strings
import androidx.compose.material3.internal.defaultErrorSemantics
import androidx.compose.material3.internal.getString
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Density
import kotlin.jvm.internal.Lambda

/**
 * Holds all inputs of one outlined field so that the composable body can read them when
 * recomposed.
 */
class OutlinedTextFieldContent(
    val modifier: Modifier,
    val label: (@Composable () -> Unit)?,
    val density: Density,
    val isError: Boolean,
    val colors: TextFieldColors,
    val value: String,
    val onValueChange: (String) -> Unit,
    val enabled: Boolean,
    val readOnly: Boolean,
    val textStyle: TextStyle,
    val keyboardOptions: KeyboardOptions,
    val keyboardActions: KeyboardActions,
    val singleLine: Boolean,
    val maxLines: Int,
    val minLines: Int,
    val visualTransformation: VisualTransformation,
    val interactionSource: MutableInteractionSource,
    val leadingIcon: (@Composable () -> Unit)?,
    val trailingIcon: (@Composable () -> Unit)?,
    val prefix: (@Composable () -> Unit)?,
    val suffix: (@Composable () -> Unit)?,
    val placeholder: (@Composable () -> Unit)?,
    val supportingText: (@Composable () -> Unit)?,
    val shape: Shape
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * p2 carries the change flags; the body runs unless they show no change and the composer is
     * skipping.
     */
    override fun invoke(p1: Composer, p2: Int) {
        if((p2 and 0b11) != 0b10 || !p1.skipping) {
            if(isTraceInProgress()) traceEventStart(-1886965181, p2, -1, "androidx.compose.material3.OutlinedTextField.<anonymous> (OutlinedTextField.kt:207)")
            // Label semantics and top padding are added only when label is non-null; the padding
            // is OutlinedTextFieldTopPadding converted with density. Error semantics using the
            // localized default error message follow, then the outlined field's minimum width and
            // height. The cursor is a solid brush in colors.cursorColor(isError), so it changes
            // color when isError is set.
            BasicTextField(value=value, onValueChange=onValueChange, modifier=modifier.then(if(label != null) Modifier.semantics(mergeDescendants=true, properties=SemanticsLambdas.LABEL_SEMANTICS).padding(top=with(density) { OutlinedTextFieldTopPadding.toDp() }) else Modifier).defaultErrorSemantics(isError, getString(Strings(androidx.compose.ui.R.string.default_error_message))).defaultMinSize(minWidth=OutlinedTextFieldDefaults.MinWidth, minHeight=OutlinedTextFieldDefaults.MinHeight), enabled=enabled, readOnly=readOnly, textStyle=textStyle, keyboardOptions=keyboardOptions, keyboardActions=keyboardActions, singleLine=singleLine, maxLines=maxLines, minLines=minLines, visualTransformation=visualTransformation, interactionSource=interactionSource, cursorBrush=SolidColor(colors.cursorColor(isError)), decorationBox=rememberComposableLambda(1474611661, true, TextFieldContentLambda(value, enabled, singleLine, visualTransformation, interactionSource, isError, label, leadingIcon, trailingIcon, prefix, suffix, placeholder, supportingText, colors, shape)) as @Composable (@Composable () -> Unit) -> Unit)
            // traceEventEnd is called only while tracing, matching the traceEventStart above.
            if(isTraceInProgress()) traceEventEnd()
        } else p1.skipToGroupEnd()
    }
}
