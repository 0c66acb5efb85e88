/*
 * Draws a ghost figure into a DrawScope, giving every coordinate as a fraction of the scope's
 * current width and height so the figure scales to the drawing area. Shapes are painted in a fixed
 * order (shadow, body, eyes, mouth, wings, hat), and each later shape covers earlier ones wherever
 * they overlap. The object holds no state, so one instance can be passed wherever a (DrawScope) ->
 * Unit block is accepted.
 */
package com.an1.ca.presentation.components

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

object PremiumGhostDrawer : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            // Every radius below scales with w alone, so circles stay round in a non-square area,
            // while ovals and paths use both axes and stretch.
            val w = size.width
            val h = size.height
            
            // 1. Subtle Shadow
            drawOval(
                color = Color.Black.copy(alpha = 0.15f),
                topLeft = Offset(w * 0.25f, h * 0.9f),
                size = Size(w * 0.5f, h * 0.08f)
            )
            
            // 2. Ghost Body (Bezier curves)
            val bodyPath = Path().apply {
                // The head cubic's two controls sit at 0.15h, but the curve peaks lower, at t=0.5:
                // y = 0.25·0.75h + 0.75·0.15h = 0.3h. In a 200×200 scope the curve starts at
                // (60,150) and its top is at y=60.
                moveTo(w * 0.3f, h * 0.75f)
                // Head top
                cubicTo(
                    w * 0.2f, h * 0.15f, // control 1
                    w * 0.8f, h * 0.15f, // control 2
                    w * 0.7f, h * 0.75f  // end point
                )
                // Tentacle wavy bottom
                cubicTo(
                    w * 0.65f, h * 0.85f,
                    w * 0.55f, h * 0.85f,
                    w * 0.5f, h * 0.75f
                )
                // The two scallops dip to 0.85h, and the second one ends exactly at the moveTo
                // point, so close() adds no visible edge.
                cubicTo(
                    w * 0.45f, h * 0.85f,
                    w * 0.35f, h * 0.85f,
                    w * 0.3f, h * 0.75f
                )
                close()
            }
            
            // Ghost White
            drawPath(path = bodyPath, color = Color.White)

            // 3. Eyes
            val eyeColor = Color(0xFFFFB2B2)
            val pupilColor = Color(0xFF1E1E2C) // Dark pupils
            
            // Eye Base
            drawCircle(color = eyeColor, radius = w * 0.035f, center = Offset(w * 0.38f, h * 0.46f))
            // The pupils share this radius but sit 0.04w inward and 0.04h higher, so they cover
            // only part of each eye base.
            drawCircle(color = eyeColor, radius = w * 0.035f, center = Offset(w * 0.62f, h * 0.46f))
            
            // Pupils
            drawCircle(color = pupilColor, radius = w * 0.035f, center = Offset(w * 0.42f, h * 0.42f))
            drawCircle(color = pupilColor, radius = w * 0.035f, center = Offset(w * 0.58f, h * 0.42f))
            
            // Glints (Eye Shimmer)
            drawCircle(color = Color.White, radius = w * 0.01f, center = Offset(w * 0.435f, h * 0.405f))
            // Both glints sit +0.015w and −0.015h from their pupil centers, shifted in the same
            // direction on each side rather than mirrored.
            drawCircle(color = Color.White, radius = w * 0.01f, center = Offset(w * 0.595f, h * 0.405f))

            // 4. Mouth cavity
            drawOval(
                color = Color(0xFF1E1E2C),
                topLeft = Offset(w * 0.475f, h * 0.46f),
                size = Size(w * 0.05f, h * 0.07f)
            )

            // 5. Folded Wings
            val wingColor = Color.White
            val leftWing = Path().apply {
                moveTo(w * 0.34f, h * 0.48f)
                quadraticTo(w * 0.22f, h * 0.44f, w * 0.24f, h * 0.38f)
                quadraticTo(w * 0.28f, h * 0.38f, w * 0.35f, h * 0.46f)
                close()
            }
            drawPath(path = leftWing, color = wingColor)
            
            // Mirrors the left wing about x = 0.5w: each x becomes w − x, and the y values are
            // unchanged.
            val rightWing = Path().apply {
                moveTo(w * 0.66f, h * 0.48f)
                quadraticTo(w * 0.78f, h * 0.44f, w * 0.76f, h * 0.38f)
                quadraticTo(w * 0.72f, h * 0.38f, w * 0.65f, h * 0.46f)
                close()
            }
            drawPath(path = rightWing, color = wingColor)

            // 6. Accessories (Propeller Hat)
            val hatBase = Path().apply {
                // The rectangle ends at 0.26h, above the head's 0.3h peak, and the triangle below
                // it reaches down to 0.31h.
                addRoundRect(
                    RoundRect(
                        left = w * 0.6f,
                        top = h * 0.12f,
                        right = w * 0.85f,
                        bottom = h * 0.26f,
                        cornerRadius = CornerRadius(w * 0.04f)
                    )
                )
                // Triangle for propeller
                moveTo(w * 0.66f, h * 0.26f)
                lineTo(w * 0.63f, h * 0.31f)
                lineTo(w * 0.71f, h * 0.26f)
                close()
            }
            // A single drawPath fills both subpaths in one color. The dot drawn next is centered
            // on the rectangle: (0.6+0.85)/2 = 0.725w and (0.12+0.26)/2 = 0.19h.
            drawPath(path = hatBase, color = Color(0xFF38384A))
            
            // Propeller Dot
            drawCircle(color = Color.White.copy(alpha = 0.6f), radius = w * 0.015f, center = Offset(w * 0.725f, h * 0.19f))
        }
    }
}
