/*
 * Draws each public ChartUtils chart onto its own white 400×300 bitmap with Robolectric and checks
 * the result by counting pixels of a given colour. The same ten logs feed every chart. The
 * empty-list cases show what is drawn only when there is data: the trend's red series and the
 * correlation's cyan points. The empty correlation chart still has dark pixels.
 */
package com.velteren.simulator

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import com.velteren.simulator.data.local.entity.SymptomLog
import com.velteren.simulator.util.pdf.ChartUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChartUtilsTest {
    /**
     * Ten logs at 0, 1000, …, 9000 ms. Snow rises from 0.0 to 0.9, anxiety and stress rise from 0
     * to 9, and depression falls from 9 to 0. Only the fifth log (it == 4, at 4000 ms) has a
     * trigger; the others have an empty string.
     */
    private val logs = (0 until 10).map {
        SymptomLog(
            timestamp = 1_000L * it, snowIntensity = it / 10f, snowSpeed = 1f, floatersCount = 0,
            auraIntensity = 0f, photopsiaIntensity = 0f, anxietyLevel = it, energyLevel = 5,
            depressionLevel = 9 - it, sleepHours = 7f, stressLevel = it, recentTriggers = if (it == 4) "coffee" else ""
        )
    }

    /**
     * The bitmap is erased to white before drawing, so every coloured pixel that is counted was
     * painted by the block.
     */
    private fun draw(block: (Canvas) -> Unit): Bitmap =
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            block(Canvas(this))
        }

    /**
     * Scans every pixel, which is 120,000 calls for a 400×300 bitmap, and counts those that pass
     * the test.
     */
    private fun Bitmap.count(test: (Int) -> Boolean): Int {
        var n = 0
        for (x in 0 until width) for (y in 0 until height) if (test(getPixel(x, y))) n++
        return n
    }

    /**
     * Each test needs one strong channel and the other two low. The trend test only checks that
     * both colours appear, not which series uses which.
     */
    private val red = { c: Int -> Color.red(c) > 200 && Color.green(c) < 80 && Color.blue(c) < 80 }
    private val blue = { c: Int -> Color.blue(c) > 150 && Color.red(c) < 80 && Color.green(c) < 80 }

    @Test
    fun publicChartsDrawOnACanvas() {
        val area = RectF(40f, 40f, 360f, 260f)
        val trend = draw { ChartUtils.drawTrendLineChart(it, logs, area) }
        assertTrue(trend.count(red) > 100 && trend.count(blue) > 100)
        // The trigger marker: a grey line at the fifth log's time.
        assertTrue((60 until 240).all { y -> Color.red(trend.getPixel(182, y)) < 250 })
        val emptyTrend = draw { ChartUtils.drawTrendLineChart(it, emptyList(), area) }
        assertEquals(0, emptyTrend.count(red))

        val heatmap = draw { ChartUtils.drawCalendarHeatmap(it, logs, area) }
        // Pure blue (red and green exactly 0) must cover more than 10,000 of the 120,000 pixels.
        assertTrue(heatmap.count { Color.blue(it) > 0 && Color.red(it) == 0 && Color.green(it) == 0 } > 10 * 1000)

        val venn = draw { ChartUtils.drawVennDiagram(it, logs, area) }
        // (200, 150) is the centre of both the bitmap and the area (40..360, 40..260). The
        // assertion needs a blended colour there: neither red nor blue at full, and green below
        // red.
        val overlap = venn.getPixel(200, 150)
        assertTrue(Color.red(overlap) < 255 && Color.blue(overlap) < 255 && Color.green(overlap) < Color.red(overlap))

        val correlation = draw { ChartUtils.drawCorrelationChart(it, logs, area) }
        // Counts cyan-like pixels (low red, high green and blue); more than 100 must appear when
        // there are logs.
        assertTrue(correlation.count { Color.red(it) < 50 && Color.green(it) > 200 && Color.blue(it) > 200 } > 100)
        val emptyCorrelation = draw { ChartUtils.drawCorrelationChart(it, emptyList(), area) }
        assertEquals(0, emptyCorrelation.count { Color.red(it) < 50 && Color.green(it) > 200 })
        // With no logs there are no cyan pixels, but more than 200 dark pixels remain, so part of
        // the chart is drawn without data.
        assertTrue(emptyCorrelation.count { Color.red(it) < 60 && Color.green(it) < 60 } > 200)
    }
}
