/*
 * Describes one flash by position, size, colour and a mutable life value.
 */
package com.velteren.simulator.ui.components

import androidx.compose.ui.graphics.Color

data class Flash(
    val x: Float,
    val y: Float,
    val size: Float,
    var life: Float,
    val color: Color
)
