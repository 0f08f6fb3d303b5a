/*
 * Wraps a float state as a callback that writes each new slider value straight into it.
 */
package com.velteren.simulator.ui.screens

import androidx.compose.runtime.MutableFloatState

internal class SimulatorScreenVibrationSetter(
    private val vibrationIntensity: MutableFloatState,
) : (Float) -> Unit {
    override fun invoke(
        value: Float,
    ) {
        vibrationIntensity.floatValue = value
    }
}
