/*
 * Exposes the repository's log and preset streams to the UI as StateFlows and derives per-field
 * averages from the log stream. Deletion runs on viewModelScope, while report and export run on
 * the IO dispatcher against the current allLogs snapshot and hand the resulting File to the
 * callback on the main thread.
 */
package com.velteren.simulator.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velteren.simulator.data.local.entity.SymptomLog
import com.velteren.simulator.data.repository.SymptomRepository
import com.velteren.simulator.util.export.DataExporter
import com.velteren.simulator.util.pdf.PdfReportGenerator
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryViewModel(private val repository: SymptomRepository) : ViewModel() {

    /**
     * Starts as an empty list and keeps collecting for 5000 ms after the last subscriber leaves,
     * so short gaps such as a configuration change don't restart the upstream.
     */
    val allLogs: StateFlow<List<SymptomLog>> = repository.allLogs
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val presets: StateFlow<List<SymptomLog>> = repository.presets
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Collects repository.allLogs separately rather than through allLogs. The empty case is
     * handled on its own because average() of an empty list gives NaN. Example: anxiety levels 2
     * and 5 give 3.5.
     */
    val stats: StateFlow<Stats> = repository.allLogs.map { logs ->
        if (logs.isEmpty()) {
            Stats(0f, 0f, 0f, 0f)
        } else {
            Stats(
                logs.map { it.anxietyLevel }.average().toFloat(),
                logs.map { it.energyLevel }.average().toFloat(),
                logs.map { it.snowIntensity }.average().toFloat(),
                logs.map { it.snowSpeed }.average().toFloat()
            )
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Stats(0f, 0f, 0f, 0f))

    fun deleteLog(log: SymptomLog) {
        viewModelScope.launch {
            repository.delete(log)
        }
    }

    fun generatePdfReport(context: Context, onResult: (File) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Uses whatever allLogs holds now, which is the empty initial list before the first
            // emission.
            val logs = allLogs.value
            val generator = PdfReportGenerator(context)
            val file = generator.generateReport(logs)
            // Switches back to Main so that onResult can touch UI state.
            withContext(Dispatchers.Main) {
                onResult(file)
            }
        }
    }

    fun exportData(context: Context, onResult: (File) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val logs = allLogs.value
            val exporter = DataExporter(context)
            val file = exporter.exportData(logs)
            withContext(Dispatchers.Main) {
                onResult(file)
            }
        }
    }
}

/**
 * Averages over all logs, in the order HistoryViewModel computes them.
 */
data class Stats(
    val avgAnxiety: Float,
    val avgEnergy: Float,
    val avgSnowIntensity: Float,
    val avgSnowSpeed: Float
)
