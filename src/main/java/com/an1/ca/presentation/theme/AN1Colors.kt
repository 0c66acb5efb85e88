/*
 * Holds the app's dark theme palette as one object: surface, text and accent colors, plus Brush
 * gradients built from them once, when the object is first used. Many entries are aliases that
 * read another entry, so changing a base value also changes every alias built on it. Each alias
 * sits below the value it reads because object properties are initialized in declaration order.
 */
package com.an1.ca.presentation.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * AN1 Color Palette - Luxury Neon Theme
 */
object AN1Colors {
    /**
     * Also the end color of DarkOverlayGradient and the value behind the darkBackground getter.
     */
    val DarkBackground = Color(0xFF080812)
    val DarkSurface = Color(0xFF10101C)
    val DarkSurfaceElevated = Color(0xFF161625)
    val DarkSurfaceSearch = Color(0xFF242437)
    val DarkSurfaceNav = Color(0xFF0D0D18)
    /**
     * DarkDivider and DarkBorder hold equal values but are independent vals, so editing one does
     * not move the other.
     */
    val DarkDivider = Color(0xFF252536)
    val DarkBorder = Color(0xFF252536)

    // Surface aliases for consistency
    val DarkSurfaceCard = DarkSurfaceElevated
    /**
     * This and the darkSurfaceVariant getter both resolve to DarkSurfaceSearch.
     */
    val DarkSurfaceVariant = DarkSurfaceSearch

    // Border aliases for consistency
    val DarkBorderSubtle = DarkBorder

    // Accent Colors - High saturation, neon style
    val PrimaryPurple = Color(0xFF7C3AED)
    /**
     * BrightPurple is only read by the brightPurple getter inside this object.
     */
    val BrightPurple = Color(0xFF9333EA)
    /**
     * Despite the name, this is a red value. AccentGreen aliases it.
     */
    val ElectricGreen = Color(0xFFFF3B47)
    val AccentGreen = ElectricGreen // Alias for consistency in glow/highlight contexts
    /**
     * This is a separate literal, not derived from ElectricGreen.
     */
    val SecondaryGreen = Color(0xFFE53935)

    // Text Colors
    val TextPrimary = Color(0xFFF7F7FA)
    val TextSecondary = Color(0xFFB6B6C8)
    val TextTertiary = Color(0xFF77778B)
    val TextDisabled = Color(0xFF555568)
    /**
     * The explicit Color type does not change anything, since the value is still exactly
     * TextTertiary.
     */
    val TextMuted: Color = TextTertiary // Alias for consistency

    // Gradients for Glassmorphism/Glow
    val PurpleGradient: Brush = Brush.horizontalGradient(
        listOf(
            PrimaryPurple,
            Color(0xFFA855F7)
        )
    )
    /**
     * verticalGradient with default bounds runs top to bottom, so the top edge is fully
     * transparent and the bottom edge is solid DarkBackground.
     */
    val DarkOverlayGradient: Brush = Brush.verticalGradient(
        listOf(
            Color.Transparent,
            DarkBackground
        )
    )

    // Premium Genuine Metallic Gradients
    val GoldMetallicGradient: Brush = Brush.linearGradient(
        listOf(
            Color(0xFFFFE082),
            Color(0xFFFFB300),
            Color(0xFFFF8F00)
        )
    )

    /**
     * linearGradient with default offsets runs from the top-left corner to the bottom-right corner
     * of the drawn area, and with no stops given the three colors sit at 0, 0.5 and 1.
     */
    val SilverMetallicGradient: Brush = Brush.linearGradient(
        listOf(
            Color(0xFFFFFFFF),
            Color(0xFFCFD8DC),
            Color(0xFF90A4AE)
        )
    )

    val BronzeMetallicGradient: Brush = Brush.linearGradient(
        listOf(
            Color(0xFFFFCC80),
            Color(0xFFD7CCC8),
            Color(0xFFA1887F)
        )
    )

    // Interactive & Neon Gradients
    val NeonFlameGradient: Brush = Brush.horizontalGradient(
        listOf(
            Color(0xFFFF3366),
            Color(0xFFFF5E62)
        )
    )

    /**
     * With two colors and default offsets, the gradient blends evenly along the same diagonal as
     * the metallic brushes.
     */
    val CyberPurpleGradient: Brush = Brush.linearGradient(
        listOf(
            Color(0xFF8B5CF6),
            Color(0xFF6D28D9)
        )
    )

    val EmeraldNeonGradient: Brush = Brush.linearGradient(
        listOf(
            Color(0xFF10B981),
            Color(0xFF059669)
        )
    )

    // Glass Border (Subtle & Premium)
    val CardGlassBorder: Brush = Brush.linearGradient(
        listOf(
            Color(0xFF3E3E58).copy(alpha = 0.60f),
            Color(0xFF222234).copy(alpha = 0.20f)
        )
    )

    // Nav Glass Border
    val NavGlassBorder: Brush = Brush.horizontalGradient(
        listOf(
            PrimaryPurple.copy(alpha = 0.4f),
            ElectricGreen.copy(alpha = 0.25f),
            PrimaryPurple.copy(alpha = 0.4f)
        )
    )

    // Colours some screens read that the palette lacked
    val DarkCard = DarkSurfaceCard
    /**
     * PrimaryAccent aliases PrimaryPurple, so both change together.
     */
    val PrimaryAccent = PrimaryPurple
    val NeonOrange = Color(0xFFFF8A3D)
    /**
     * No JvmName is needed here because no upper-case property produces the same getter name.
     */
    val mintGreen = Color(0xFF2EE6A6)

    // The names the screens read in lower camel case
    @get:JvmName("darkBackgroundAlias") val darkBackground get() = DarkBackground
    /**
     * Each lower camel getter is computed with no backing field. Without the JvmName, its JVM
     * getter would be getDarkBackground, which is the same name as the getter for DarkBackground,
     * and the two would clash.
     */
    @get:JvmName("darkSurfaceElevatedAlias") val darkSurfaceElevated get() = DarkSurfaceElevated
    @get:JvmName("darkSurfaceVariantAlias") val darkSurfaceVariant get() = DarkSurfaceVariant
    @get:JvmName("darkBorderAlias") val darkBorder get() = DarkBorder
    @get:JvmName("primaryPurpleAlias") val primaryPurple get() = PrimaryPurple
    @get:JvmName("brightPurpleAlias") val brightPurple get() = BrightPurple
    @get:JvmName("electricGreenAlias") val electricGreen get() = ElectricGreen
    @get:JvmName("textPrimaryAlias") val textPrimary get() = TextPrimary
    @get:JvmName("textSecondaryAlias") val textSecondary get() = TextSecondary
    @get:JvmName("textTertiaryAlias") val textTertiary get() = TextTertiary
    @get:JvmName("cardGlassBorderAlias") val cardGlassBorder get() = CardGlassBorder
    /**
     * This returns the same Brush instance as DarkOverlayGradient, not a new gradient.
     */
    @get:JvmName("darkOverlayGradientAlias") val darkOverlayGradient get() = DarkOverlayGradient
}
