/*
 * Checks the tinnitus audio by recording what is written to Robolectric's shadow AudioTrack. The
 * listener decodes 16-bit samples into a list shared with the test thread under a lock. nextSecond
 * clears the list, records one second and returns it. Pitch is checked by counting zero crossings,
 * loudness by the peak and type by noise-like crossing counts. The second test drives
 * TinnitusPlayer directly and counts the distinct tracks written.
 */
package com.velteren.simulator

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import com.velteren.simulator.audio.TinnitusPlayer
import com.velteren.simulator.audio.TinnitusType
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioTrack
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class TinnitusTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The listener and the test thread both touch these fields, so every access takes this lock.
     */
    private val lock = Object()
    private var recording = false
    private var writes = 0
    private val samples = ArrayList<Int>()
    private val tracks = HashSet<Any>()

    /** Keeps the 16-bit little-endian samples of every write while recording. */
    private val listener = ShadowAudioTrack.OnAudioDataWrittenListener { track, data, _ ->
        synchronized(lock) {
            writes++
            tracks += track
            // One write can overshoot SECOND, so nextSecond keeps only the first SECOND samples.
            if (recording && samples.size < SECOND) {
                // The low byte is masked. The high byte's sign is kept through Byte.toInt, so the
                // result lies in −32768..32767.
                for (i in 0 until data.size / 2) samples += (data[2 * i].toInt() and 0xFF) or (data[2 * i + 1].toInt() shl 8)
            }
        }
    }

    @Before
    fun listen() {
        rule.mainClock.autoAdvance = false
        ShadowAudioTrack.addAudioDataListener(listener)
    }

    @After
    fun stopListening() = ShadowAudioTrack.removeAudioDataListener(listener)

    /** One second of what is written once the screen's change has reached the player. */
    private fun nextSecond(): List<Int> {
        // Frames and a sleep let the change reach the player before the buffer is cleared.
        rule.frames(2)
        Thread.sleep(100)
        synchronized(lock) {
            samples.clear()
            recording = true
        }
        rule.awaitTrue { synchronized(lock) { samples.size >= SECOND } }
        synchronized(lock) {
            recording = false
            return samples.take(SECOND)
        }
    }

    /**
     * A sine of f Hz changes sign about 2f times a second: 8000 crossings means 4000 Hz.
     */
    private fun crossings(s: List<Int>) = (1 until s.size).count { (s[it - 1] < 0) != (s[it] < 0) }

    private fun peak(s: List<Int>) = s.maxOf { abs(it) }

    @Test
    fun tinnitusPlaysTheSetPitchLoudnessAndTypeUntilTurnedOff() {
        rule.switch(5).press()
        val tone = nextSecond()
        assertEquals(8000.0, crossings(tone).toDouble(), 80.0)
        // 3277 is a tenth of full scale. Later, a volume of 0.5 gives 16384, which is half of
        // 32768.
        assertEquals(3277.0, peak(tone).toDouble(), 40.0)

        rule.slider(9).setTo(1000f)
        assertEquals(2000.0, crossings(nextSecond()).toDouble(), 20.0)
        rule.slider(8).setTo(0.5f)
        assertEquals(16384.0, peak(nextSecond()).toDouble(), 200.0)

        rule.onAllNodesWithText("Change")[1].press()
        // The second Change cycles the tinnitus type. White noise changes sign far more often than
        // any tone checked here.
        assertTrue(crossings(nextSecond()) > 15000)
        rule.onNodeWithText("Type: WhiteNoise").assertExists()

        rule.switch(5).press()
        rule.frames(2)
        // Once tinnitus is off, no more writes may arrive over the next 100 ms.
        val stopped = synchronized(lock) { writes }
        Thread.sleep(100)
        assertEquals(stopped, synchronized(lock) { writes })
    }

    @Test
    fun playerStartsOneTrackAndPulsatileLoudnessSwells() {
        val player = TinnitusPlayer()
        // Set before start, these take effect at start.
        player.setType(TinnitusType.Pulsatile)
        player.setVolume(1f)
        player.start()
        // Start and stop are each called twice. A single track in the set shows that the second
        // start made no new one.
        player.start()
        val pulse = nextSecond()
        player.stop()
        player.stop()
        assertEquals(1, synchronized(lock) { tracks.size })
        // 1000-sample chunks give 45 peaks over the second. The loudest must be near full scale
        // and the quietest below 3000.
        val loudness = pulse.chunked(1000).map { peak(it) }
        assertTrue(loudness.max() > 30000 && loudness.min() < 3000)
    }

    private companion object {
        /**
         * Treated as one second of samples, at 44,100 per second.
         */
        const val SECOND = 44100
    }
}
