/*
 * Callback object passing each new slider value to setSnowGrainSize with the held grain size
 * state.
 */
package com.velteren.simulator.ui.screens

import androidx.compose.runtime.MutableFloatState

internal class SnowGrainSizeChanged(
    private val snowGrainSize: MutableFloatState,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        setSnowGrainSize(snowGrainSize, value)
    }
}
