/*
 * Wraps a float state as a callback that writes each new slider value straight into it.
 */
package com.velteren.simulator.ui.screens

import androidx.compose.runtime.MutableFloatState

internal class SimulatorScreenDiplopiaSetter(
    private val diplopiaIntensity: MutableFloatState,
) : (Float) -> Unit {
    override fun invoke(
        value: Float,
    ) {
        diplopiaIntensity.floatValue = value
    }
}
