/*
 * Builds a four-page landscape PDF report from symptom logs and writes it to a timestamped file in
 * the app's external files directory. Page one holds a title, the generation date, fixed
 * explanatory text and min/max statistics. The next three pages each hold one chart drawn by
 * ChartUtils.drawCorrelationChart. All pages share one PageInfo and the three Paint objects. Pages
 * must be started and finished strictly in turn, because PdfDocument allows only one open page at
 * a time.
 */
package com.velteren.simulator.util.pdf

import android.content.Context
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.pdf.PdfDocument
import com.velteren.simulator.data.local.entity.SymptomLog
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PdfReportGenerator(private val context: Context) {

    fun generateReport(logs: List<SymptomLog>): File {
        val pdfDocument = PdfDocument()
        // The page is 842 by 595 points. This PageInfo is reused for every page, so all pages
        // share its size and its page number of 1.
        val pageInfo = PdfDocument.PageInfo.Builder(842, 595, 1).create() // A4 landscape
        val page = pdfDocument.startPage(pageInfo)
        val canvas = page.canvas

        val titlePaint = Paint().apply {
            color = android.graphics.Color.BLACK
            textSize = 28f
            isFakeBoldText = true
        }
        
        val headerPaint = Paint().apply {
            color = android.graphics.Color.BLACK
            textSize = 18f
            isFakeBoldText = true
        }
        
        val textPaint = Paint().apply {
            color = android.graphics.Color.BLACK
            textSize = 12f
        }

        // --- Page 1: Title and Summary ---
        canvas.drawText("Visual Snow Clinical Correlation Report", 50f, 60f, titlePaint)
        // The date is formatted at day precision using the device's default locale.
        canvas.drawText("Generated: ${SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())}", 50f, 90f, textPaint)
        
        // y is the baseline of the next text line and only moves down the page: 25 points after a
        // header, 20 per text line, and 30 between sections.
        var y = 140f
        canvas.drawText("Clinical Reasoning:", 50f, y, headerPaint)
        y += 25f
        val reasoning = listOf(
            "This report correlates visual symptoms (Static Intensity/Speed) with lifestyle and psychological factors (Sleep, Stress, Anxiety).",
            "Scientific Evidence: Research suggests that neuro-inflammation and cortical hyperexcitability in VS are often modulated by",
            "autonomic nervous system states. Tracking these correlations helps identify triggers and predict flare-ups.",
            "Standardization: By mapping subjective grain perception to a 0-10 scale against quantified sleep hours, we create",
            "a diagnostic bridge for clinical consultation."
        )
        // Worked example: the header sits at y=140, the five lines are drawn at 165, 185, 205, 225
        // and 245, and y ends at 265. The statistics header therefore lands at 295 and its lines
        // start at 320.
        reasoning.forEach { line ->
            canvas.drawText(line, 50f, y, textPaint)
            y += 20f
        }
        
        y += 30f
        canvas.drawText("Metric Statistics (Min / Max):", 50f, y, headerPaint)
        y += 25f
        // minOf and maxOf throw on an empty list, so with no logs only the statistics header is
        // printed.
        if (logs.isNotEmpty()) {
            // Intensity is multiplied by 100 and truncated by toInt() rather than rounded, so a
            // value of 0.456 prints as 45%. The other metrics print as stored.
            val statsLines = arrayOf(
                "Depression Level: ${logs.minOf { it.depressionLevel }} / ${logs.maxOf { it.depressionLevel }}",
                "Stress Level: ${logs.minOf { it.stressLevel }} / ${logs.maxOf { it.stressLevel }}",
                "Sleep Hours: ${logs.minOf { it.sleepHours }} / ${logs.maxOf { it.sleepHours }}",
                "VS Intensity: ${(logs.minOf { it.snowIntensity } * 100).toInt()}% / ${(logs.maxOf { it.snowIntensity } * 100).toInt()}%",
                "VS Speed: ${logs.minOf { it.snowSpeed }} / ${logs.maxOf { it.snowSpeed }}"
            )
            statsLines.forEach { line ->
                canvas.drawText(line, 50f, y, textPaint)
                y += 20f
            }
        }

        // Page one has to be finished here, before the next page can be started.
        pdfDocument.finishPage(page)

        // --- Page 2: Correlation Chart 1 (Lifestyle vs Psychological) ---
        val page2 = pdfDocument.startPage(pageInfo)
        page2.canvas.drawText("Correlation 1: Lifestyle (Sleep/Stress) vs Psychological Symptoms", 50f, 50f, headerPaint)
        // Every chart gets the same rectangle: 50-point side margins on the 842-wide page (792 =
        // 842 − 50) and 400 points of height. Only the four boolean arguments differ between the
        // three chart calls.
        ChartUtils.drawCorrelationChart(
            page2.canvas, logs, RectF(50f, 80f, 792f, 480f),
            true, true, true, false
        )
        // The page is finished before page three is started, since only one page can be open at a
        // time.
        pdfDocument.finishPage(page2)

        // --- Page 3: Correlation Chart 2 (Stress vs Intensity) ---
        val page3 = pdfDocument.startPage(pageInfo)
        page3.canvas.drawText("Correlation 2: Stress vs Visual Snow Intensity", 50f, 50f, headerPaint)
        ChartUtils.drawCorrelationChart(
            page3.canvas, logs, RectF(50f, 80f, 792f, 480f),
            false, true, false, true
        )
        pdfDocument.finishPage(page3)
        
        // --- Page 4: Correlation Chart 3 (Sleep Deprivation Focus) ---
        val page4 = pdfDocument.startPage(pageInfo)
        page4.canvas.drawText("Correlation 3: Sleep Deprivation vs Visual Snow Speed", 50f, 50f, headerPaint)
        ChartUtils.drawCorrelationChart(
            page4.canvas, logs, RectF(50f, 80f, 792f, 480f),
            true, false, false, true
        )
        pdfDocument.finishPage(page4)

        // The millisecond timestamp in the name keeps earlier reports from being overwritten.
        val file = File(context.getExternalFilesDir(null), "VelteRen_Advanced_Report_${System.currentTimeMillis()}.pdf")
        // The document is written before it is closed, because a closed PdfDocument can no longer
        // be written. Both the stream and the document are closed even when writing fails.
        try {
            FileOutputStream(file).use { fos -> pdfDocument.writeTo(fos) }
        } finally {
            pdfDocument.close()
        }
        // If writeTo throws, the exception propagates after cleanup and nothing is returned. The
        // file opened by FileOutputStream may stay on disk empty or partly written.
        return file
    }
}
