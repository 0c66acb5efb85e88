/*
 * Defines a dark and a light Material 3 colour scheme from AN1Colors and picks one from a
 * ThemeMode; SYSTEM follows the device's dark-theme setting.
 */
package com.an1.ca.presentation.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.an1.ca.domain.model.ThemeMode

/**
 * Colour roles not named here keep the darkColorScheme defaults.
 */
private val DarkColors = darkColorScheme(
    primary = AN1Colors.PrimaryPurple,
    secondary = AN1Colors.ElectricGreen,
    background = AN1Colors.DarkBackground,
    surface = AN1Colors.DarkSurface,
    surfaceVariant = AN1Colors.DarkSurfaceVariant,
    onPrimary = Color.White,
    onBackground = AN1Colors.TextPrimary,
    onSurface = AN1Colors.TextPrimary,
    onSurfaceVariant = AN1Colors.TextSecondary,
    outline = AN1Colors.DarkBorder
)

/**
 * Unlike the dark scheme, surfaceVariant and onSurfaceVariant are not set here, so the light
 * scheme uses the Material defaults for them.
 */
private val LightColors = lightColorScheme(
    primary = AN1Colors.PrimaryPurple,
    secondary = AN1Colors.SecondaryGreen,
    background = Color(0xFFF7F7FA),
    surface = Color.White,
    onPrimary = Color.White,
    onBackground = Color(0xFF10101C),
    onSurface = Color(0xFF10101C)
)

/** The app's Material theme: dark or light as the stored theme mode says, with AN1Typography. */
@Composable
fun AN1Theme(themeMode: ThemeMode = ThemeMode.SYSTEM, content: @Composable () -> Unit) {
    val dark = when (themeMode) {
        ThemeMode.DARK -> true
        ThemeMode.LIGHT -> false
        // isSystemInDarkTheme is read during composition, so a change of system setting recomposes
        // and swaps the scheme.
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
    }
    MaterialTheme(colorScheme = if (dark) DarkColors else LightColors, typography = AN1Typography, content = content)
}
