package com.velteren.simulator

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.activity.ComponentActivity
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction

// Helpers for driving MainActivity's screens under Robolectric with the frame clock held.

typealias AppRule = AndroidComposeTestRule<*, MainActivity>

/** The panel's sliders in order: snow intensity, grain, speed, floaters, aura, photopsia, diplopia, vibration, then volume and pitch. */
fun AppRule.slider(index: Int) = onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress) and !hasAnyAncestor(isDialog()))[index]

/** The panel's switches in order: blue field, glare, halos, near halo, palinopsia, tinnitus. */
fun AppRule.switch(index: Int) = onAllNodes(isToggleable() and !hasAnyAncestor(isDialog()))[index]

// A state write from a test action is announced at once: after a software draw of the window the
// held frame clock does not announce it by itself.
fun SemanticsNodeInteraction.setTo(value: Float) {
    performSemanticsAction(SemanticsActions.SetProgress) { it(value) }
    Snapshot.sendApplyNotifications()
}

fun SemanticsNodeInteraction.press() {
    performSemanticsAction(SemanticsActions.OnClick)
    Snapshot.sendApplyNotifications()
}

fun AppRule.frames(count: Int) = repeat(count) { mainClock.advanceTimeByFrame() }

/** Advances frames until [condition] holds, letting background work (Room, audio) land. */
fun AppRule.awaitTrue(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "condition not met in time" }
        Thread.sleep(20)
        mainClock.advanceTimeByFrame()
    }
}

fun AppRule.awaitText(text: String) = awaitTrue {
    runCatching { onNodeWithText(text, substring = true).assertExists() }.isSuccess
}

/** Sets snow and floaters to zero, so that the random overlays leave the picture alone. */
fun AppRule.quietOverlays() {
    slider(0).setTo(0f)
    slider(3).setTo(0f)
}

/** Hides the panel, draws the window into a bitmap, and shows the panel again. */
fun AppRule.screenWithoutPanel(): Bitmap {
    onNodeWithText("Hide Controls").press()
    frames(40)
    val bitmap = screen(activity)
    onNodeWithText("Show Controls").press()
    frames(40)
    return bitmap
}

fun screen(activity: ComponentActivity): Bitmap {
    val root = activity.window.decorView
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    return bitmap
}

/** Mean brightness (0..255) of the pixels in the rectangle. */
fun Bitmap.brightness(left: Int, top: Int, right: Int, bottom: Int): Double {
    var sum = 0L
    for (x in left until right) for (y in top until bottom) {
        val c = getPixel(x, y)
        sum += (Color.red(c) + Color.green(c) + Color.blue(c)) / 3
    }
    return sum.toDouble() / ((right - left) * (bottom - top))
}

/** How many pixels differ between two same-sized bitmaps. */
fun Bitmap.differingPixels(other: Bitmap): Int {
    var count = 0
    for (x in 0 until width) for (y in 0 until height) if (getPixel(x, y) != other.getPixel(x, y)) count++
    return count
}
