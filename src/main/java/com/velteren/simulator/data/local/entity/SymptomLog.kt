/*
 * Defines one Room table row that records a logged snapshot: the visual and auditory simulation
 * settings, the subjective levels, sleep hours and free-text fields, with a caller-supplied
 * timestamp stored as a Long.
 */
package com.velteren.simulator.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Because id defaults to 0 with autoGenerate, Room assigns a fresh key on insert. Most of the
 * later fields have defaults, so callers only have to pass timestamp and the fields that have no
 * default.
 */
@Entity(tableName = "symptom_logs")
data class SymptomLog(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val timestamp: Long,
    
    // Visual Settings
    val snowIntensity: Float,
    val snowSpeed: Float,
    val snowGrainSize: Float = 1.0f,
    val snowPattern: String = "RandomNoise",
    val floatersCount: Int,
    val blueFieldEnabled: Boolean = false,
    val auraIntensity: Float,
    val auraType: String = "Scotoma",
    val photopsiaIntensity: Float,
    val glareEnabled: Boolean = false,
    val haloEnabled: Boolean = false,
    val nearHaloEnabled: Boolean = false,
    val vibrationIntensity: Float = 0f,
    val diplopiaIntensity: Float = 0f,
    val palinopsiaEnabled: Boolean = false,
    
    // Auditory Settings
    val tinnitusEnabled: Boolean = false,
    val tinnitusFreq: Float = 4000f,
    val tinnitusVol: Float = 0.1f,
    val tinnitusType: String = "PureTone",

    // Subjective States
    val anxietyLevel: Int,
    val energyLevel: Int,
    val note: String? = null,
    val isPreset: Boolean = false,

    // Detailed Health Diary Info
    val depressionLevel: Int = 0,
    val sleepHours: Float = 0f,
    val stressLevel: Int = 0,
    val symptomsList: String = "",
    val recentTriggers: String = ""
)
