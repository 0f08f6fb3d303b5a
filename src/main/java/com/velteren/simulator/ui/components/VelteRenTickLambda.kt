package com.velteren.simulator.ui.components

import androidx.compose.runtime.MutableFloatState

internal class VelteRenTickLambda(
    private val start: Long,
    private val speed: Float,
    private val tick: MutableFloatState,
) : Function1<Long, Unit> {
    override operator fun invoke(it: Long) {
        // frame time is in nanoseconds; convert to seconds since start
        val time = (it - start) / 1e9f
        // Tick grows 20 × speed per second; speed 1.5 gives 30 after one second.
        tick.floatValue = time * speed * 20f
    }
}
