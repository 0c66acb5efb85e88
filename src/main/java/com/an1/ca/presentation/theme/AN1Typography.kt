/*
 * Builds one font family from four bundled font resources and maps AN1TypographyTokens styles onto
 * the Material 3 Typography slots. Several slots share a single token; for example, all three
 * label slots use NavLabel.
 */
package com.an1.ca.presentation.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

import com.an1.ca.R

/**
 * Compose picks the Font whose weight and style match the requested TextStyle. Requests for other
 * weights fall back to the closest of the two weights listed here.
 */
val PtSansFontFamily = FontFamily(
    Font(R.font.pt_sans_regular, FontWeight.Normal, FontStyle.Normal),
    Font(R.font.pt_sans_bold, FontWeight.Bold, FontStyle.Normal),
    Font(R.font.pt_sans_italic, FontWeight.Normal, FontStyle.Italic),
    Font(R.font.pt_sans_bold_italic, FontWeight.Bold, FontStyle.Italic)
)

// Alias de PtSansFontFamily
val PoppinsFontFamily = PtSansFontFamily

/**
 * AN1 Typography System
 *
 * All text styles are sourced from [AN1TypographyTokens].
 * displayMedium and displaySmall keep the Material defaults.
 */
val Typography = Typography(
    displayLarge = AN1TypographyTokens.Display,

    headlineLarge = AN1TypographyTokens.ScreenTitle,
    headlineMedium = AN1TypographyTokens.ScreenTitle,
    headlineSmall = AN1TypographyTokens.SectionTitle,

    titleLarge = AN1TypographyTokens.ScreenTitle,
    titleMedium = AN1TypographyTokens.SectionTitle,
    titleSmall = AN1TypographyTokens.AppName,

    bodyLarge = AN1TypographyTokens.AppName,
    bodyMedium = AN1TypographyTokens.Metadata,
    bodySmall = AN1TypographyTokens.ModInfo,

    labelLarge = AN1TypographyTokens.NavLabel,
    labelMedium = AN1TypographyTokens.NavLabel,
    labelSmall = AN1TypographyTokens.NavLabel
)

/**
 * AN1Typography is the same instance as Typography, so the two names can be used interchangeably.
 */
val AN1Typography = Typography
