package com.velteren.simulator.ui.screens

import androidx.compose.runtime.MutableState
import com.velteren.simulator.ui.components.AuraType

internal class AuraTypeCycle(
    private val auraType: MutableState<AuraType>,
) : () -> Unit {
    // Moves to the next aura type, wrapping around after the last one
    override fun invoke() {
        val values = AuraType.values()
        val current = getAuraType(auraType)
        // Ordinal plus one, modulo the entry count, sends the last aura type back to the first.
        val next = values[(current.ordinal + 1) % values.size]
        setAuraType(auraType, next)
    }
}
