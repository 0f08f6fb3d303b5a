/*
 * Callback that writes each value it receives into the shared frequency state unchanged.
 */
package com.velteren.simulator.ui.screens

import androidx.compose.runtime.MutableFloatState

class TinnitusFreqSetter(private val tinnitusFreq: MutableFloatState) : (Float) -> Unit {
    override fun invoke(value: Float) {
        tinnitusFreq.floatValue = value
    }
}
