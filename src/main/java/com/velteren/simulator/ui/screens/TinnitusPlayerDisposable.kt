/*
 * Stops the tinnitus player when the Compose disposable effect returning this object is disposed.
 */
package com.velteren.simulator.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import com.velteren.simulator.audio.TinnitusPlayer

class TinnitusPlayerDisposable(
    private val tinnitusPlayer: TinnitusPlayer,
) : DisposableEffectResult {

    override fun dispose() = tinnitusPlayer.stop()

}
