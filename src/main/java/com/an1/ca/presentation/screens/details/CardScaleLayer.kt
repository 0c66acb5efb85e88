/*
 * Returns a graphics-layer block that sets both scale axes from the state each time it runs.
 */
package com.an1.ca.presentation.screens.details

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal fun CardScaleLayer(cardScale: State<Float>): GraphicsLayerScope.() -> Unit = {
    scaleX = cardScale.value
    scaleY = cardScale.value
}
