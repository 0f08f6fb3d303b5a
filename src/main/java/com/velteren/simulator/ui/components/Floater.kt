/*
 * Particle whose position and velocity change in place; r, type and points stay fixed.
 */
package com.velteren.simulator.ui.components

import androidx.compose.ui.geometry.Offset

data class Floater(
    var x: Float,
    var y: Float,
    val r: Float,
    val type: Int,
    var vx: Float,
    var vy: Float,
    val points: List<Offset> = emptyList()
)
