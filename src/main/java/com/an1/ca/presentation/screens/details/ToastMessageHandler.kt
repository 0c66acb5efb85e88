/*
 * Shows a given message as a long toast; the code is the same as InstallErrorToast.
 */
package com.an1.ca.presentation.screens.details

import android.content.Context
import android.widget.Toast

internal class ToastMessageHandler(
    private val context: Context,
) : (String) -> Unit {
    override fun invoke(msg: String) = Toast.makeText(context, msg, Toast.LENGTH_LONG).show()

}
