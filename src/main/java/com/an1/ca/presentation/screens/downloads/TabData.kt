package com.an1.ca.presentation.screens.downloads

/**
 * Title paired with a count, for the Downloads tabs.
 */
internal data class TabData(val title: String, val count: Int)
