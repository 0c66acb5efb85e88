/*
 * A stateless drawing function that strokes a green wave, 2 dp thick, across whatever canvas it is
 * given. It builds the path on every call and keeps no state between calls.
 */
package com.an1.ca.presentation.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * Wavy horizontal divider: twelve alternating quadratic segments across the canvas width.
 */
internal object AN1WavyDividerDraw : (DrawScope) -> Unit {

        override fun invoke(drawScope: DrawScope) {
            with(drawScope) {
                // Each segment starts and ends on this vertical centre line, so the wave sits
                // around the canvas middle.
                val amplitude = size.height / 2f
                val wavelength = size.width / 12f
                val path = Path().apply {
                    moveTo(0f, amplitude)
                    repeat(12) { i ->
                        val cpX = i * wavelength + wavelength / 2f
                        // The control point alternates between the top and bottom edges. A
                        // quadratic curve only reaches halfway to it, so each crest lands at a
                        // quarter or three quarters of the height. For width 120, segment 0 uses
                        // control point (5, 0) and ends at (10, h/2).
                        val cpY = if (i % 2 == 0) 0f else size.height
                        val endX = (i + 1) * wavelength
                        quadraticBezierTo(cpX, cpY, endX, amplitude)
                    }
                }
                drawPath(
                    path = path,
                    color = Color(0xFF4CAF50),
                    style = Stroke(width = 2.dp.toPx())
                )
            }
        }
}
