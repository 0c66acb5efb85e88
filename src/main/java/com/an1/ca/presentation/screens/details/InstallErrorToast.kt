/*
 * Shows a given message as a long toast in the captured context.
 */
package com.an1.ca.presentation.screens.details

import android.content.Context
import android.widget.Toast

internal class InstallErrorToast(
    private val context: Context,
) : (String) -> Unit {
    override fun invoke(msg: String) = Toast.makeText(context, msg, Toast.LENGTH_LONG).show()

}
