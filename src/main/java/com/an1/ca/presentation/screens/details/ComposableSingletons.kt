/*
 * Defines two composable label lambdas that draw bold button text inside a RowScope. They are
 * stored as vals on objects, so each lambda is created once and the same instance is reused
 * wherever it is passed.
 */
package com.an1.ca.presentation.screens.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

object ComposableSingletons {
    /**
     * Nesting only scopes the names, so callers reach them through
     * ComposableSingletons.DetailsScreenKt.
     */
    object DetailsScreenKt {
        /**
         * Bold label in a fixed red; installApkLabel uses white instead.
         */
        internal val cancelDownloadLabel: @Composable RowScope.() -> Unit = {
            Text(
                text = "Cancel Download",
                color = Color(0xFFFF5252),
                fontWeight = FontWeight.Bold
            )
        }

        internal val installApkLabel: @Composable RowScope.() -> Unit = {
            Text(
                text = "Install APK",
                color = Color.White,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
