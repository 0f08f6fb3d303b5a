/*
 * Wraps a boolean state as a toggle callback that stores each new checked value in it.
 */
package com.velteren.simulator.ui.screens

import androidx.compose.runtime.MutableState

internal class SimulatorScreenTinnitusToggle(private val tinnitusEnabled: MutableState<Boolean>) :
    (Boolean) -> Unit {
    override fun invoke(
        enabled: Boolean,
    ) {
        tinnitusEnabled.value = enabled
    }
}
