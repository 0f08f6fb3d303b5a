/*
 * Callback object passing each new slider value to setPhotopsiaIntensity with the held photopsia
 * intensity state.
 */
package com.velteren.simulator.ui.screens

import androidx.compose.runtime.MutableFloatState

internal class PhotopsiaIntensityChanged(
    private val photopsiaIntensity: MutableFloatState,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        setPhotopsiaIntensity(photopsiaIntensity, value)
    }
}
