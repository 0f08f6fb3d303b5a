/*
 * Wraps a float state as a callback that stores each new slider value in it.
 */
package com.velteren.simulator.ui.screens

import androidx.compose.runtime.MutableFloatState

internal class SimulatorScreenTinnitusVolumeSetter(private val tinnitusVol: MutableFloatState) :
    (Float) -> Unit {
    override fun invoke(
        value: Float,
    ) {
        tinnitusVol.floatValue = value
    }
}
