package com.velteren.simulator.ui.screens

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

/**
 * Writes the switch position straight into the shared state, which triggers recomposition.
 */
internal class SimulatorScreenTinnitusToggle(private val tinnitusEnabled: MutableState<Boolean>) :
    Lambda<Unit>(1),
    Function1<Boolean, Unit> {
    override fun invoke(
        enabled: Boolean,
    ) {
        tinnitusEnabled.value = enabled
    }
}
