package com.an1.ca.presentation.screens.downloads

/**
 * Title paired with a count; private, so only this file can use it.
 */
internal data class TabData(val title: String, val count: Int)
