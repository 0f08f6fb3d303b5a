/*
 * Synthesizes samples on its own thread and writes them to a streaming AudioTrack until stop()
 * clears the playing flag. The setters only store volatile fields. The feed loop reads them once
 * per chunk of 2048 samples, about 46 ms at 44.1 kHz. start() is ignored while a thread exists,
 * and stop() joins the thread before releasing the track.
 */
package com.velteren.simulator.audio

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import kotlin.math.PI
import kotlin.math.sin
import kotlin.random.Random

/**
 * Plays the tinnitus sound on a streaming AudioTrack (16-bit PCM, mono) fed by a background thread.
 * The setters take effect on the next chunk while playing, and at start otherwise.
 */
class TinnitusPlayer {
    @Volatile private var frequency = 4000f
    @Volatile private var volume = 0.1f
    @Volatile private var type = TinnitusType.PureTone
    @Volatile private var playing = false
    private var track: AudioTrack? = null
    private var thread: Thread? = null

    fun setFrequency(hz: Float) { frequency = hz }

    fun setVolume(level: Float) { volume = level }

    fun setType(newType: TinnitusType) { type = newType }

    fun start() {
        if (thread != null) return
        // The buffer of CHUNK_SAMPLES * 2 * 4 = 16384 bytes holds four chunks; in stream mode
        // write blocks while it is full, which paces the loop to playback speed.
        val audioTrack = AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
            )
            .setAudioFormat(
                AudioFormat.Builder().setSampleRate(SAMPLE_RATE)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build()
            )
            .setBufferSizeInBytes(CHUNK_SAMPLES * 2 * 4)
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build()
        audioTrack.play()
        playing = true
        track = audioTrack
        // playing is set before the thread starts, so the loop's first check sees true.
        thread = Thread({ feed(audioTrack) }, "tinnitus").apply { start() }
    }

    fun stop() {
        val running = thread ?: return
        playing = false
        // join waits for the loop to finish its last write, so the track is released only after
        // feed has stopped using it.
        running.join()
        thread = null
        track?.run {
            stop()
            release()
        }
        track = null
    }

    private fun feed(audioTrack: AudioTrack) {
        val bytes = ByteArray(CHUNK_SAMPLES * 2)
        var phase = 0.0
        var sampleIndex = 0L
        while (playing) {
            // Example: 4000 Hz gives 2π·4000/44100 ≈ 0.570 radians per sample.
            val step = 2 * PI * frequency / SAMPLE_RATE
            val amplitude = volume * Short.MAX_VALUE
            val currentType = type
            for (i in 0 until CHUNK_SAMPLES) {
                val value = when (currentType) {
                    TinnitusType.PureTone -> sin(phase)
                    TinnitusType.WhiteNoise -> Random.nextDouble(-1.0, 1.0)
                    // The tone's loudness swells and fades once a second.
                    TinnitusType.Pulsatile ->
                        sin(phase) * (0.5 - 0.5 * sin(2 * PI * sampleIndex / SAMPLE_RATE))
                }
                // Wrapping keeps phase within [0, 2π), so sin keeps its precision over long
                // playback.
                phase = (phase + step) % (2 * PI)
                sampleIndex++
                val sample = (value * amplitude).toInt()
                // Low byte first, then high byte; shr keeps the sign, so at volume 0.1 the peaks
                // of ±3276 are written correctly.
                bytes[2 * i] = sample.toByte()
                bytes[2 * i + 1] = (sample shr 8).toByte()
            }
            audioTrack.write(bytes, 0, bytes.size)
        }
    }

    private companion object {
        const val SAMPLE_RATE = 44100
        const val CHUNK_SAMPLES = 2048
    }
}
