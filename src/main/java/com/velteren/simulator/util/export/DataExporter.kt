/*
 * Turns a list of symptom logs into one pretty-printed JSON array and stores it as the single
 * entry of a new zip archive in the app's external files directory, returning that archive. Each
 * log becomes a flat JSONObject with one key per log field, and all objects are collected in
 * memory before anything is written.
 */
package com.velteren.simulator.util.export

import android.content.Context
import com.velteren.simulator.data.local.entity.SymptomLog
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.json.JSONArray
import org.json.JSONObject

class DataExporter(private val context: Context) {

    fun exportData(logs: List<SymptomLog>): File {
        val json = JSONArray()
        logs.forEach { log ->
            val obj = JSONObject().apply {
                put("id", log.id)
                put("timestamp", log.timestamp)
                put("snowIntensity", log.snowIntensity)
                put("snowSpeed", log.snowSpeed)
                put("snowGrainSize", log.snowGrainSize)
                put("snowPattern", log.snowPattern)
                put("floatersCount", log.floatersCount)
                put("blueFieldEnabled", log.blueFieldEnabled)
                put("auraIntensity", log.auraIntensity)
                put("auraType", log.auraType)
                put("photopsiaIntensity", log.photopsiaIntensity)
                put("glareEnabled", log.glareEnabled)
                put("haloEnabled", log.haloEnabled)
                put("nearHaloEnabled", log.nearHaloEnabled)
                put("vibrationIntensity", log.vibrationIntensity)
                put("diplopiaIntensity", log.diplopiaIntensity)
                put("palinopsiaEnabled", log.palinopsiaEnabled)
                put("tinnitusEnabled", log.tinnitusEnabled)
                put("tinnitusFreq", log.tinnitusFreq)
                put("tinnitusVol", log.tinnitusVol)
                put("tinnitusType", log.tinnitusType)
                put("anxietyLevel", log.anxietyLevel)
                put("energyLevel", log.energyLevel)
                // A null note is written as an empty string so the key is kept, because putting
                // null into an org.json object removes the key instead of storing it.
                put("note", log.note ?: "")
                put("isPreset", log.isPreset)
                put("depressionLevel", log.depressionLevel)
                put("sleepHours", log.sleepHours)
                put("stressLevel", log.stressLevel)
                put("symptomsList", log.symptomsList)
                put("recentTriggers", log.recentTriggers)
            }
            json.put(obj)
        }
        
        // The argument 2 indents each nesting level by two spaces, so the backup stays readable
        // once unzipped.
        val content = json.toString(2)
        val file = File(context.getExternalFilesDir(null), "VelteRen_Backup_${System.currentTimeMillis()}.zip")
        
        // `use` closes the zip stream, which writes the archive's central directory and flushes
        // the buffer; without closing, the returned zip would be unreadable.
        ZipOutputStream(BufferedOutputStream(FileOutputStream(file))).use { zos ->
            zos.putNextEntry(ZipEntry("symptom_logs.json"))
            // Kotlin's toByteArray() encodes as UTF-8 by default, so non-ASCII notes survive the
            // round trip.
            zos.write(content.toByteArray())
            zos.closeEntry()
        }
        
        return file
    }
}
