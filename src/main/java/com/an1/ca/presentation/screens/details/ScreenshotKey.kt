/*
 * Builds keys as index, underscore and URL, so index 2 with "a.png" gives "2_a.png".
 */
package com.an1.ca.presentation.screens.details

private object ScreenshotKey : (Int, String) -> String {
    override fun invoke(index: Int, shotUrl: String) = "${index}_$shotUrl"
}
