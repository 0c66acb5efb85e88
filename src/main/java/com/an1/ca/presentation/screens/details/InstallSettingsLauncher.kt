/*
 * Starts the activity that the given settings intent describes, through the captured context.
 */
package com.an1.ca.presentation.screens.details

import android.content.Context
import android.content.Intent

internal class InstallSettingsLauncher(
    private val context: Context,
) : (Intent) -> Unit {
    override fun invoke(settingsIntent: Intent) {
        context.startActivity(settingsIntent)
    }

}
