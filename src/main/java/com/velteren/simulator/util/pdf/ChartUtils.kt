/*
 * Draws charts of SymptomLog lists onto an Android Canvas inside a caller-given RectF, for use in
 * PDF output. Each public function creates its own Paint objects, so calls share no state and can
 * run in any order. The trend and correlation charts place timestamps linearly across the rect
 * width and scores upward from the bottom edge, sorting logs by time before joining points. The
 * heatmap lays the last 35 logs out as a seven-column grid, and the Venn diagram draws two fixed
 * overlapping circles labelled with a count of logs that are high in both scores.
 */
package com.velteren.simulator.util.pdf

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

import com.velteren.simulator.data.local.entity.SymptomLog

object ChartUtils {

    fun drawTrendLineChart(canvas: android.graphics.Canvas, logs: List<SymptomLog>, rect: RectF) {
        val paint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 3f
            textSize = 24f
        }
        
        val axisPaint = Paint().apply {
            color = Color.BLACK
            strokeWidth = 2f
        }

        // The axes are drawn before the empty check, so an empty list still gives a framed, blank
        // chart.
        canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, axisPaint)
        canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, axisPaint)

        if (logs.isEmpty()) return

        val minTime = logs.minOf { it.timestamp }
        val maxTime = logs.maxOf { it.timestamp }
        // Forcing at least 1 avoids dividing by zero when every log shares one timestamp; every
        // point then lands on rect.left.
        val timeRange = (maxTime - minTime).coerceAtLeast(1L)

        // The outer paint is reused and switched to FILL for each dot, so the style has to be set
        // back to STROKE after the loop before the path is drawn.
        fun createPath(extract: (SymptomLog) -> Int, color: Int) {
            val path = Path()
            logs.sortedBy { it.timestamp }.forEachIndexed { i, log ->
                val x = rect.left + ((log.timestamp - minTime).toFloat() / timeRange) * rect.width()
                // Scores are read on a 0–10 scale: a level of 5 in a rect 200 high gives y =
                // bottom - 100, and values above 10 plot above rect.top.
                val y = rect.bottom - (extract(log) / 10f) * rect.height()
                
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
                paint.color = color
                paint.style = Paint.Style.FILL
                canvas.drawCircle(x, y, 4f, paint)
            }
            paint.color = color
            paint.style = Paint.Style.STROKE
            canvas.drawPath(path, paint)
        }

        createPath({ it.depressionLevel }, Color.BLUE)
        createPath({ it.anxietyLevel }, Color.RED)

        // Triggers markers
        logs.forEach { log ->
            if (log.recentTriggers.isNotEmpty()) {
                // This uses the same x mapping as the data points, so trigger lines line up with
                // those points.
                val x = rect.left + ((log.timestamp - minTime).toFloat() / timeRange) * rect.width()
                paint.color = Color.GRAY
                paint.strokeWidth = 1f
                canvas.drawLine(x, rect.top, x, rect.bottom, paint)
            }
        }

        // Legend
        paint.style = Paint.Style.FILL
        // Legend swatches sit 150 to 130 px left of rect.right, with text starting 10 px after
        // them; the second entry is 30 px lower.
        paint.textSize = 20f
        paint.color = Color.BLUE
        canvas.drawRect(rect.right - 150f, rect.top, rect.right - 130f, rect.top + 20f, paint)
        canvas.drawText("Depression", rect.right - 120f, rect.top + 18f, paint)
        
        paint.color = Color.RED
        canvas.drawRect(rect.right - 150f, rect.top + 30f, rect.right - 130f, rect.top + 50f, paint)
        canvas.drawText("Anxiety", rect.right - 120f, rect.top + 48f, paint)
    }

    fun drawCalendarHeatmap(canvas: android.graphics.Canvas, logs: List<SymptomLog>, rect: RectF) {
        val paint = Paint().apply {
            isAntiAlias = true
        }
        
        // Cells are square and sized from the width only, so five rows take 5 * cellSize of height
        // whatever rect.height() is.
        val cellSize = rect.width() / 7f
        
        // Position follows list order, not the real weekday: index 9 goes to column 2 of row 1.
        logs.takeLast(35).forEachIndexed { index, log ->
            val day = index % 7
            val week = index / 7
            
            val left = rect.left + day * cellSize
            val top = rect.top + week * cellSize
            val right = rect.left + (day + 1) * cellSize
            val bottom = rect.top + (week + 1) * cellSize
            
            // The higher of the two scores sets the blue channel: max(3, 8) = 8 gives 0.8, which
            // gives blue 204, and a zero gives black.
            val intensity = maxOf(log.depressionLevel, log.anxietyLevel) / 10f
            paint.color = Color.argb(255, 0, 0, (255 * intensity).toInt()) // Blue heatmap
            
            // Taking 4 px off the right and bottom edges leaves a gap between neighbouring cells.
            canvas.drawRect(RectF(left, top, right - 4f, bottom - 4f), paint)
        }
    }

    fun drawVennDiagram(canvas: android.graphics.Canvas, logs: List<SymptomLog>, rect: RectF) {
        val paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        
        val textPaint = Paint().apply {
            color = Color.BLACK
            textSize = 24f
            textAlign = Paint.Align.CENTER
        }

        // The test is strictly above 5, so a level of exactly 5 is not counted.
        val overlapCount = logs.count { it.depressionLevel > 5 && it.anxietyLevel > 5 }

        val center = rect.centerX()
        val middle = rect.centerY()
        // The circle centres sit radius/1.5 either side of the middle, 4/3 radius apart, so the
        // two circles overlap.
        val radius = rect.width() / 4f

        // Blue Circle (Depression)
        paint.color = Color.argb(100, 0, 0, 255)
        // An alpha of 100 lets the blue circle show through where the red one is drawn over it.
        canvas.drawCircle(center - radius / 1.5f, middle, radius, paint)
        
        // Red Circle (Anxiety)
        paint.color = Color.argb(100, 255, 0, 0)
        canvas.drawCircle(center + radius / 1.5f, middle, radius, paint)

        // Labels
        canvas.drawText("Depression", center - radius, middle - radius - 20, textPaint)
        // Labels are centred at ±radius, 20 px above the tops of the circles.
        canvas.drawText("Anxiety", center + radius, middle - radius - 20, textPaint)
        canvas.drawText("Overlap: $overlapCount", center, middle, textPaint)
    }

    /**
     * The flags choose which series are drawn, and legend items appear in the order of the if
     * blocks below.
     */
    fun drawCorrelationChart(
        canvas: android.graphics.Canvas, 
        logs: List<SymptomLog>, 
        rect: RectF,
        includeSleep: Boolean = true,
        includeStress: Boolean = true,
        includeDepression: Boolean = true,
        includeVS: Boolean = true
    ) {
        val paint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 3f
            textSize = 20f
        }
        
        val axisPaint = Paint().apply {
            color = Color.BLACK
            strokeWidth = 2f
        }
        
        val gridPaint = Paint().apply {
            color = Color.LTGRAY
            strokeWidth = 1f
            style = Paint.Style.STROKE
        }

        val textPaint = Paint().apply {
            textSize = 18f
            isAntiAlias = true
        }

        // Draw Axes
        canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, axisPaint)
        canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, axisPaint)

        // Simple Horizontal grid lines
        for (i in 0..10 step 5) {
            // The loop runs for 0, 5 and 10, so grid lines fall at the bottom, the middle and the
            // top, each labelled 20 px left of the axis.
            val y = rect.bottom - (i / 10f) * rect.height()
            canvas.drawLine(rect.left, y, rect.right, y, gridPaint)
            canvas.drawText(i.toString(), rect.left - 20f, y + 5f, textPaint)
        }

        if (logs.isEmpty()) return

        val minTime = logs.minOf { it.timestamp }
        val maxTime = logs.maxOf { it.timestamp }
        val timeRange = (maxTime - minTime).coerceAtLeast(1L)

        // The legend is one row 40 px below the rect, and drawLegendItem moves currentLegendX 130
        // px right after each item.
        var currentLegendX = rect.left
        val legendY = rect.bottom + 40f

        fun drawLegendItem(label: String, color: Int) {
            textPaint.color = color
            // The swatch is filled with textPaint, which is then reset to black for the label.
            canvas.drawRect(currentLegendX, legendY, currentLegendX + 20f, legendY + 20f, textPaint)
            textPaint.color = Color.BLACK
            canvas.drawText(label, currentLegendX + 25f, legendY + 15f, textPaint)
            currentLegendX += 130f
        }

        // Helper to draw line
        fun drawLine(extract: (SymptomLog) -> Float, color: Int, strokeWidth: Float = 3f, isDashed: Boolean = false) {
            paint.color = color
            paint.strokeWidth = strokeWidth
            if (isDashed) {
                paint.pathEffect = android.graphics.DashPathEffect(floatArrayOf(10f, 20f), 0f)
            } else {
                paint.pathEffect = null
            }
            paint.style = Paint.Style.STROKE
            val path = Path()
            logs.sortedBy { it.timestamp }.forEachIndexed { i, log ->
                val x = rect.left + ((log.timestamp - minTime).toFloat() / timeRange) * rect.width()
                // Normalize: assume ranges 0-10 or 0-12
                val norm = (extract(log).coerceIn(0f, 12f)) / 10f
                // Values are clamped to 0–12 and then divided by 10, so a value of 12 plots 20%
                // above rect.top.
                val y = rect.bottom - norm.coerceIn(0f, 1.2f) * rect.height() 
                
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
                // The style is switched for each dot and then back, so the path below is still
                // stroked.
                paint.style = Paint.Style.FILL
                canvas.drawCircle(x, y, 3f, paint)
                paint.style = Paint.Style.STROKE
            }
            canvas.drawPath(path, paint)
            // Resetting here means the next series starts undashed.
            paint.pathEffect = null // Reset
        }

        if (includeSleep) {
            // Sleep hours are plotted unscaled, so 8 hours sits at 0.8 of the height.
            drawLine({ it.sleepHours }, Color.CYAN, 5f, false)
            drawLegendItem("Sleep", Color.CYAN)
        }
        if (includeStress) {
            drawLine({ it.stressLevel.toFloat() }, Color.MAGENTA)
            drawLegendItem("Stress", Color.MAGENTA)
        }
        if (includeDepression) {
            drawLine({ it.depressionLevel.toFloat() }, Color.BLUE)
            drawLegendItem("Depr.", Color.BLUE)
        }
        if (includeVS) {
            // Intensity is multiplied by 10 and speed divided by 3: an intensity of 0.5 plots at
            // 5, and a speed of 30 plots at 10.
            drawLine({ it.snowIntensity * 10f }, Color.BLACK, 4f, false)
            drawLegendItem("VS Int.", Color.BLACK)
            drawLine({ it.snowSpeed / 3f }, Color.DKGRAY, 3f, true)
            drawLegendItem("VS Spd.", Color.DKGRAY)
        }
    }
}
