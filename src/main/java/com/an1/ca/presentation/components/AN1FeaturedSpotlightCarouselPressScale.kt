/*
 * Scales a graphics layer uniformly by pressScale's value, read on each invoke; 0.95 shrinks both
 * axes to 95%.
 */
package com.an1.ca.presentation.components

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class AN1FeaturedSpotlightCarouselPressScale(
    private val pressScale: State<Float>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layer: GraphicsLayerScope) {
        layer.scaleX = pressScale.value
        layer.scaleY = pressScale.value
    }
}
