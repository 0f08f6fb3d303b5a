/*
 * Checks on a 360×640 mdpi screen that gyroscope events push the floaters and that the push then
 * dies away, and that the blue-field switch adds bright blue dots. A rule chain adds a shadow
 * gyroscope before the compose rule launches MainActivity. tilt sends an event and announces state
 * writes. shadows turns a screenshot into a dark-pixel mask. drift finds the shift that best lines
 * up two masks, so motion is measured between frames the test advances itself.
 */
package com.velteren.simulator

import android.content.Context
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import kotlin.math.abs
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class FloatersMotionTest {
    private val sensorManager
        get() = ApplicationProvider.getApplicationContext<Context>().getSystemService(SensorManager::class.java)!!

    private val rule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            // This runs in the outer rule, so the default gyroscope already exists when the
            // activity is launched by the inner rule.
            shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE))
        }
    }).around(rule)

    private fun tilt(x: Float, y: Float) {
        val gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)!!
        // Sends one reading (x, y, 0) with the current time to every registered listener.
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(gyroscope).setValues(floatArrayOf(x, y, 0f))
                .setTimestamp(System.nanoTime()).build()
        )
        // Announces state written by the listener, so the held frame clock picks it up on the next
        // frames.
        Snapshot.sendApplyNotifications()
    }

    private fun brightDots(bitmap: android.graphics.Bitmap): Int {
        var count = 0
        // Counts pixels with blue above 160 over the whole 360×640 window.
        for (x in 0 until 360) for (y in 0 until 640) if (Color.blue(bitmap.getPixel(x, y)) > 160) count++
        return count
    }

    /** Pixels darker than the placeholder's slate: where the floaters lie. */
    private fun shadows(bitmap: android.graphics.Bitmap): BooleanArray {
        val shadows = BooleanArray(360 * 640)
        // Stored row-major as y·360 + x. The cut-off is the fixed green value minus 3, as a
        // margin.
        for (x in 0 until 360) for (y in 0 until 640) shadows[y * 360 + x] = Color.green(bitmap.getPixel(x, y)) < 0x4B - 3
        return shadows
    }

    /** The shift (dx, dy) that lays most of the floaters of [a] on those of [b]. */
    private fun drift(a: BooleanArray, b: BooleanArray): Pair<Int, Int> {
        var best = 0 to 0
        var bestOverlap = -1
        // Tries 51 × 81 = 4131 even shifts. The ranges reach further in the positive direction,
        // which is the way the test tilts.
        for (dx in -20..80 step 2) for (dy in -20..140 step 2) {
            var overlap = 0
            // These bounds keep (x + dx, y + dy) on the screen. For example, dy = −20 starts y at
            // 20, and dy = 140 stops y before 500.
            for (y in maxOf(0, -dy) until minOf(640, 640 - dy)) for (x in maxOf(0, -dx) until minOf(360, 360 - dx)) {
                if (a[y * 360 + x] && b[(y + dy) * 360 + x + dx]) overlap++
            }
            // A strict comparison keeps the first best shift found, so ties go to the smallest dx,
            // then the smallest dy.
            if (overlap > bestOverlap) {
                bestOverlap = overlap
                best = dx to dy
            }
        }
        return best
    }

    @Test
    fun floatersDriftWithDeviceMotionAndBlueFieldDotsShow() {
        rule.mainClock.autoAdvance = false
        rule.slider(0).setTo(0f)
        // Slider 0 turns snow off so that only floaters are dark, and slider 3 sets the floater
        // count to 20.
        rule.slider(3).setTo(20f)
        rule.onNodeWithText("Hide Controls").press()
        rule.frames(40)
        val a = shadows(screen(rule.activity))
        rule.frames(30)
        val b = shadows(screen(rule.activity))
        val resting = drift(a, b)
        // Without motion, 30 frames may shift the floaters by at most 4 px each way.
        assertTrue("resting $resting", abs(resting.first) <= 4 && abs(resting.second) <= 4)

        // Every floater gains the same push, about 0.16 of the screen over 30 damped frames.
        tilt(20f, 20f)
        rule.frames(30)
        val moved = drift(b, shadows(screen(rule.activity)))
        // 0.16 of 360 is about 58 px and of 640 about 102 px, so the 30 and 50 px thresholds leave
        // a margin.
        assertTrue("moved $moved", moved.first >= 30 && moved.second >= 50)

        // The push dies away, so the floaters come to rest again and don't streak on.
        rule.frames(100)
        val c = shadows(screen(rule.activity))
        rule.frames(30)
        val settled = drift(c, shadows(screen(rule.activity)))
        assertTrue("settled $settled", abs(settled.first) <= 4 && abs(settled.second) <= 4)

        rule.onNodeWithText("Show Controls").press()
        rule.frames(40)
        // Clears snow and floaters so that the bright blue count comes only from the blue-field
        // dots; switch 0 is the blue field.
        rule.quietOverlays()
        val withoutDots = brightDots(rule.screenWithoutPanel())
        rule.switch(0).press()
        rule.frames(10)
        val withDots = brightDots(rule.screenWithoutPanel())
        assertTrue("without $withoutDots with $withDots", withDots > withoutDots + 300)
    }
}
