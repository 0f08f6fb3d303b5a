/*
 * Ages each flash by 0.05 per frame and removes it through the iterator once its life reaches
 * zero, so a life of 1 lasts about 20 frames.
 */
package com.velteren.simulator.ui.components

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class PhotopsiaFlashTickLambda(private val flashes: SnapshotStateList<Flash>) : Function1<Long, Unit> {
    override operator fun invoke(it: Long) {
        val iterator = flashes.iterator()
        while (iterator.hasNext()) {
            val flash = iterator.next()
            flash.life -= 0.05f
            if (flash.life <= 0f) iterator.remove()
        }
    }
}
