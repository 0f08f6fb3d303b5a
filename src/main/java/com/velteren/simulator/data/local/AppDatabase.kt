package com.velteren.simulator.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.velteren.simulator.data.local.dao.SymptomDao
import com.velteren.simulator.data.local.entity.SymptomLog

/**
 * The app's Room database; AppDatabase_Impl is Room's generated implementation.
 */
@Database(entities = [SymptomLog::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun symptomDao(): SymptomDao
}
