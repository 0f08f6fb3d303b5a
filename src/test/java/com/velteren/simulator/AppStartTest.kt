/*
 * Launches MainActivity under Robolectric with a Compose test rule. It checks that the first
 * screen shows the control toggle and the History button, and that a CameraX PreviewView sits
 * somewhere in the view tree. The frame clock is held before the test body.
 */
package com.velteren.simulator

import androidx.camera.view.PreviewView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun holdFrameClock() {
        // The overlays animate without end; frames advance only when a test asks.
        rule.mainClock.autoAdvance = false
    }

    @Test
    fun startShowsSimulatorScreenOverCameraView() {
        rule.onNodeWithText("Hide Controls").assertIsDisplayed()
        rule.onNodeWithText("History").assertIsDisplayed()
        // Searches every child group depth-first, so a PreviewView is found at any depth below the
        // decor view.
        fun find(v: View): Boolean = v is PreviewView || (v is ViewGroup && (0 until v.childCount).any { find(v.getChildAt(it)) })
        assertTrue(find(rule.activity.window.decorView))
    }
}
