/*
 * Callback object passing each new float value to setAuraIntensity with the held state.
 */
package com.velteren.simulator.ui.screens

import androidx.compose.runtime.MutableFloatState

internal class AuraIntensityChanged(
    private val auraIntensity: MutableFloatState,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        setAuraIntensity(auraIntensity, value)
    }
}
