/*
 * Shows a dialog after the app restarts from a crash, built from two extras on the restart Intent
 * stored under the CustomActivityOnCrash keys: a serialized CaocConfig and the stack trace text.
 * CrashDialog reads both extras and strips the trace from the Intent. It decides once, on first
 * composition, whether to show the dialog at all. The body has a collapsible card holding a
 * scrollable trace. The buttons call the top-level helpers below to dismiss and delete the crash
 * log, copy, share through ACTION_SEND, or email through FeedbackManager. Only the dismiss helper
 * closes the dialog. Copying, sharing and emailing all use the build info followed by the trace,
 * not the trace alone.
 */
package com.pelrafen.an4.ui.main

import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.tooling.preview.Preview

import cat.ereza.customactivityoncrash.config.CaocConfig

import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.AxxonTheme
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.FeedbackManager
import com.pelrafen.an4.utils.Flavor
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.horizontalScrollbar
import com.pelrafen.utils.ui.verticalScrollbar
import com.pelrafen.utils.ui.theme.Font
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@Composable
fun CrashDialog(intent: Intent?) {
    // The safe cast yields null when the extra is missing or is not a CaocConfig. This value is
    // read on every composition, but only the first composition uses it, when the remembered
    // visibility flag is computed.
    val config = intent?.getSerializableExtra("cat.ereza.customactivityoncrash.EXTRA_CONFIG") as? CaocConfig
    // Keyed on the Intent, so the trace survives recompositions after the extra is removed on the
    // next line. It is read again only when a different Intent object is passed in.
    val stackTrace = remember(intent) { intent?.getStringExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE") }
    // After this, any later read of this same Intent finds no trace. A fresh composition that
    // lacks the remembered value then computes an empty trace and keeps the dialog hidden instead
    // of showing the old crash again.
    intent?.removeExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE")
    // Shown only when a crash config and a non-empty stack trace were passed and the user setting allows it
    val showDialog = remember { mutableStateOf(config != null && !stackTrace.isNullOrEmpty() && App.component.prefs().showCrashScreen) }
    val context = LocalContext.current
    // The FeedbackManager instance is fetched once and shared by dismissal, which deletes the
    // crash log, and by the report button, which sends the email.
    val manager = remember { App.component.feedbackManager() }
    // While false, nothing at all is emitted, so every remember below starts fresh if the dialog
    // is ever shown again.
    if (showDialog.value) {

        Dialog1(
            {
                // The first lambda given to Dialog1 runs the same path as the OK button: it hides
                // the dialog and deletes the crash log.
                dismissCrashDialog(manager, showDialog)
            }
        ) {
            // Both scroll states live outside AnimatedContent. The trace view leaves composition
            // when the details collapse, so holding the states here keeps the scroll position when
            // the details are expanded again.
            val horizontalScrollState = rememberScrollState()
            val verticalScrollState = rememberScrollState()
            // Each build info entry becomes a "key: value" line, followed by a blank line and the
            // trace. For example, entries k1→v1 and k2→v2 give "k1: v1\nk2: v2\n\n" followed by
            // the trace. It is remembered without a key, so it is built once for as long as the
            // dialog content stays composed.
            val textToShare = remember {
                buildList {
                    App
                        .buildInfo()
                        .forEach {
                            add("${it.key}: ${it.value}")
                        }
                }.joinToString("\n") + "\n\n" +
                        stackTrace
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(Margin.spacing),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier.align(Alignment.Start),
                    text = stringResource(R.string.app_restarted_after_crash),
                    style = MaterialTheme.typography.titleLarge,
                )
                Text(
                    modifier = Modifier.align(Alignment.Start),
                    text = stringResource(R.string.developers_are_already_working_on_the_problem),
                    style = MaterialTheme.typography.titleMedium,
                )

                // The card switches between a one-line "details" row and the full trace view. It
                // starts collapsed, so the trace is hidden until the row is tapped.
                Card(shape = MaterialTheme.shapes.medium) {
                    var showDetails by remember { mutableStateOf(false) }
                    // Both states fill the card width, so the card does not change width during
                    // the cross-fade. The fade itself comes from fadeContentTransform.
                    AnimatedContent(
                        modifier = Modifier.fillMaxWidth(),
                        targetState = showDetails,
                        transitionSpec = {
                            fadeContentTransform(this)
                        }
                    ) { targetState ->
                        if (targetState) {
                            // The clipboard is read only in the expanded branch, because that is
                            // the only place the copy button exists.
                            val clipboardManager = LocalClipboardManager.current
                            Box(contentAlignment = Alignment.TopStart) {
                                Column(
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                    verticalArrangement = Arrangement.Top,
                                ) {
                                    // The trace scrolls both ways inside a height capped at
                                    // Size.H. This keeps a long trace from pushing the buttons off
                                    // the dialog. The scrollbars are driven by the same two states
                                    // that are hoisted above. The empty-string fallback only
                                    // matters if the trace is null while the dialog is showing.
                                    Text(
                                        modifier = Modifier
                                            .heightIn(max = Size.H)
                                            .padding(Margin.S)
                                            .horizontalScroll(horizontalScrollState)
                                            .verticalScroll(verticalScrollState)
                                            .horizontalScrollbar(horizontalScrollState)
                                            .verticalScrollbar(verticalScrollState),
                                        text = stackTrace ?: "",
                                        fontSize = Font.T,
                                        fontFamily = FontFamily.Monospace,
                                        style = MaterialTheme.typography.labelSmall.copy(
                                            lineBreak = LineBreak.Unspecified
                                        )
                                    )
                                    // This copies the build info plus the trace, which is more
                                    // than the trace text displayed above it.
                                    TextButton(
                                        onClick = {
                                            copyToClipboard(
                                                clipboardManager,
                                                textToShare,
                                                context
                                            )
                                        },
                                    ) {
                                        Text(text = stringResource(R.string.copy_to_clipboard))
                                    }
                                }

                                // Aligned to the top end of the Box, this button sits over the
                                // corner of the trace column rather than taking its own row.
                                // Tapping it collapses the card back to the details row.
                                IconButton(
                                    modifier = Modifier.align(Alignment.TopEnd),
                                    onClick = {
                                        showDetails = false
                                    }) {
                                    Icon(
                                        imageVector = Icons.Rounded.Close,
                                        contentDescription = ""
                                    )
                                }
                            }
                        } else {
                            // The whole row is the tap target, not only the arrow icon. The text
                            // takes weight 1, which pushes the icon to the trailing edge.
                            Row(
                                modifier = Modifier.clickable {
                                    showDetails = true
                                },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    modifier = Modifier
                                        .padding(Margin.spacing, Margin.S)
                                        .weight(1f),
                                    text = stringResource(R.string.details),
                                    style = MaterialTheme.typography.bodyMedium
                                )
                                Icon(
                                    modifier = Modifier.size(Size.S),
                                    imageVector = Iconz.ArrowDropDown,
                                    contentDescription = null
                                )
                            }
                        }
                    }
                }
            }
            // The first lambda dismisses the dialog and deletes the crash log, in the same way as
            // the Dialog1 dismiss path above. The second lambda shares the text and leaves the
            // dialog open. The trailing block adds extra content next to these buttons.
            DialogButtons(
                R.string.ok,
                R.string.share,
                {
                    dismissCrashDialog(manager, showDialog)
                },
                {
                    shareText(context, textToShare)
                }
            ) {
                // The report button is added only for these two flavors. In every other flavor,
                // copying and sharing are the only ways to pass the text on.
                if (Flavor.isAxxon || Flavor.isItv) {
                    TextButton(
                        onClick = {
                            sendReport(manager, textToShare)
                        },
                    ) { Text(text = stringResource(R.string.send_report)) }
                }
            }
        }
    }
}

/**
 * Both dismissal routes end here. Setting the flag hides the dialog on the next recomposition, and
 * the crash log is then deleted through the manager. Sharing, copying and sending a report never
 * reach this function, so the log is kept after those actions.
 */
fun dismissCrashDialog(manager: FeedbackManager, showDialog: MutableState<Boolean>) {
    showDialog.value = false
    manager.deleteCrashLog()
}

/**
 * The plain text is wrapped in an AnnotatedString because that is the type
 * ClipboardManager.setText accepts. A short toast then confirms the copy, because setting the
 * clipboard shows nothing in the dialog itself.
 */
fun copyToClipboard(clipboardManager: ClipboardManager, text: String, context: Context) {
    clipboardManager.setText(AnnotatedString(text))
    Toast.makeText(
        context,
        context.getString(R.string.copied_to_clipboard),
        Toast.LENGTH_SHORT
    )
        .show()
}


/**
 * This builds an implicit ACTION_SEND intent carrying the text as EXTRA_TEXT with the MIME type
 * text/plain, and starts it on the given context. It is launched directly, without wrapping it in
 * a chooser.
 */
fun shareText(context: Context, content: String) {
    val sharingIntent = Intent(Intent.ACTION_SEND)

    sharingIntent.putExtra(
        Intent.EXTRA_TEXT,
        content
    )

    sharingIntent.type = "text/plain"
    context.startActivity(sharingIntent)
}

/**
 * The full build info and trace text is passed unchanged to the manager's sendEmail. This path
 * does not close the dialog or delete the crash log.
 */
fun sendReport(manager: FeedbackManager, textToShare: String) {
    manager.sendEmail(textToShare)
}

/**
 * The cross-fade between the collapsed and the expanded details.
 */
fun fadeContentTransform(scope: AnimatedContentTransitionScope<*>): ContentTransform =
    fadeIn() togetherWith fadeOut()

/**
 * This preview feeds CrashDialog an Intent built the same way as a real restart Intent, so the
 * whole dialog path runs, including the extra lookups and the trace removal.
 */
@Preview
@Composable
private fun PreviewD() {
    // A default config from the library builder is enough here. CrashDialog only checks that the
    // config extra is a non-null CaocConfig.
    val config = CaocConfig.Builder()
        .get()
    // A long sample trace with tabs and leading spaces. It exercises both the horizontal and the
    // vertical scrolling of the capped trace view.
    val stacktrace =
        "\tjava.lang.RuntimeException: Test crash\n" +
        "                         \tat com.pelrafen.an4.ui.settings.PrefsDebugViewKt_PrefsDebugView_1_3.invoke(PrefsDebugView.kt:81)\n" +
        "                         \tat com.pelrafen.an4.ui.settings.PrefsDebugViewKt_PrefsDebugView_1_3.invoke(PrefsDebugView.kt:77)\n" +
        "                         \tat com.pelrafen.an4.ui.settings.PrefViewsKt_PrefAction_2_1.invoke(PrefViews.kt:260)\n" +
        "                         \tat com.pelrafen.an4.ui.settings.PrefViewsKt_PrefAction_2_1.invoke(PrefViews.kt:260)\n" +
        "                         \tat androidx.compose.foundation.ClickablePointerInputNode_pointerInput_3.invoke-k-4lQ0M(Clickable.kt:987)\n" +
        "                         \tat androidx.compose.foundation.ClickablePointerInputNode_pointerInput_3.invoke(Clickable.kt:981)\n" +
        "                         \tat androidx.compose.foundation.gestures.TapGestureDetectorKt_detectTapAndPress_2_1.invokeSuspend(TapGestureDetector.kt:255)\n" +
        "                         \tat kotlin.coroutines.jvm.internal.BaseContinuationImpl.resumeWith(ContinuationImpl.kt:33)\n" +
        "                         \tat kotlinx.coroutines.DispatchedTaskKt.resume(DispatchedTask.kt:179)\n" +
        "                         \tat kotlinx.coroutines.DispatchedTaskKt.dispatch(DispatchedTask.kt:168)\n" +
        "                         \tat kotlinx.coroutines.CancellableContinuationImpl.dispatchResume(CancellableContinuationImpl.kt:474)\n" +
        "                         \tat kotlinx.coroutines.CancellableContinuationImpl.resumeImpl(CancellableContinuationImpl.kt:508)\n" +
        "                         \tat kotlinx.coroutines.CancellableContinuationImpl.resumeImpl_default(CancellableContinuationImpl.kt:497)\n" +
        "                         \tat kotlinx.coroutines.CancellableContinuationImpl.resumeWith(CancellableContinuationImpl.kt:368)\n" +
        "                         \tat androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl_PointerEventHandlerCoroutine.offerPointerEvent(SuspendingPointerInputFilter.kt:665)\n" +
        "                         \tat androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl.dispatchPointerEvent(SuspendingPointerInputFilter.kt:544)\n" +
        "                         \tat androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl.onPointerEvent-H0pRuoY(SuspendingPointerInputFilter.kt:566)\n" +
        "                         \tat androidx.compose.foundation.AbstractClickablePointerInputNode.onPointerEvent-H0pRuoY(Clickable.kt:947)\n" +
        "                         \tat androidx.compose.foundation.AbstractClickableNode.onPointerEvent-H0pRuoY(Clickable.kt:795)\n" +
        "                         \tat androidx.compose.ui.input.pointer.Node.dispatchMainEventPass(HitPathTracker.kt:317)\n" +
        "                         \tat androidx.compose.ui.input.pointer.Node.dispatchMainEventPass(HitPathTracker.kt:303)\n" +
        "                         \tat androidx.compose.ui.input.pointer.Node.dispatchMainEventPass(HitPathTracker.kt:303)\n" +
        "                         \tat androidx.compose.ui.input.pointer.Node.dispatchMainEventPass(HitPathTracker.kt:303)\n" +
        "                         \tat androidx.compose.ui.input.pointer.Node.dispatchMainEventPass(HitPathTracker.kt:303)\n" +
        "                         \tat androidx.compose.ui.input.pointer.Node.dispatchMainEventPass(HitPathTracker.kt:303)\n" +
        "                         \tat androidx.compose.ui.input.pointer.Node.dispatchMainEventPass(HitPathTracker.kt:303)\n" +
        "                         \tat androidx.compose.ui.input.pointer.Node.dispatchMainEventPass(HitPathTracker.kt:303)\n" +
        "                         \tat androidx.compose.ui.input.pointer.NodeParent.dispatchMainEventPass(HitPathTracker.kt:185)\n" +
        "                         \tat androidx.compose.ui.input.pointer.HitPathTracker.dispatchChanges(HitPathTracker.kt:104)\n" +
        "                         \tat androidx.compose.ui.input.pointer.PointerInputEventProcessor.process-BIzXfog(PointerInputEventProcessor.kt:113)\n" +
        "                         \tat androidx.compose.ui.platform.AndroidComposeView.sendMotionEvent-8iAsVTc(AndroidComposeView.android.kt:1576)\n" +
        "                         \tat androidx.compose.ui.platform.AndroidComposeView.handleMotionEvent-8iAsVTc(AndroidComposeView.android.kt:1527)\n" +
        "                         \tat androidx.compose.ui.platform.AndroidComposeView.dispatchTouchEvent(AndroidComposeView.android.kt:1466)\n" +
        "                         \tat android.view.ViewGroup.dispatchTransformedTouchEvent(ViewGroup.java:3328)\n" +
        "                         \tat android.view.ViewGroup.dispatchTouchEvent(ViewGroup.java:2998)\n" +
        "                         \tat android.view.ViewGroup.dispatchTransformedTouchEvent(ViewGroup.java:3328)\n" +
        "                         \tat android.view.ViewGroup.dispatchTouchEvent(ViewGroup.java:2998)\n" +
        "                         \tat android.view.ViewGroup.dispatchTransformedTouchEvent(ViewGroup.java:3328)\n" +
        "                         \tat android.view.ViewGroup.dispatchTouchEvent(ViewGroup.java:2998)\n" +
        "                         \tat android.view.ViewGroup.dispatchTransformedTouchEvent(ViewGroup.java:3328)\n" +
        "                         \tat android.view.ViewGroup.dispatchTouchEvent(ViewGroup.java:2998)\n" +
        "                         \tat android.view.ViewGroup.dispatchTransformedTouchEvent(ViewGroup.java:3328)\n" +
        "                         \tat android.view.ViewGroup.dispatchTouchEvent(ViewGroup.java:2998)\n" +
        "                         \tat android.view.ViewGroup.dispatchTransformedTouchEvent(ViewGroup.java:3328)\n" +
        "                         \tat android.view.ViewGroup.dispatchTouchEvent(ViewGroup.java:2998)\n" +
        "                         \tat com.android.internal.policy.DecorView.superDispatchTouchEvent(DecorView.java:776)\n" +
        "                         \tat com.android.internal.policy.PhoneWindow.superDispatchTouchEvent(PhoneWindow.java:1967)\n" +
        "                         \tat android.app.Activity.dispatchTouchEvent(Activity.java:4548)\n" +
        "                         \tat androidx.appcompat.view.WindowCallbackWrapper.dispatchTouchEvent(WindowCallbackWrapper.java:70)\n" +
        "                         \tat com.android.internal.policy.DecorView.dispatchTouchEvent(DecorView.java:734)\n" +
        "                         \tat android.view.View.dispatchPointerEvent(View.java:16489)\n" +
        "                         \tat android.view.ViewRootImpl_ViewPostImeInputStage.processPointerEvent(ViewRootImpl.java:8602)\n" +
        "                         \tat android.view.ViewRootImpl_ViewPostImeInputStage.onProcess(ViewRootImpl.java:8353)\n" +
        "                         \tat android.view.ViewRootImpl_InputStage.deliver(ViewRootImpl.java:7682)\n" +
        "                         \tat android.view.ViewRootImpl_InputStage.onDeliverToNext(ViewRootImpl.java:7739)\n" +
        "                         \tat android.view.ViewRootImpl_InputStage.forward(ViewRootImpl.java:7705)\n" +
        "                         \tat android.view.ViewRootImpl_AsyncInputStage.forward(ViewRootImpl.java:7908)\n" +
        "                         \tat android.view.ViewRootImpl_InputStage.apply(ViewRootImpl.java:7713)\n" +
        "                         \tat android.view.ViewRootImpl_AsyncInputStage.apply(ViewRootImpl.java:7965)\n" +
        "                         \tat android.view.ViewRootImpl_InputStage.deliver(ViewRootImpl.java:7686)\n" +
        "                         \tat android.view.ViewRootImpl_InputStage.onDeliverToNext(ViewRootImpl.java:7739)\n" +
        "                         \tat android.view.ViewRootImpl_InputStage.forward(ViewRootImpl.java:7705)\n" +
        "                         \tat android.view.ViewRootImpl_InputStage.apply(ViewRootImpl.java:7713)\n" +
        "                         \tat android.view.ViewRootImpl_InputStage.deliver(ViewRootImpl.java:7686)\n" +
        "                         \tat android.view.ViewRootImpl.deliverInputEvent(ViewRootImpl.java:11250)\n" +
                "                         \tat android.view.ViewRootImpl.doProcessInputEvents(ViewRootImpl.java:11119)\n" +
                "                         \tat android.view.ViewRootImpl.enqueueInputEvent(ViewRootImpl.java:11075)\n" +
                "                         \tat android.view.ViewRootImpl_WindowInputEventReceiver.onInputEvent(ViewRootImpl.java:11384)\n" +
                "                         \tat android.view.InputEventReceiver.dispatchInputEvent(InputEventReceiver.java:337)\n" +
                "                         \tat android.os.MessageQueue.nativePollOnce(Native Method)\n" +
                "                         \tat android.os.MessageQueue.next(MessageQueue.java:335)\n" +
                "                         \tat android.os.Looper.loopOnce(Looper.java:187)\n" +
                "                         \tat android.os.Looper.loop(Looper.java:319)\n" +
                "                         \tat android.app.ActivityThread.main(ActivityThread.java:8919)\n" +
                "                         \tat java.lang.reflect.Method.invoke(Native Method)\n" +
                "                         \tat com.android.internal.os.RuntimeInit_MethodAndArgsCaller.run(RuntimeInit.java:578)\n" +
                "                         \tat com.android.internal.os.ZygoteInit.main(ZygoteInit.java:1103)\n" +
                "                         \tSuppressed: kotlinx.coroutines.internal.DiagnosticCoroutineContextException: [androidx.compose.ui.platform.MotionDurationScaleImpl@3ce989c, androidx.compose.runtime.BroadcastFrameClock@61eb2a5, StandaloneCoroutine{Cancelling}@56299c9, AndroidUiDispatcher@4549e2b]"

    // These keys must match the ones CrashDialog reads, or the config or trace comes back null and
    // the dialog stays hidden in the preview.
    val intent = Intent().apply {
        putExtra("cat.ereza.customactivityoncrash.EXTRA_CONFIG", config)
        putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", stacktrace)
    }
    // The dialog is wrapped in the app theme so that the MaterialTheme typography and shapes used
    // by the dialog resolve as they do in the app.
    AxxonTheme {
        CrashDialog(intent = intent)
    }
}
