/*
 * Callback object passing each new slider value to setFloatersCount with the held floaters count
 * state.
 */
package com.velteren.simulator.ui.screens

import androidx.compose.runtime.MutableFloatState

internal class FloatersCountChanged(
    private val floatersCount: MutableFloatState,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        setFloatersCount(floatersCount, value)
    }
}
