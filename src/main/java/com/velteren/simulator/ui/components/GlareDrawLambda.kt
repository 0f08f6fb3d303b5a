/*
 * Draws three static glare spots at fixed fractions of the canvas, each a star of twelve fading
 * white rays around a bright radial core. Ray length scales with the smaller canvas side, so the
 * glare keeps its proportions on a non-square canvas. Nothing here depends on time, so each call
 * draws the same picture for a given size.
 */
package com.velteren.simulator.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.cos
import kotlin.math.sin

internal object GlareDrawLambda : Function1<DrawScope, Unit> {
    override operator fun invoke(drawScope: DrawScope) {
        val size = drawScope.size
        val glareCenters = listOf(
            Offset(size.width * 0.2f, size.height * 0.3f),
            Offset(size.width * 0.8f, size.height * 0.6f),
            Offset(size.width * 0.5f, size.height * 0.2f)
        )
        for (center in glareCenters) {
            val glareSize = size.minDimension * 0.15f
            val rayCount = 12
            var i = 0
            while (i < rayCount) {
                // Rays are spaced 30° apart (360/12), starting at 0°, which points along +x.
                val angle = Math.toRadians((i * 360f / rayCount).toDouble())
                val end = Offset(
                    center.x + cos(angle).toFloat() * glareSize,
                    sin(angle).toFloat() * glareSize + center.y
                )
                drawScope.drawLine(
                    brush = Brush.linearGradient(
                        colors = listOf(
                            Color.White.copy(alpha = 0.6f),
                            Color.Transparent
                        ),
                        start = center,
                        end = end
                    ),
                    start = center,
                    end = end,
                    strokeWidth = 4f
                )
                i++
            }
            // The core radius is 30% of the ray length, and it is drawn after the rays so it
            // covers where they start.
            drawScope.drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(Color.White.copy(alpha = 0.8f), Color.Transparent),
                    center = center,
                    radius = glareSize * 0.3f
                ),
                radius = glareSize * 0.3f,
                center = center
            )
        }
    }
}
