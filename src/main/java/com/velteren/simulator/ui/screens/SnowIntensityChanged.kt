/*
 * Callback object passing each new slider value to setSnowIntensity with the held intensity state.
 */
package com.velteren.simulator.ui.screens

import androidx.compose.runtime.MutableFloatState

internal class SnowIntensityChanged(
    private val snowIntensity: MutableFloatState,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        setSnowIntensity(snowIntensity, value)
    }
}
