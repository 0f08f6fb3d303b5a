package com.velteren.simulator.ui.screens

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

/**
 * Writes the switch position straight into the shared state, which triggers recomposition.
 */
internal class SimulatorScreenNearHaloToggle(
    private val nearHaloEnabled: MutableState<Boolean>,
) : Lambda<Unit>(1),
    Function1<Boolean, Unit> {
    override fun invoke(
        enabled: Boolean,
    ) {
        nearHaloEnabled.value = enabled
    }
}
