package com.velteren.simulator.ui.screens

import androidx.compose.runtime.MutableFloatState
import kotlin.jvm.internal.Lambda

/**
 * Stores the volume exactly as given; nothing here clamps it.
 */
internal class SimulatorScreenTinnitusVolumeSetter(private val tinnitusVol: MutableFloatState) :
    Lambda<Unit>(1),
    Function1<Float, Unit> {
    override fun invoke(
        value: Float,
    ) {
        tinnitusVol.floatValue = value
    }
}
