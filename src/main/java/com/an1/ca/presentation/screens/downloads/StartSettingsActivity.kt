package com.an1.ca.presentation.screens.downloads

/**
 * Starts the given settings intent from [context].
 */
internal class StartSettingsActivity(
    private val context: android.content.Context,
) : (android.content.Intent) -> Unit {
    /**
     * Nothing is caught here; any exception from startActivity reaches the caller.
     */
    override fun invoke(settingsIntent: android.content.Intent) { context.startActivity(settingsIntent) }
}
