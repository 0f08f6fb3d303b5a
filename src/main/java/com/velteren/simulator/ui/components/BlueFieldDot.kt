/*
 * Holds one dot's position, velocity and t as Compose float state, so composition or drawing that
 * reads them follows each change.
 */
package com.velteren.simulator.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import kotlin.random.Random

class BlueFieldDot {
    var x by mutableFloatStateOf(Random.nextFloat())
    var y by mutableFloatStateOf(Random.nextFloat())
    /**
     * Each velocity part lies in [-0.01, 0.01): a random value in [0, 1) minus 0.5, times 0.02.
     */
    var vx by mutableFloatStateOf((Random.nextFloat() - 0.5f) * 0.02f)
    var vy by mutableFloatStateOf((Random.nextFloat() - 0.5f) * 0.02f)
    var t by mutableFloatStateOf(Random.nextFloat())

    fun reset() {
        x = Random.nextFloat()
        y = Random.nextFloat()
        // A new dot starts with a random t, but reset starts it at 0.
        t = 0f
        vx = (Random.nextFloat() - 0.5f) * 0.02f
        vy = (Random.nextFloat() - 0.5f) * 0.02f
    }
}
