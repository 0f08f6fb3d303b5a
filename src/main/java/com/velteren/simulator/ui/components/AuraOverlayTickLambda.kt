package com.velteren.simulator.ui.components

import androidx.compose.runtime.MutableFloatState
import kotlin.math.sin

internal class AuraOverlayTickLambda(
    private val start: Long,
    private val rotation: MutableFloatState,
    private val pulse: MutableFloatState,
) : Function1<Long, Unit> {
    override operator fun invoke(it: Long) {
        // frame time is in nanoseconds; convert to seconds since start
        val time = (it - start) / 1e9f
        // Rotation grows 20 per second without wrapping; pulse swings between -1 and 1 every 1.26
        // seconds.
        rotation.floatValue = 20f * time
        pulse.floatValue = sin(time * 5f)
    }
}
