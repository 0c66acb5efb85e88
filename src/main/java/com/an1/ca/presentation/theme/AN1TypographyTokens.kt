package com.an1.ca.presentation.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Typography tokens for the AN1 app.
 *
 * Uses the PT Sans font family via [PtSansFontFamily].
 *
 * Naming conventions:
 * - Role-based naming (SectionTitle instead of H2)
 * - Clear size hierarchy (Display > ScreenTitle > SectionTitle > AppName)
 */
object AN1TypographyTokens {
    // Display - Hero text
    val Display = TextStyle(
        fontSize = 28.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = PtSansFontFamily,
        letterSpacing = (-0.5).sp,
        lineHeight = 34.sp
    )

    // Screen titles
    val ScreenTitle = TextStyle(
        fontSize = 22.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = PtSansFontFamily,
        letterSpacing = (-0.3).sp,
        lineHeight = 28.sp
    )

    // Section titles
    val SectionTitle = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = PtSansFontFamily,
        letterSpacing = (-0.2).sp,
        lineHeight = 24.sp
    )

    // App names
    val AppName = TextStyle(
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = PtSansFontFamily,
        letterSpacing = 0.sp,
        lineHeight = 20.sp
    )

    // Metadata
    val Metadata = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = PtSansFontFamily,
        letterSpacing = 0.sp,
        lineHeight = 16.sp
    )

    // Mod info
    val ModInfo = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = PtSansFontFamily,
        letterSpacing = 0.sp,
        lineHeight = 15.sp
    )

    // Navigation labels
    val NavLabel = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = PtSansFontFamily,
        letterSpacing = 0.sp,
        lineHeight = 14.sp
    )

    @get:JvmName("sectionTitleAlias") val sectionTitle get() = SectionTitle
}
