/*
 * Drives saving, the history list, averages, deleting, the PDF report and the data export through
 * MainActivity's UI. Results are read back through a second Room handle on the same database file.
 * The frame clock is held, so each test advances frames through awaitTrue and awaitText, which
 * also give Room time to write. openHistoryWithLogs stores three known logs, and the report and
 * export tests find their output through the path shown in the "Written:" message.
 */
package com.velteren.simulator

import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.velteren.simulator.data.local.AppDatabase
import com.velteren.simulator.data.local.entity.SymptomLog
import com.velteren.simulator.util.pdf.PdfReportGenerator
import java.io.File
import java.util.zip.ZipFile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.Loader
import org.apache.pdfbox.rendering.PDFRenderer
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val context: Context = ApplicationProvider.getApplicationContext()

    // A second handle on the app's database file, for reading what the app wrote.
    private val dao by lazy {
        Room.databaseBuilder(context, AppDatabase::class.java, "velteren_database").build().symptomDao()
    }

    /**
     * Takes only the first emission of the flow, which is a snapshot of the table at that moment.
     */
    private fun logs() = runBlocking { dao.getAllLogs().first() }

    /**
     * Each field is derived from anxiety or energy so rows are easy to tell apart: the note is
     * "note <anxiety>", depression equals anxiety, stress equals energy, and snow speed is twice
     * the intensity.
     */
    private fun log(time: Long, anxiety: Int, energy: Int, snow: Float, preset: Boolean = false) = SymptomLog(
        timestamp = time, snowIntensity = snow, snowSpeed = 2 * snow, floatersCount = 3, auraIntensity = 0f,
        photopsiaIntensity = 0f, anxietyLevel = anxiety, energyLevel = energy, isPreset = preset,
        depressionLevel = anxiety, sleepHours = 5f + anxiety, stressLevel = energy, note = "note $anxiety"
    )

    @Before
    fun holdFrameClock() {
        rule.mainClock.autoAdvance = false
    }

    /** Stores three logs (the middle one a preset) and opens the History screen. */
    private fun openHistoryWithLogs() {
        // The logs are inserted out of time order (1M, 3M, 2M), so a newest-first list shows that
        // the screen does its own sorting.
        runBlocking {
            dao.insertLog(log(1_000_000L, anxiety = 2, energy = 7, snow = 0.2f))
            dao.insertLog(log(3_000_000L, anxiety = 6, energy = 3, snow = 0.6f))
            dao.insertLog(log(2_000_000L, anxiety = 4, energy = 5, snow = 0.4f, preset = true))
        }
        rule.onNodeWithText("History").press()
        // Waits for the oldest log's note, which shows the list has loaded.
        rule.awaitText("note 2")
    }

    private fun writtenFile(): File {
        rule.awaitText("Written:")
        // Reads the first text of the node and strips the prefix, which leaves the file path.
        val text = rule.onNodeWithText("Written:", substring = true).fetchSemanticsNode()
            .config[SemanticsProperties.Text].first().text
        return File(text.removePrefix("Written: "))
    }

    @Test
    fun saveStoresSettingsAndAnswersAndCancelStoresNothing() {
        // Slider 0 sets snow intensity and switch 0 turns on the blue field. Both should be stored
        // with the log.
        rule.slider(0).setTo(0.7f)
        rule.switch(0).press()
        rule.onNodeWithText("Save Current Settings").press()
        rule.awaitText("Log Current State")
        // Matches only sliders inside the dialog, so the panel's sliders behind it are left out.
        val dialogSliders = rule.onAllNodes(
            androidx.compose.ui.test.SemanticsMatcher.keyIsDefined(androidx.compose.ui.semantics.SemanticsActions.SetProgress)
                and hasAnyAncestor(isDialog())
        )
        // Index 0 ends up as anxietyLevel (8) and index 3 as sleepHours (6.5), as the assertions
        // below check.
        dialogSliders[0].setTo(8f)
        dialogSliders[3].setTo(6.5f)
        rule.onNode(hasSetTextAction() and hasText("Notes")).performTextReplacement("tired")
        // Presses the only toggle in the dialog, which makes the saved log a preset.
        rule.onNode(isToggleable() and hasAnyAncestor(isDialog())).press()
        rule.onNodeWithText("Save").press()
        rule.awaitTrue { logs().size == 1 }

        val saved = logs().single()
        assertEquals(0.7f, saved.snowIntensity, 0.001f)
        assertTrue(saved.blueFieldEnabled)
        // Floaters, pattern, pitch and energy were never touched, so they keep their defaults: 5,
        // RandomNoise, 4000 and 5.
        assertEquals(5, saved.floatersCount)
        assertEquals("RandomNoise", saved.snowPattern)
        assertEquals(4000f, saved.tinnitusFreq)
        assertEquals(8, saved.anxietyLevel)
        assertEquals(5, saved.energyLevel)
        assertEquals(6.5f, saved.sleepHours)
        assertEquals("tired", saved.note)
        assertTrue(saved.isPreset)
        assertTrue(System.currentTimeMillis() - saved.timestamp < 60_000)

        rule.onNodeWithText("Save Current Settings").press()
        rule.awaitText("Log Current State")
        rule.onNodeWithText("Cancel").press()
        // Frames plus a short sleep give a background write time to land, so a single row after
        // Cancel means nothing was stored.
        rule.frames(5)
        Thread.sleep(200)
        assertEquals(1, logs().size)
    }

    @Test
    fun historyListsNewestFirstWithPresetsAveragesAndDelete() {
        openHistoryWithLogs()
        // The presets and the averages come from their own queries and may arrive after the logs.
        rule.awaitTrue { rule.onAllNodesWithText("note 4", substring = true).fetchSemanticsNodes().size == 2 }
        rule.awaitText("Anxiety: 4.0")
        // The preset stands among the presets, then every log follows, newest first.
        val notes = rule.onAllNodesWithText("note", substring = true).fetchSemanticsNodes()
            .map { node -> node.config[SemanticsProperties.Text].first().text.substringAfterLast(" · ") }
        assertEquals(listOf("note 4", "note 6", "note 4", "note 2"), notes)
        // The averages cover all three logs: anxiety (2+6+4)/3 = 4.0, energy (7+3+5)/3 = 5.0, snow
        // (0.2+0.6+0.4)/3 = 0.40 and speed 0.80.
        rule.onNodeWithText("Anxiety: 4.0").assertExists()
        rule.onNodeWithText("Energy: 5.0").assertExists()
        rule.onNodeWithText("Snow Intensity: 0.40").assertExists()
        rule.onNodeWithText("Snow Speed: 0.80").assertExists()

        // The assertions show that the first Delete removes the newest log (anxiety 6), not the
        // preset listed above it.
        rule.onAllNodesWithText("Delete")[0].press()
        rule.awaitTrue { logs().size == 2 }
        // Sorted, so the check does not depend on the order of the query.
        assertEquals(listOf(2, 4), logs().map { it.anxietyLevel }.sorted())
        rule.awaitTrue { rule.onAllNodesWithText("note 6", substring = true).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun historyWithoutLogsShowsZeroAverages() {
        // There are no stored logs, so every average is shown as zero.
        rule.onNodeWithText("History").press()
        rule.awaitText("Averages")
        rule.onNodeWithText("Anxiety: 0.0").assertExists()
        rule.onNodeWithText("Snow Speed: 0.00").assertExists()
        rule.onNodeWithText("Back").press()
        rule.awaitText("Hide Controls")
    }

    /** Dark pixels in a rectangle of a rendered page, in PDF points. */
    private fun ink(file: File, page: Int, left: Int, top: Int, right: Int, bottom: Int): Int =
        Loader.loadPDF(file).use { document ->
            val image = PDFRenderer(document).renderImage(page)
            (left until right).sumOf { x ->
                (top until bottom).count { y -> image.getRGB(x, y).let { c -> (0..2).any { (c shr 8 * it and 0xFF) < 200 } } }
            }
        }

    @Test
    fun pdfReportHasFourLandscapePagesWithStatisticsAndCharts() {
        openHistoryWithLogs()
        rule.onNodeWithText("PDF Report").press()
        val report = writtenFile()
        assertTrue(report.name.startsWith("VelteRen_Advanced_Report_") && report.name.endsWith(".pdf"))
        Loader.loadPDF(report).use { document ->
            assertEquals(4, document.numberOfPages)
            document.pages.forEach {
                assertEquals(842f, it.mediaBox.width)
                assertEquals(595f, it.mediaBox.height)
            }
        }
        // Generates a report from no logs directly, without the UI, to compare against the full
        // one.
        val empty = PdfReportGenerator(context).generateReport(emptyList())
        // Page 1: the min/max lines stand below their header only when there are logs.
        assertTrue(ink(report, 0, 50, 305, 400, 405) > 200)
        assertEquals(0, ink(empty, 0, 50, 305, 400, 405))
        // Pages 2 to 4: data lines and legends only when there are logs; the axes always.
        for (page in 1..3) {
            // The middle region x 55..790, y 85..470 has ink only with data. The strip x 45..55, y
            // 80..480 has ink even in the empty report.
            assertTrue(ink(report, page, 55, 85, 790, 470) > 200)
            assertEquals(0, ink(empty, page, 55, 85, 790, 470))
            assertTrue(ink(empty, page, 45, 80, 55, 480) > 100)
        }
    }

    @Test
    fun exportWritesEveryLogIntoSymptomLogsJson() {
        openHistoryWithLogs()
        rule.onNodeWithText("Export Data").press()
        val backup = writtenFile()
        // Reads the symptom_logs.json entry out of the written ZIP.
        val json = ZipFile(backup).use { zip -> zip.getInputStream(zip.getEntry("symptom_logs.json")).reader().readText() }
        val exported = JSONArray(json)
        assertEquals(3, exported.length())
        // Matching by id makes the check independent of the order in the export.
        val byId = logs().associateBy { it.id }
        for (i in 0 until exported.length()) {
            val item = exported.getJSONObject(i)
            val stored = byId.getValue(item.getLong("id"))
            assertEquals(stored.note, item.getString("note"))
            assertEquals(stored.isPreset, item.getBoolean("isPreset"))
            assertEquals(stored.timestamp, item.getLong("timestamp"))
        }
    }
}
