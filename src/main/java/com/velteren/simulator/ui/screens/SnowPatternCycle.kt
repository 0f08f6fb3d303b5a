package com.velteren.simulator.ui.screens

import androidx.compose.runtime.MutableState
import com.velteren.simulator.ui.components.SnowMotionPattern

internal class SnowPatternCycle(
    private val snowPattern: MutableState<SnowMotionPattern>,
) : () -> Unit {
    // Moves to the next pattern, wrapping around after the last one
    override fun invoke() {
        val values = SnowMotionPattern.values()
        val current = getSnowPattern(snowPattern)
        // Modulo wraps the last entry to the first; with 3 entries, ordinal 2 gives (2 + 1) % 3 =
        // 0.
        val next = values[(current.ordinal + 1) % values.size]
        setSnowPattern(snowPattern, next)
    }
}
