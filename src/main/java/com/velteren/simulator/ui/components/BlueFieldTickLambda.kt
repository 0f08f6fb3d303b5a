/*
 * Per frame, moves each dot by its velocity and advances t by 0.05, calling reset once t exceeds
 * 1.
 */
package com.velteren.simulator.ui.components

internal class BlueFieldTickLambda(private val dots: List<BlueFieldDot>) : Function1<Long, Unit> {
    override operator fun invoke(it: Long) {
        for (dot in dots) {
            dot.t += 0.05f
            dot.x += dot.vx
            dot.y += dot.vy
            if (dot.t > 1f) dot.reset()
        }
    }
}
