package com.velteren.simulator.ui.screens

import androidx.compose.runtime.MutableState
import com.velteren.simulator.audio.TinnitusType

// Advances to the next tinnitus type, wrapping around after the last one.
class TinnitusTypeCycler(private val tinnitusType: MutableState<TinnitusType>) : () -> Unit {
    override fun invoke() {
        val types = TinnitusType.entries
        val idx = types.indexOf(tinnitusType.value)
        // The modulo wraps the last entry back to the first; with three entries, index 2 goes to
        // 0.
        tinnitusType.value = types[(idx + 1) % types.size]
    }
}
