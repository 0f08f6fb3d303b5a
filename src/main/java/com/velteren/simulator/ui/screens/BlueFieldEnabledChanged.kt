/*
 * Callback object passing each new checked value to setBlueFieldEnabled with the held Boolean
 * state.
 */
package com.velteren.simulator.ui.screens

import androidx.compose.runtime.MutableState

internal class BlueFieldEnabledChanged(
    private val blueFieldEnabled: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        setBlueFieldEnabled(blueFieldEnabled, enabled)
    }
}
