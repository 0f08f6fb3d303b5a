/*
 * Renders from three view-model flows collected as Compose state, so any change to logs, presets
 * or averages recomposes the screen. The whole column scrolls as one, so every row of a long list
 * is composed rather than only the visible ones. The report and export buttons pass a callback
 * that records the written file's path in local state. Each row's Delete goes straight to the view
 * model.
 */
package com.velteren.simulator.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.velteren.simulator.data.local.entity.SymptomLog
import com.velteren.simulator.ui.viewmodel.HistoryViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The saved logs, newest first, with their averages and presets, and the report and backup
 * buttons.
 */
@Composable
fun HistoryScreen(viewModel: HistoryViewModel, onBack: () -> Unit) {
    val logs by viewModel.allLogs.collectAsState()
    val presets by viewModel.presets.collectAsState()
    val stats by viewModel.stats.collectAsState()
    val context = LocalContext.current
    // Plain remember, so the shown path is lost when the activity is recreated, and each new write
    // replaces the previous one.
    var writtenFile by remember { mutableStateOf<String?>(null) }

    // Order matters: background before padding paints the margin black too, and padding before
    // verticalScroll keeps the margin fixed while the content scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .padding(16.dp)
            .verticalScroll(rememberScrollState())
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("History", color = Color.White, style = MaterialTheme.typography.titleLarge)
            Button(onClick = onBack) { Text("Back") }
        }

        ConfigGroup("Averages") {
            // format uses the default locale, so 4.66 shows as 4.7 and may show a comma as the
            // decimal mark in some locales.
            Text("Anxiety: ${"%.1f".format(stats.avgAnxiety)}", color = Color.White)
            Text("Energy: ${"%.1f".format(stats.avgEnergy)}", color = Color.White)
            Text("Snow Intensity: ${"%.2f".format(stats.avgSnowIntensity)}", color = Color.White)
            Text("Snow Speed: ${"%.2f".format(stats.avgSnowSpeed)}", color = Color.White)
        }

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = { viewModel.generatePdfReport(context) { writtenFile = it.absolutePath } }) {
                Text("PDF Report")
            }
            Button(onClick = { viewModel.exportData(context) { writtenFile = it.absolutePath } }) {
                Text("Export Data")
            }
        }
        writtenFile?.let { Text("Written: $it", color = Color.LightGray) }

        ConfigGroup("Presets") {
            presets.forEach { Text(logSummary(it), color = Color.White) }
        }

        ConfigGroup("Logs") {
            logs.forEach { log ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the summary the width left after the Delete button, so a
                    // long note wraps instead of pushing the button off screen.
                    Text(logSummary(log), color = Color.White, modifier = Modifier.weight(1f))
                    TextButton(onClick = { viewModel.deleteLog(log) }) { Text("Delete") }
                }
            }
        }
    }
}

/**
 * Builds, after the time, a line such as " · Snow 0.50 · Anxiety 3 · Energy 5"; the note is
 * appended only when it is non-null and non-empty, and a new SimpleDateFormat per call uses the
 * default locale and time zone.
 */
private fun logSummary(log: SymptomLog): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(log.timestamp)) +
        " · Snow ${"%.2f".format(log.snowIntensity)} · Anxiety ${log.anxietyLevel} · Energy ${log.energyLevel}" +
        (log.note?.takeIf { it.isNotEmpty() }?.let { " · $it" } ?: "")
