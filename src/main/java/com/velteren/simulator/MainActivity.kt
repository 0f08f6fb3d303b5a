/*
 * Wires one Room database and one SymptomRepository into both view models, so the simulator's
 * saves and the history screen use the same store. The choice of screen lives in two
 * rememberSaveable flags inside setContent. showHistory swaps the whole content, and showControls
 * is passed down to the simulator screen. The camera prompt fires from onCreate only while the
 * permission is not yet granted.
 */
package com.velteren.simulator

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.room.Room
import com.velteren.simulator.data.local.AppDatabase
import com.velteren.simulator.data.repository.SymptomRepository
import com.velteren.simulator.ui.screens.HistoryScreen
import com.velteren.simulator.ui.screens.SimulatorScreen
import com.velteren.simulator.ui.viewmodel.HistoryViewModel
import com.velteren.simulator.ui.viewmodel.HistoryViewModelFactory
import com.velteren.simulator.ui.viewmodel.SimulatorViewModel

/**
 * The start: builds the database, the repository and both view models, asks for the camera, and
 * shows the simulator screen with a History control that opens the history screen.
 */
class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // build() returns a handle without opening the file; the database named by DATABASE_NAME
        // opens on first use by a DAO call.
        val database = Room.databaseBuilder(applicationContext, AppDatabase::class.java, DATABASE_NAME).build()
        val repository = SymptomRepository(database.symptomDao())
        // ViewModelProvider keeps the first instance for this activity across configuration
        // changes, so on recreation the factory is not called again and the repository built above
        // is not handed in.
        val simulatorViewModel = ViewModelProvider(
            this,
            viewModelFactory { initializer { SimulatorViewModel(repository) } }
        )[SimulatorViewModel::class.java]
        val historyViewModel = ViewModelProvider(this, HistoryViewModelFactory(repository))[HistoryViewModel::class.java]

        // registerForActivityResult must run before the activity starts, which onCreate satisfies;
        // the result callback is empty, so nothing here reacts to the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {}
                .launch(Manifest.permission.CAMERA)
        }

        setContent {
            MaterialTheme {
                // Both flags survive rotation through rememberSaveable; controls start visible and
                // history starts hidden.
                var showControls by rememberSaveable { mutableStateOf(true) }
                var showHistory by rememberSaveable { mutableStateOf(false) }
                if (showHistory) {
                    HistoryScreen(historyViewModel, onBack = { showHistory = false })
                } else {
                    Box {
                        // Box stacks the History button over the simulator screen's top-end
                        // corner; the button only sets showHistory, and onBack clears it.
                        SimulatorScreen(simulatorViewModel, showControls, onToggleControls = { showControls = !showControls })
                        Button(
                            onClick = { showHistory = true },
                            modifier = Modifier.align(Alignment.TopEnd).padding(16.dp)
                        ) { Text("History") }
                    }
                }
            }
        }
    }

    private companion object {
        /**
         * Changing this name makes the app open a new, empty database file.
         */
        const val DATABASE_NAME = "velteren_database"
    }
}
