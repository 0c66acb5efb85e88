package com.an1.ca.presentation.screens.downloads

import android.widget.Toast

/**
 * Shows a toast with the given message.
 */
internal class ShowMessageToast(
    private val context: android.content.Context,
) : (String) -> Unit {
    /**
     * Uses LENGTH_LONG, unlike the short toasts in LaunchAppAction.
     */
    override fun invoke(msg: String) { Toast.makeText(context, msg, Toast.LENGTH_LONG).show() }
}
