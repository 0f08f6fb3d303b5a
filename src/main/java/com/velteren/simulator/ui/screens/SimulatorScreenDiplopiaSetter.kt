package com.velteren.simulator.ui.screens

import androidx.compose.runtime.MutableFloatState
import kotlin.jvm.internal.Lambda

/**
 * Stores the slider value exactly as given; nothing here clamps it.
 */
internal class SimulatorScreenDiplopiaSetter(
    private val diplopiaIntensity: MutableFloatState,
) : Lambda<Unit>(1),
    Function1<Float, Unit> {
    override fun invoke(
        value: Float,
    ) {
        diplopiaIntensity.floatValue = value
    }
}
