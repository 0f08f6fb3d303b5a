/*
 * Wraps a boolean state as a toggle callback that stores each new checked value in it.
 */
package com.velteren.simulator.ui.screens

import androidx.compose.runtime.MutableState

internal class SimulatorScreenGlareToggle(private val glareEnabled: MutableState<Boolean>) :
    (Boolean) -> Unit {
    override fun invoke(
        enabled: Boolean,
    ) {
        glareEnabled.value = enabled
    }
}
