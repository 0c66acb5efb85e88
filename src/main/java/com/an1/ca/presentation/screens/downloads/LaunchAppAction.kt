/*
 * Opens an installed app by its package name, or shows a short toast when no launch intent exists
 * or starting it throws.
 */
package com.an1.ca.presentation.screens.downloads

import android.content.Context
import android.content.Intent
import android.widget.Toast

import com.an1.ca.data.local.entity.DownloadEntity

/**
 * Launches the installed app for the entity's package, or shows a toast if unavailable.
 */
internal class LaunchAppAction(
    private val entity: DownloadEntity,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // A null packageName skips the lookup, leaving intent null so the else branch runs.
        val intent: Intent? = entity.packageName?.let { context.packageManager.getLaunchIntentForPackage(it) }
        if (intent != null) {
            // Any exception from startActivity becomes a toast rather than propagating.
            try { context.startActivity(intent) } catch (_: Exception) { Toast.makeText(context, "Could not open app", Toast.LENGTH_SHORT).show() }
        } else {
            Toast.makeText(context, "App is installed", Toast.LENGTH_SHORT).show()
        }
    }
}
