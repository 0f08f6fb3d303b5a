/*
 * Callback object passing each new slider value to setSnowSpeed with the held speed state.
 */
package com.velteren.simulator.ui.screens

import androidx.compose.runtime.MutableFloatState

internal class SnowSpeedChanged(
    private val snowSpeed: MutableFloatState,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        setSnowSpeed(snowSpeed, value)
    }
}
