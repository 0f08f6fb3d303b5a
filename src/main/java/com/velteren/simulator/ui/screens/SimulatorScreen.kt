/*
 * Simulates visual and hearing symptoms over a live camera view: a full-screen stack of a camera
 * preview and effect overlays, with a bottom panel that edits the settings. SimulatorScreen keeps
 * every setting as remembered Compose state and passes the current values to the overlays on each
 * recomposition. It hands the state holders themselves to SimulatorScreenColumnContent, so the
 * panel's writes trigger a recomposition that redraws the overlays. The tinnitus tone is driven by
 * two effects that read the same state. Saving merges the current settings with the dialog's
 * answers in one viewModel.saveLog call.
 */
package com.velteren.simulator.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velteren.simulator.audio.TinnitusPlayer
import com.velteren.simulator.audio.TinnitusType
import com.velteren.simulator.ui.components.AuraOverlay
import com.velteren.simulator.ui.components.AuraType
import com.velteren.simulator.ui.components.BlueFieldOverlay
import com.velteren.simulator.ui.components.CameraPreview
import com.velteren.simulator.ui.components.FloatersOverlay
import com.velteren.simulator.ui.components.GlareOverlay
import com.velteren.simulator.ui.components.HaloOverlay
import com.velteren.simulator.ui.components.PalinopsiaOverlay
import com.velteren.simulator.ui.components.PhotopsiaOverlay
import com.velteren.simulator.ui.components.SaveLogDialog
import com.velteren.simulator.ui.components.SnowMotionPattern
import com.velteren.simulator.ui.components.VelteRenOverlay
import com.velteren.simulator.ui.viewmodel.SimulatorViewModel
import com.velteren.simulator.util.rememberSensorOffsets

/**
 * Owns all simulator settings for as long as it stays in composition; leaving composition resets
 * them to the defaults below. The caller owns showControls, and this screen asks for changes only
 * through onToggleControls.
 */
@Composable
fun SimulatorScreen(
    viewModel: SimulatorViewModel,
    showControls: Boolean,
    onToggleControls: () -> Unit
) {
    // States
    val snowIntensity = remember { mutableFloatStateOf(0.3f) }
    // These starting values of 1.0 lie within the 0.5..30 and 0.1..3 slider ranges.
    val snowGrainSize = remember { mutableFloatStateOf(1.0f) }
    val snowSpeed = remember { mutableFloatStateOf(1.0f) }
    // Enum settings are stored whole here; only their names reach the saved log.
    val snowPattern = remember { mutableStateOf(SnowMotionPattern.RandomNoise) }
    
    // Kept as a float so a slider can edit it. Every reader truncates it with toInt, so 5.7 is
    // shown and saved as 5 floaters.
    val floatersCount = remember { mutableFloatStateOf(5f) }
    val blueFieldEnabled = remember { mutableStateOf(false) }
    val auraIntensity = remember { mutableFloatStateOf(0f) }
    val auraType = remember { mutableStateOf(AuraType.Scotoma) }
    
    val photopsiaIntensity = remember { mutableFloatStateOf(0f) }
    val glareEnabled = remember { mutableStateOf(false) }
    val haloEnabled = remember { mutableStateOf(false) }
    val nearHaloEnabled = remember { mutableStateOf(false) }
    val vibrationIntensity = remember { mutableFloatStateOf(0f) }
    // At zero the second, ghost camera preview is not composed at all (see the check in the
    // background Box).
    val diplopiaIntensity = remember { mutableFloatStateOf(0f) }
    val palinopsiaEnabled = remember { mutableStateOf(false) }
    
    // Tinnitus
    val tinnitusEnabled = remember { mutableStateOf(false) }
    val tinnitusFreq = remember { mutableFloatStateOf(4000f) }
    val tinnitusVol = remember { mutableFloatStateOf(0.1f) }
    val tinnitusType = remember { mutableStateOf(TinnitusType.PureTone) }

    // Audio control logic
    val context = LocalContext.current
    // Remembered so the same player survives recomposition; a new instance on each pass would lose
    // track of the tone already playing.
    val player = remember { TinnitusPlayer() }

    // Keyed on the toggle alone, so showing or hiding the panel leaves the tone playing. onDispose
    // stops playback when the toggle changes or the screen leaves composition.
    DisposableEffect(tinnitusEnabled.value) {
        if (tinnitusEnabled.value) player.start() else player.stop()
        TinnitusPlayerDisposable(player)
    }

    // Runs on first composition and again whenever any of the three keys changes, so the player
    // has its parameters before it is first started. Each run pushes all three values, even if
    // only one changed.
    LaunchedEffect(tinnitusFreq.floatValue, tinnitusVol.floatValue, tinnitusType.value) {
        player.setFrequency(tinnitusFreq.floatValue)
        player.setVolume(tinnitusVol.floatValue)
        player.setType(tinnitusType.value)
    }

    // Set from the control panel, which receives this holder; cleared by both dialog callbacks.
    val showSaveDialog = remember { mutableStateOf(false) }
    // Feeds FloatersOverlay only.
    val sensorOffsets = rememberSensorOffsets()

    if (showSaveDialog.value) {
        // The 19 settings go to saveLog first, then the nine dialog answers. The arguments are
        // positional, and snow speed comes before grain size here, unlike the overlay call.
        // Dismissing only closes the dialog, while saving logs and then closes it.
        SaveLogDialog(
            onDismiss = { showSaveDialog.value = false },
            onSave = { rating, duration, note, isEpisode, count, headache, dry, symptoms, triggers ->
                viewModel.saveLog(
                    snowIntensity.floatValue, snowSpeed.floatValue, snowGrainSize.floatValue, snowPattern.value.name,
                    floatersCount.floatValue.toInt(), blueFieldEnabled.value,
                    auraIntensity.floatValue, auraType.value.name,
                    photopsiaIntensity.floatValue, glareEnabled.value, haloEnabled.value, nearHaloEnabled.value,
                    vibrationIntensity.floatValue, diplopiaIntensity.floatValue, palinopsiaEnabled.value,
                    tinnitusEnabled.value, tinnitusFreq.floatValue, tinnitusVol.floatValue, tinnitusType.value.name,
                    rating, duration, note, isEpisode, count, headache, dry, symptoms, triggers
                )
                showSaveDialog.value = false
            }
        )
    }

    // Passing this source with a null indication makes taps on the backdrop show no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // Taps on the backdrop only hide the panel. While it is hidden they do nothing,
                // and the Show Controls button brings it back.
                if (showControls) onToggleControls()
            }
    ) {
        
        // 1. Background: Camera Preview
        Box(modifier = Modifier.fillMaxSize()) {
             // Base Camera (with Vibration)
             CameraPreview(
                modifier = Modifier.fillMaxSize(), 
                vibrationIntensity = vibrationIntensity.floatValue
            )
            
            // 1.1 Diplopia Layer (if active)
            if (diplopiaIntensity.floatValue > 0f) {
                // A half-transparent copy of the camera, shifted by 40 dp across and 10 dp down
                // per unit of intensity, so 0.5 gives 20 dp and 5 dp. It gets the same vibration
                // value so that both images shake together.
                CameraPreview(
                    modifier = Modifier.fillMaxSize().offset(x = (diplopiaIntensity.floatValue * 40).dp, y = (diplopiaIntensity.floatValue * 10).dp), // Offset visual
                    vibrationIntensity = vibrationIntensity.floatValue, // Sync vibration
                    opacity = 0.5f // Half-transparent ghost
                )
            }
        }

        // 2. Overlay: VelteRen (Noise)
        VelteRenOverlay(
            intensity = snowIntensity.floatValue,
            grainSize = snowGrainSize.floatValue,
            speed = snowSpeed.floatValue,
            motionPattern = snowPattern.value
        )

        // 3. Overlay: Floaters
        FloatersOverlay(
            count = floatersCount.floatValue.toInt(),
            sensorOffset = sensorOffsets
        )

        // 4. Overlay: Aura
        AuraOverlay(
            intensity = auraIntensity.floatValue,
            type = auraType.value
        )
        
        // 5. Overlay: Photopsia
        PhotopsiaOverlay(intensity = photopsiaIntensity.floatValue)

        // 6. Overlay: BlueField
        BlueFieldOverlay(enabled = blueFieldEnabled.value)
        
        // 7. Overlay: Glare
        GlareOverlay(enabled = glareEnabled.value)

        // 8. Overlay: Halos
        HaloOverlay(haloEnabled = haloEnabled.value, nearHaloEnabled = nearHaloEnabled.value)
        
        // 9. Overlay: Palinopsia
        PalinopsiaOverlay(enabled = palinopsiaEnabled.value)

        // 10. Control Panel
        androidx.compose.animation.AnimatedVisibility(
            visible = showControls,
            modifier = Modifier.align(Alignment.BottomCenter)
        ) {
            // Covers the bottom 65 % of the screen in 90 % opaque black, so the overlays above it
            // stay partly visible.
            androidx.compose.material3.Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.65f),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                color = Color.Black.copy(alpha=0.9f)
            ) {
                // The call returns a composable function that is then invoked at once. The holders
                // are positional, and their order differs from the saveLog call (auraType after
                // the halos, volume before frequency), so it must follow that function's parameter
                // order.
                SimulatorScreenColumnContent(
                    showSaveDialog, onToggleControls,
                    snowIntensity, snowGrainSize, snowSpeed, snowPattern,
                    floatersCount, blueFieldEnabled,
                    auraIntensity, photopsiaIntensity, glareEnabled, haloEnabled, nearHaloEnabled, auraType,
                    diplopiaIntensity, vibrationIntensity, palinopsiaEnabled,
                    tinnitusEnabled, tinnitusVol, tinnitusFreq, tinnitusType
                )()
            }
        }
        
        // Toggle Button (when hidden)
        if (!showControls) {
            // Composed only while the panel is hidden, so exactly one of the two toggle routes is
            // on screen at a time.
            Button(onClick = onToggleControls, modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp)) {
                Text("Show Controls")
            }
        }
    }
}

/**
 * A titled panel section: a bold cyan title, a 4 dp gap, the caller's content in column scope,
 * then a dark divider that separates it from the next group.
 */
@Composable
fun ConfigGroup(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        Text(title, color = Color.Cyan, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
        Spacer(Modifier.height(4.dp))
        content()
        androidx.compose.material3.Divider(modifier = Modifier.padding(vertical = 8.dp), color = Color.DarkGray)
    }
}

/**
 * Label on the left and switch on the right, pushed to opposite edges by SpaceBetween. The switch
 * shows whatever checked the caller passes and reports flips through onCheckedChange, so the
 * caller must write the new value back.
 */
@Composable
fun RowToggle(rowName: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(rowName, color = Color.White)
        Switch(checked, onCheckedChange)
    }
}

/**
 * A gray label above a Material slider. The range defaults to 0 to 1, so callers with wider
 * settings must pass their own range. The slider only reports changes, and the caller stores the
 * value it receives.
 */
@Composable
fun DetailSlider(detailName: String, value: Float, valueRange: ClosedFloatingPointRange<Float> = 0f..1f, onValueChange: (Float) -> Unit) {
    Column {
        Text(detailName, color = Color.LightGray, style = MaterialTheme.typography.bodySmall)
        Slider(value = value, onValueChange = onValueChange, valueRange = valueRange)
    }
}

/**
 * White label text for the Java panel groups, which cannot name Text's mangled JVM overloads.
 */
@Composable
fun WhiteLabel(text: String, modifier: Modifier) {
    Text(text, modifier = modifier, color = Color.White)
}

/**
 * The "Change" content of the Java panel groups' TextButtons.
 */
val ChangeLabel: @Composable RowScope.() -> Unit = { Text("Change") }
