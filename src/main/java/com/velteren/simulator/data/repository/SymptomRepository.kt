/*
 * Wraps a SymptomDao, exposing its log and preset queries as flows and passing inserts and deletes
 * straight through as suspend calls.
 */
package com.velteren.simulator.data.repository

import com.velteren.simulator.data.local.dao.SymptomDao
import com.velteren.simulator.data.local.entity.SymptomLog
import kotlinx.coroutines.flow.Flow

class SymptomRepository(private val symptomDao: SymptomDao) {
    /**
     * Both flows are fetched from the DAO once, at construction, and the same Flow objects are
     * returned on every read.
     */
    val allLogs: Flow<List<SymptomLog>> = symptomDao.getAllLogs()
    val presets: Flow<List<SymptomLog>> = symptomDao.getPresets()

    suspend fun insert(log: SymptomLog) {
        symptomDao.insertLog(log)
    }

    suspend fun delete(log: SymptomLog) {
        symptomDao.deleteLog(log)
    }
}
