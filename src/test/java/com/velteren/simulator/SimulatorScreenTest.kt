/*
 * Checks on a 360×640 mdpi screen that each visual effect changes the drawn window where it
 * should. Each test first calls quietOverlays and takes a plain screenshot without the panel. It
 * then sets a slider or switch by its index and compares a new screenshot by brightness in a
 * rectangle, by single pixels or by how many pixels changed between frames. The frame clock is
 * held, so frames advance only through frames or screenWithoutPanel. The last test checks that
 * Hide, Show and a tap on the background toggle the control panel.
 */
package com.velteren.simulator

import android.graphics.Color
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class SimulatorScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun holdFrameClock() {
        rule.mainClock.autoAdvance = false
    }

    /** Sharp steps between horizontal neighbours in a band of the picture: many for fine grain, few for coarse. */
    private fun transitions(band: android.graphics.Bitmap): Int {
        var count = 0
        for (y in 100 until 220) for (x in 1 until 360) {
            if (Math.abs(Color.green(band.getPixel(x, y)) - Color.green(band.getPixel(x - 1, y))) > 20) count++
        }
        return count
    }

    @Test
    fun snowIntensityGrainAndPatternChangeTheNoise() {
        rule.quietOverlays()
        val none = rule.screenWithoutPanel()
        // With snow at zero, the band has no sharp steps at all.
        assertEquals(0, transitions(none))

        rule.slider(0).setTo(1f)
        val fine = transitions(rule.screenWithoutPanel())
        // Slider 1 is the grain. At 30 the noise forms larger blocks, so there are far fewer
        // jumps: fine must exceed 200 and five times coarse.
        rule.slider(1).setTo(30f)
        val coarse = transitions(rule.screenWithoutPanel())
        assertTrue("fine $fine coarse $coarse", fine > 200 && fine > 5 * coarse)

        // The first Change cycles the snow pattern. One press reaches HorizontalShift, and three
        // presses return to RandomNoise, so the cycle has three patterns.
        rule.onAllNodesWithText("Change")[0].press()
        rule.frames(1)
        rule.onNodeWithText("Pattern: HorizontalShift").assertExists()
        rule.onAllNodesWithText("Change")[0].press()
        rule.onAllNodesWithText("Change")[0].press()
        rule.frames(1)
        rule.onNodeWithText("Pattern: RandomNoise").assertExists()
    }

    @Test
    fun auraRowAndTypeCycleAndPhotopsiaFlashes() {
        rule.quietOverlays()
        val plain = rule.screenWithoutPanel()
        // The aura type row appears only while aura intensity is above zero.
        rule.onNodeWithText("Aura Type:", substring = true).assertDoesNotExist()

        rule.slider(4).setTo(0.8f)
        rule.frames(1)
        rule.onNodeWithText("Aura Type: Scotoma").assertIsDisplayed()
        val scotoma = rule.screenWithoutPanel()
        // The rectangle 170..190 × 310..330 surrounds the screen centre (180, 320), which must be
        // over 60 brighter than the plain picture.
        assertTrue(scotoma.brightness(170, 310, 190, 330) > plain.brightness(170, 310, 190, 330) + 60)

        // With the aura row shown, the second Change cycles the aura type. Two presses lead back
        // to Scotoma.
        rule.onAllNodesWithText("Change")[1].press()
        rule.frames(1)
        rule.onNodeWithText("Aura Type: Fortification").assertExists()
        rule.onAllNodesWithText("Change")[1].press()
        rule.frames(1)
        rule.onNodeWithText("Aura Type: Scotoma").assertExists()

        rule.slider(4).setTo(0f)
        // Slider 5 sets photopsia to full, with aura off so that only flashes brighten the
        // picture.
        rule.slider(5).setTo(1f)
        rule.onNodeWithText("Hide Controls").press()
        // Flashes come every 100 to 200 ms and fade within 20 frames: the brightest of a few
        // looks shows one.
        var lit = 0
        // Eight looks, 5 frames apart, span 40 frames, which is enough to catch at least one flash
        // while it is bright.
        repeat(8) {
            rule.frames(5)
            val shot = screen(rule.activity)
            var brighter = 0
            // Samples every other pixel in each direction: 180 × 320 = 57,600 points.
            for (x in 0 until 360 step 2) for (y in 0 until 640 step 2) {
                if (Color.green(shot.getPixel(x, y)) > Color.green(plain.getPixel(x, y)) + 30) brighter++
            }
            lit = maxOf(lit, brighter)
        }
        assertTrue("lit $lit", lit > 100)
    }

    @Test
    fun glareHalosAndNearHaloDrawWhereTheyShould() {
        rule.quietOverlays()
        val plain = rule.screenWithoutPanel()
        rule.switch(1).press()
        val glare = rule.screenWithoutPanel()
        // Starburst cores sit at fractions of the canvas, e.g. (0.2 w, 0.3 h).
        assertTrue(glare.brightness(67, 187, 77, 197) > plain.brightness(67, 187, 77, 197) + 80)
        rule.switch(1).press()

        rule.switch(2).press()
        val halo = rule.screenWithoutPanel()
        // The rainbow ring lies between 0.2 and 0.32 of the smaller side from the centre.
        assertNotEquals(plain.getPixel(180 + 95, 320), halo.getPixel(180 + 95, 320))
        assertEquals(plain.getPixel(180, 320), halo.getPixel(180, 320))
        rule.switch(2).press()

        rule.switch(3).press()
        val near = rule.screenWithoutPanel()
        // The near-object halo darkens towards its rim at 0.6 of the smaller side.
        assertTrue(near.brightness(175, 112, 185, 122) < plain.brightness(175, 112, 185, 122) - 15)
    }

    @Test
    fun diplopiaGhostVibrationJitterAndPalinopsiaAfterimage() {
        rule.quietOverlays()
        val plain = rule.screenWithoutPanel()
        // The placeholder's amber square spans x 120..240; the ghost shifts it 40 px right, half
        // transparent.
        val outside = plain.getPixel(260, 330)
        // Slider 6 sets diplopia. Pixel (260, 330) lies past the square's right edge at 240 but
        // within the ghost's edge at 280. Its red must rise by over 40 yet stay 20 below that
        // fixed level.
        rule.slider(6).setTo(1f)
        val ghost = rule.screenWithoutPanel().getPixel(260, 330)
        assertTrue(Color.red(ghost) > Color.red(outside) + 40 && Color.red(ghost) < 0xF2 - 20)
        rule.slider(6).setTo(0f)

        rule.onNodeWithText("Hide Controls").press()
        rule.frames(40)
        val still = screen(rule.activity)
        rule.frames(1)
        // Without vibration, two consecutive frames are identical.
        assertEquals(0, still.differingPixels(screen(rule.activity)))
        rule.onNodeWithText("Show Controls").press()
        rule.frames(40)
        // Slider 7 sets vibration, after which consecutive frames must differ in more than 100
        // pixels.
        rule.slider(7).setTo(1f)
        rule.onNodeWithText("Hide Controls").press()
        rule.frames(40)
        val first = screen(rule.activity)
        rule.frames(1)
        assertTrue(first.differingPixels(screen(rule.activity)) > 100)
        rule.onNodeWithText("Show Controls").press()
        rule.frames(40)
        rule.slider(7).setTo(0f)

        // Palinopsia keeps a fading copy of what was shown: the panel lingers after it is hidden.
        rule.switch(4).press()
        rule.frames(2)
        val afterimage = rule.screenWithoutPanel()
        // The band 150..340 × 382..398 stays darker than in the plain picture even after the panel
        // is hidden.
        assertTrue(afterimage.brightness(150, 382, 340, 398) < plain.brightness(150, 382, 340, 398) - 8)
    }

    @Test
    fun hideShowAndBackgroundTapToggleThePanel() {
        rule.onNodeWithText("Hide Controls").press()
        rule.frames(40)
        rule.onNodeWithText("Hide Controls").assertDoesNotExist()
        rule.onNodeWithText("Show Controls").press()
        rule.frames(40)
        rule.onNodeWithText("Hide Controls").assertIsDisplayed()

        // A tap at (20, 150) on the background hides the panel.
        rule.onRoot().performTouchInput { click(Offset(20f, 150f)) }
        rule.frames(40)
        rule.onNodeWithText("Show Controls").assertIsDisplayed()
        rule.onNodeWithText("Hide Controls").assertDoesNotExist()
    }
}
