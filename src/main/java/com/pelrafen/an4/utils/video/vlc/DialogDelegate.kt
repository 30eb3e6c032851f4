/*
 * Singleton registered as libVLC's dialog handler: it logs each dialog libVLC raises through
 * Timber and shows nothing on screen. Question dialogs get an immediate reply, so playback never
 * waits for user input.
 */
package com.pelrafen.an4.utils.video.vlc

import org.videolan.libvlc.Dialog
import timber.log.Timber

object DialogDelegate : Dialog.Callbacks {

    override fun onDisplay(errorMessage: Dialog.ErrorMessage?) {
        Timber.i("VLC DIALOG ErrorMessage >>\n${errorMessage?.title} ${errorMessage?.text}")
    }

    override fun onDisplay(loginDialog: Dialog.LoginDialog?) {
        Timber.i("VLC DIALOG LoginDialog >>\n${loginDialog?.title} ${loginDialog?.text}")
    }

    override fun onDisplay(questionDialog: Dialog.QuestionDialog?) {
        Timber.i("VLC DIALOG QuestionDialog >>\n${questionDialog?.title} ${questionDialog?.text}")
        // always answer with the first action
        questionDialog?.postAction(1)
    }

    override fun onDisplay(progressDialog: Dialog.ProgressDialog?) {
        Timber.i("VLC DIALOG ProgressDialog >>\n${progressDialog?.title} ${progressDialog?.text} ${progressDialog?.position}")
    }

    override fun onCanceled(dialog: Dialog?) {
        Timber.i("VLC DIALOG onCanceled")
    }

    /**
     * Progress updates are dropped; only the first display of a progress dialog is logged.
     */
    override fun onProgressUpdate(progressDialog: Dialog.ProgressDialog?) {}

}
