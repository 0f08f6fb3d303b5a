/*
 * Insert and delete are suspend calls; the two queries return Flows that emit again whenever
 * symptom_logs changes, newest timestamp first.
 */
package com.velteren.simulator.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.velteren.simulator.data.local.entity.SymptomLog
import kotlinx.coroutines.flow.Flow

/**
 * Reads and writes symptom_logs; SymptomDao_Impl is Room's generated implementation.
 */
@Dao
interface SymptomDao {
    @Insert
    suspend fun insertLog(log: SymptomLog)

    @Delete
    suspend fun deleteLog(log: SymptomLog)

    /**
     * Deletes by key alone, so a row can be removed without loading it; an unknown id deletes
     * nothing.
     */
    @Query("DELETE FROM symptom_logs WHERE id = :id")
    suspend fun deleteLogById(id: Long)

    @Query("SELECT * FROM symptom_logs ORDER BY timestamp DESC")
    fun getAllLogs(): Flow<List<SymptomLog>>

    @Query("SELECT * FROM symptom_logs WHERE isPreset = 1 ORDER BY timestamp DESC")
    fun getPresets(): Flow<List<SymptomLog>>
}
