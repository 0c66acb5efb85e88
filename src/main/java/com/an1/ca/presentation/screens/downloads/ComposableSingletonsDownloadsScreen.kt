/*
 * Holds fixed composable lambdas for the downloads screen: icons for the tabs and action buttons,
 * plus a progress ring frozen at zero. Each is a top-level val, so its lambda is built once and
 * the same instance is passed wherever it is used. The tab icons take a RowScope receiver and can
 * only be invoked inside a row-scoped slot; the rest take no receiver. Tints come from AN1Colors,
 * except the delete icons, which use a literal color.
 */
package com.an1.ca.presentation.screens.downloads

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.InstallMobile
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.an1.ca.presentation.theme.AN1Colors

/**
 * The contentDescription text is hard-coded, so accessibility services read this English label
 * whatever the device language.
 */
internal val activeTabIcon: @Composable (RowScope.() -> Unit) = @Composable {
    Icon(
        imageVector = Icons.Default.Download,
        contentDescription = "Active",
        modifier = Modifier.size(16.dp),
        tint = AN1Colors.ElectricGreen
    )
}

/**
 * Progress is a lambda that always returns 0f, so this ring draws only its trackColor and never
 * animates; showing real progress needs a different lambda.
 */
internal val emptyProgressRing: @Composable (() -> Unit) = @Composable {
    CircularProgressIndicator(
        progress = { 0f },
        modifier = Modifier.size(20.dp),
        strokeWidth = 2.dp,
        trackColor = AN1Colors.DarkCard,
        color = AN1Colors.PrimaryAccent
    )
}

/**
 * Same icon as activeTabIcon but a separate instance, so edits to one do not carry over.
 */
internal val activeTabIconCopy: @Composable (RowScope.() -> Unit) = @Composable {
    Icon(
        imageVector = Icons.Default.Download,
        contentDescription = "Active",
        modifier = Modifier.size(16.dp),
        tint = AN1Colors.ElectricGreen
    )
}

/**
 * Matches activeTabIcon in size and tint, so only the vector and label tell the two tabs apart.
 */
internal val completedTabIcon: @Composable (RowScope.() -> Unit) = @Composable {
    Icon(
        imageVector = Icons.Default.CheckCircle,
        contentDescription = "Completed",
        modifier = Modifier.size(16.dp),
        tint = AN1Colors.ElectricGreen
    )
}

internal val installIcon: @Composable (() -> Unit) = @Composable {
    Icon(
        imageVector = Icons.Default.InstallMobile,
        contentDescription = "Install",
        modifier = Modifier.size(16.dp),
        tint = AN1Colors.ElectricGreen
    )
}

/**
 * At 12dp and NeonOrange, this is smaller than every other icon here, which are all 16dp.
 */
internal val retryIcon: @Composable (() -> Unit) = @Composable {
    Icon(
        imageVector = Icons.Default.Refresh,
        contentDescription = "Retry",
        modifier = Modifier.size(12.dp),
        tint = AN1Colors.NeonOrange
    )
}

internal val resumeIcon: @Composable (() -> Unit) = @Composable {
    Icon(
        imageVector = Icons.Default.PlayArrow,
        contentDescription = "Resume",
        modifier = Modifier.size(16.dp),
        tint = AN1Colors.ElectricGreen
    )
}

/**
 * The tint is a literal Color rather than an AN1Colors entry, so changes to the theme palette
 * never reach this icon or its copy.
 */
internal val deleteIcon: @Composable (() -> Unit) = @Composable {
    Icon(
        imageVector = Icons.Default.Delete,
        contentDescription = "Delete",
        modifier = Modifier.size(16.dp),
        tint = Color(0xFFFF5252)
    )
}

/**
 * Same as deleteIcon; change both together.
 */
internal val deleteIconCopy: @Composable (() -> Unit) = @Composable {
    Icon(
        imageVector = Icons.Default.Delete,
        contentDescription = "Delete",
        modifier = Modifier.size(16.dp),
        tint = Color(0xFFFF5252)
    )
}
