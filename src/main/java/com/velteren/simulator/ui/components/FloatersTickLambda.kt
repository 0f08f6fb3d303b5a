/*
 * Each frame, moves every floater by its velocity, damps that velocity, wraps the position and
 * adds a small random nudge.
 */
package com.velteren.simulator.ui.components

import kotlin.random.Random

internal class FloatersTickLambda(private val floaters: List<Floater>) : Function1<Long, Unit> {
    override operator fun invoke(it: Long) {
        for (floater in floaters) {
            floater.x += floater.vx
            floater.y += floater.vy
            floater.vx *= 0.95f
            floater.vy *= 0.95f
            // A floater leaving past 1.1 jumps to -0.1 and vice versa, so positions stay within
            // -0.1..1.1.
            if (floater.x > 1.1f) floater.x = -0.1f
            if (floater.x < -0.1f) floater.x = 1.1f
            if (floater.y > 1.1f) floater.y = -0.1f
            if (floater.y < -0.1f) floater.y = 1.1f
            // The jitter is uniform within ±0.0001 per axis, added after damping.
            floater.vx += (Random.nextFloat() - 0.5f) * 0.0002f
            floater.vy += (Random.nextFloat() - 0.5f) * 0.0002f
        }
    }
}
