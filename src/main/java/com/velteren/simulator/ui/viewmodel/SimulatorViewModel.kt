/*
 * Turns one flat argument list into a SymptomLog and hands it to the repository from a coroutine,
 * so saveLog returns before the row is written. Enum-backed settings arrive as String names, and
 * only the timestamp is filled in here rather than passed.
 */
package com.velteren.simulator.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velteren.simulator.data.local.entity.SymptomLog
import com.velteren.simulator.data.repository.SymptomRepository
import kotlinx.coroutines.launch

/**
 * Saves the simulator's settings and the save dialog's answers as one log, stamped with the
 * current time. The parameters follow SymptomLog's field order.
 */
class SimulatorViewModel(private val repository: SymptomRepository) : ViewModel() {

    fun saveLog(
        snowIntensity: Float, snowSpeed: Float, snowGrainSize: Float, snowPattern: String,
        floatersCount: Int, blueFieldEnabled: Boolean,
        auraIntensity: Float, auraType: String,
        photopsiaIntensity: Float, glareEnabled: Boolean, haloEnabled: Boolean, nearHaloEnabled: Boolean,
        vibrationIntensity: Float, diplopiaIntensity: Float, palinopsiaEnabled: Boolean,
        tinnitusEnabled: Boolean, tinnitusFreq: Float, tinnitusVol: Float, tinnitusType: String,
        anxietyLevel: Int, energyLevel: Int, note: String, isPreset: Boolean,
        depressionLevel: Int, sleepHours: Float, stressLevel: Int, symptomsList: String, recentTriggers: String
    ) {
        // Wall-clock milliseconds at the time of the call; history queries sort on this value, so
        // changing the device clock can reorder entries. The id is not passed, and symptom_logs
        // declares that column AUTOINCREMENT.
        val log = SymptomLog(
            timestamp = System.currentTimeMillis(),
            snowIntensity = snowIntensity, snowSpeed = snowSpeed, snowGrainSize = snowGrainSize,
            snowPattern = snowPattern, floatersCount = floatersCount, blueFieldEnabled = blueFieldEnabled,
            auraIntensity = auraIntensity, auraType = auraType,
            photopsiaIntensity = photopsiaIntensity, glareEnabled = glareEnabled, haloEnabled = haloEnabled,
            nearHaloEnabled = nearHaloEnabled, vibrationIntensity = vibrationIntensity,
            diplopiaIntensity = diplopiaIntensity, palinopsiaEnabled = palinopsiaEnabled,
            tinnitusEnabled = tinnitusEnabled, tinnitusFreq = tinnitusFreq, tinnitusVol = tinnitusVol,
            tinnitusType = tinnitusType,
            anxietyLevel = anxietyLevel, energyLevel = energyLevel, note = note, isPreset = isPreset,
            depressionLevel = depressionLevel, sleepHours = sleepHours, stressLevel = stressLevel,
            symptomsList = symptomsList, recentTriggers = recentTriggers
        )
        // viewModelScope runs on the main thread and is cancelled when the view model is cleared,
        // so an insert still running then is abandoned; repository.insert must not block the main
        // thread.
        viewModelScope.launch {
            repository.insert(log)
        }
    }
}
