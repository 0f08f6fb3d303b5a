/*
 * Lays out the simulator's control panel as one scrolling column, with every setting coming in
 * through the constructor as a Compose state holder owned by the caller. Each holder is passed
 * unchanged to the section that reads and writes it, so an edit in a section changes the same
 * state the caller observes. The sections render in a fixed order between a header row and a save
 * button. Two sections are built as objects and invoked inline; the others are called with named
 * arguments.
 */
package com.velteren.simulator.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.velteren.simulator.audio.TinnitusType
import com.velteren.simulator.ui.components.AuraType
import com.velteren.simulator.ui.components.SnowMotionPattern

/**
 * Main content of [SimulatorScreen]'s control panel: a padded, vertically
 * scrolling column with a header row, the [ConfigGroup] sections (Visual
 * Static, Objects & Entoptic, Light Anomalies, Distortions, Auditory
 * Symptoms) and a button at the bottom that opens the save dialog.
 *
 * @property showSaveDialog State controlling visibility of the save dialog.
 * @property onToggleControls Callback invoked by the header button.
 */
internal class SimulatorScreenColumnContent(
    private val showSaveDialog: MutableState<Boolean>,
    private val onToggleControls: () -> Unit,
    private val snowIntensity: MutableFloatState,
    private val snowGrainSize: MutableFloatState,
    private val snowSpeed: MutableFloatState,
    private val snowPattern: MutableState<SnowMotionPattern>,
    private val floatersCount: MutableFloatState,
    private val blueFieldEnabled: MutableState<Boolean>,
    private val auraIntensity: MutableFloatState,
    private val photopsiaIntensity: MutableFloatState,
    private val glareEnabled: MutableState<Boolean>,
    private val haloEnabled: MutableState<Boolean>,
    private val nearHaloEnabled: MutableState<Boolean>,
    private val auraType: MutableState<AuraType>,
    private val diplopiaIntensity: MutableFloatState,
    private val vibrationIntensity: MutableFloatState,
    private val palinopsiaEnabled: MutableState<Boolean>,
    private val tinnitusEnabled: MutableState<Boolean>,
    private val tinnitusVol: MutableFloatState,
    private val tinnitusFreq: MutableFloatState,
    private val tinnitusType: MutableState<TinnitusType>,
) {
    /**
     * The column's content.
     */
    @Composable
    operator fun invoke() {
        // Padding is applied before verticalScroll, so the 16 dp margin stays fixed outside the
        // scrolling area. The remembered scroll state keeps the position across recompositions.
        Column(
            modifier =
                Modifier
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState()),
        ) {
            // SpaceBetween places the title at the start and the hide button at the end, and both
            // are centred vertically.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "Configuration",
                    color = Color.White,
                    style = MaterialTheme.typography.titleLarge,
                )
                // The button does not change any state itself. It only forwards the click to
                // onToggleControls, so hiding the panel is up to the caller.
                Button(
                    onClick = onToggleControls,
                    content = { Text("Hide Controls") },
                )
            }

            // Each ConfigGroup gets a title and a content lambda, and the sections appear in the
            // order they are written here.
            ConfigGroup("Visual Static") {
                SnowConfigContent(
                    snowIntensity = snowIntensity,
                    snowGrainSize = snowGrainSize,
                    snowSpeed = snowSpeed,
                    snowPattern = snowPattern,
                )
            }

            ConfigGroup("Objects & Entoptic") {
                FloatersConfigContent(floatersCount = floatersCount, blueFieldEnabled = blueFieldEnabled)
            }

            ConfigGroup("Light Anomalies") {
                // The six light-anomaly states are passed by position, so their order must match
                // the constructor of SimulatorScreenVisualGroup. The call passes the receiver of
                // ConfigGroup's content lambda, the active composer and 0.
                SimulatorScreenVisualGroup(
                    auraIntensity,
                    photopsiaIntensity,
                    glareEnabled,
                    haloEnabled,
                    nearHaloEnabled,
                    auraType,
                ).invoke(this, currentComposer, 0)
            }

            ConfigGroup("Distortions") {
                // The three distortion states are also passed by position, and the object is
                // invoked the same way as the light-anomaly group.
                SimulatorScreenDistortionGroup(
                    diplopiaIntensity,
                    vibrationIntensity,
                    palinopsiaEnabled,
                ).invoke(this, currentComposer, 0)
            }

            ConfigGroup("Auditory Symptoms") {
                TinnitusConfigGroup(
                    tinnitusEnabled = tinnitusEnabled,
                    tinnitusVol = tinnitusVol,
                    tinnitusFreq = tinnitusFreq,
                    tinnitusType = tinnitusType,
                )
            }

            // A matching 24 dp spacer sits above and below the save button.
            Spacer(modifier = Modifier.height(24.dp))
            // Keying remember on showSaveDialog keeps one callback instance across recompositions.
            // A new opener is built only when a different state object is passed in.
            val onSaveClick: () -> Unit =
                remember(showSaveDialog) {
                    ShowSaveDialogOpener(showSaveDialog)
                }
            Button(
                onClick = onSaveClick,
                modifier = Modifier.fillMaxWidth(),
                content = { Text("Save Current Settings") },
            )
            // The bottom spacer keeps the save button from sitting flush against the end of the
            // scrolled content.
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}
