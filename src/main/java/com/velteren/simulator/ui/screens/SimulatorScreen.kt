package com.velteren.simulator.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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

@Composable
fun SimulatorScreen(
    viewModel: SimulatorViewModel,
    showControls: Boolean,
    onToggleControls: () -> Unit
) {
    // States
    var snowIntensity by remember { mutableFloatStateOf(0.3f) }
    // These starting values of 1.0 lie within the 0.5..3 and 0.1..3 slider ranges.
    var snowGrainSize by remember { mutableFloatStateOf(1.0f) }
    var snowSpeed by remember { mutableFloatStateOf(1.0f) }
    var snowPattern by remember { mutableStateOf(SnowMotionPattern.RandomNoise) }
    
    var floatersCount by remember { mutableFloatStateOf(5f) }
    var blueFieldEnabled by remember { mutableStateOf(false) }
    var auraIntensity by remember { mutableFloatStateOf(0f) }
    var auraType by remember { mutableStateOf(AuraType.Scotoma) }
    
    var photopsiaIntensity by remember { mutableFloatStateOf(0f) }
    var glareEnabled by remember { mutableStateOf(false) }
    var haloEnabled by remember { mutableStateOf(false) }
    var nearHaloEnabled by remember { mutableStateOf(false) }
    var vibrationIntensity by remember { mutableFloatStateOf(0f) }
    var diplopiaIntensity by remember { mutableFloatStateOf(0f) }
    var palinopsiaEnabled by remember { mutableStateOf(false) }
    
    // Tinnitus
    var tinnitusEnabled by remember { mutableStateOf(false) }
    // The starting volume and frequency must lie within the slider ranges set in the Tinnitus
    // group.
    var tinnitusFreq by remember { mutableFloatStateOf(4000f) }
    var tinnitusVol by remember { mutableFloatStateOf(0.1f) }
    var tinnitusType by remember { mutableStateOf(TinnitusType.PureTone) }

    // Audio control logic
    val context = LocalContext.current
    // Kept across recompositions so the same player instance is started, stopped and tuned.
    val player = remember { TinnitusPlayer() }

    // Keyed on both the toggle and the panel visibility, so any change to either stops the player
    // through onDispose and then starts it again if tinnitus is on. onDispose also stops playback
    // when the screen leaves composition.
    DisposableEffect(tinnitusEnabled, showControls) {
        if (tinnitusEnabled) player.start() else player.stop()
        onDispose { player.stop() }
    }

    // Runs on first composition and again whenever any of the three values changes. It pushes all
    // three settings each time, even while playback is off.
    LaunchedEffect(tinnitusFreq, tinnitusVol, tinnitusType) {
        player.setFrequency(tinnitusFreq)
        player.setVolume(tinnitusVol)
        player.setType(tinnitusType)
    }

    var showSaveDialog by remember { mutableStateOf(false) }
    // Feeds the floaters overlay so that it can shift with device motion.
    val sensorOffsets = rememberSensorOffsets()

    if (showSaveDialog) {
        // Saving records the on-screen settings as they are at the moment of the tap, followed by
        // the dialog's own answers. Dismissing closes the dialog without calling saveLog.
        SaveLogDialog(
            onDismiss = { showSaveDialog = false },
            onSave = { rating, duration, note, isEpisode, count, headache, dry, symptoms, triggers ->
                viewModel.saveLog(
                    snowIntensity, snowSpeed, snowGrainSize, snowPattern.name,
                    floatersCount.toInt(), blueFieldEnabled,
                    auraIntensity, auraType.name,
                    photopsiaIntensity, glareEnabled, haloEnabled, nearHaloEnabled,
                    vibrationIntensity, diplopiaIntensity, palinopsiaEnabled,
                    tinnitusEnabled, tinnitusFreq, tinnitusVol, tinnitusType.name,
                    rating, duration, note, isEpisode, count, headache, dry, symptoms, triggers
                )
                showSaveDialog = false
            }
        )
    }

    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // A background tap only hides the panel and does nothing while it is hidden. The
                // bottom button is the only way to reopen it. The indication is null, so the
                // full-screen tap shows no ripple.
                if (showControls) onToggleControls()
            }
    ) {
        
        // 1. Background: Camera Preview
        Box(modifier = Modifier.fillMaxSize()) {
             // Base Camera (with Vibration)
             CameraPreview(
                modifier = Modifier.fillMaxSize(), 
                vibrationIntensity = vibrationIntensity
            )
            
            // 1.1 Diplopia Layer (if active)
            if (diplopiaIntensity > 0f) {
                // Composed after the base preview, so it draws on top of it. The offset grows
                // linearly with intensity: 0.5 gives 20dp right and 5dp down, and 1.0 gives 40dp
                // and 10dp.
                CameraPreview(
                    modifier = Modifier.fillMaxSize().offset(x = (diplopiaIntensity * 40).dp, y = (diplopiaIntensity * 10).dp), // Offset visual
                    vibrationIntensity = vibrationIntensity, // Sync vibration
                    diplopiaOffset = 0.5f // Force offset flag
                )
            }
        }

        // 2. Overlay: VelteRen (Noise)
        VelteRenOverlay(
            intensity = snowIntensity,
            grainSize = snowGrainSize,
            speed = snowSpeed,
            pattern = snowPattern
        )

        // 3. Overlay: Floaters
        FloatersOverlay(
            floatersCount = floatersCount.toInt(),
            sensorOffsets = sensorOffsets
        )

        // 4. Overlay: Aura
        AuraOverlay(
            intensity = auraIntensity,
            type = auraType
        )
        
        // 5. Overlay: Photopsia
        PhotopsiaOverlay(intensity = photopsiaIntensity)

        // 6. Overlay: BlueField
        BlueFieldOverlay(enabled = blueFieldEnabled)
        
        // 7. Overlay: Glare
        GlareOverlay(enabled = glareEnabled)

        // 8. Overlay: Halos
        HaloOverlay(enabled = haloEnabled, includeNearHalo = nearHaloEnabled)
        
        // 9. Overlay: Palinopsia
        PalinopsiaOverlay(enabled = palinopsiaEnabled)

        // 10. Control Panel
        androidx.compose.animation.AnimatedVisibility(
            visible = showControls,
            modifier = Modifier.align(Alignment.BottomCenter)
        ) {
            // Covers the bottom 65% of the screen at 0.9 alpha, so the simulated view stays partly
            // visible above and through it.
            androidx.compose.material3.Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.65f),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                color = Color.Black.copy(alpha=0.9f)
            ) {
                // Scrolls because the groups together are taller than the panel.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp)
                        .verticalScroll(rememberScrollState())
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // Only opens the dialog, and the save happens in its onSave callback.
                        Button(onClick = { showSaveDialog = true }) { Text("Save Log") }
                        Button(onClick = onToggleControls) { Text("Hide") }
                    }

                    ConfigGroup("Visual Snow") {
                        DetailSlider("Intensity", snowIntensity) { snowIntensity = it }
                        // Overrides the default 0..1 range, unlike the intensity sliders.
                        DetailSlider("Grain Size", snowGrainSize, 0.5f..3f) { snowGrainSize = it }
                        DetailSlider("Speed", snowSpeed, 0.1f..3f) { snowSpeed = it }
                        // Cycles through the available motion patterns
                        Button(onClick = {
                            snowPattern = SnowMotionPattern.values().let { it[(snowPattern.ordinal + 1) % it.size] }
                        }) { Text("Pattern: ${snowPattern.name}") }
                    }

                    ConfigGroup("Entoptic") {
                        // The slider yields fractional values and both consumers truncate with
                        // toInt(), so 4.9 counts as 4 floaters. Only 20 reaches 20.
                        DetailSlider("Floaters", floatersCount, 0f..20f) { floatersCount = it }
                        RowToggle("Blue Field", blueFieldEnabled) { blueFieldEnabled = it }
                    }

                    ConfigGroup("Aura & Light") {
                        DetailSlider("Aura", auraIntensity) { auraIntensity = it }
                        DetailSlider("Photopsia", photopsiaIntensity) { photopsiaIntensity = it }
                        RowToggle("Glare", glareEnabled) { glareEnabled = it }
                        RowToggle("Halos", haloEnabled) { haloEnabled = it }
                        RowToggle("Near Halos", nearHaloEnabled) { nearHaloEnabled = it }
                        // Advances to the next aura type and wraps from the last entry back to the
                        // first.
                        Button(onClick = {
                            auraType = AuraType.values().let { it[(auraType.ordinal + 1) % it.size] }
                        }) { Text("Aura: ${auraType.name}") }
                    }

                    ConfigGroup("Vision") {
                        DetailSlider("Diplopia", diplopiaIntensity) { diplopiaIntensity = it }
                        DetailSlider("Vibration", vibrationIntensity) { vibrationIntensity = it }
                        RowToggle("Palinopsia", palinopsiaEnabled) { palinopsiaEnabled = it }
                    }

                    ConfigGroup("Tinnitus") {
                        RowToggle("Enabled", tinnitusEnabled) { tinnitusEnabled = it }
                        DetailSlider("Volume", tinnitusVol) { tinnitusVol = it }
                        // The 4000 starting value sits inside this 100..12000 range.
                        DetailSlider("Frequency", tinnitusFreq, 100f..12000f) { tinnitusFreq = it }
                        // Advances to the next tinnitus type and wraps from the last entry back to
                        // the first. The LaunchedEffect above then applies the new type.
                        Button(onClick = {
                            tinnitusType = TinnitusType.values().let { it[(tinnitusType.ordinal + 1) % it.size] }
                        }) { Text("Type: ${tinnitusType.name}") }
                    }
                }
            }
        }
        
        // Toggle Button (when hidden)
        if (!showControls) {
            Button(onClick = onToggleControls, modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp)) {
            }
        }
    }
}

@Composable
fun ConfigGroup(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        Text(title, color = Color.Cyan, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
        Spacer(Modifier.height(4.dp))
        content()
        // A divider is drawn after every group, including the last one.
        androidx.compose.material3.Divider(modifier = Modifier.padding(vertical = 8.dp), color = Color.DarkGray)
    }
}

@Composable
fun RowToggle(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(label, color = Color.White)
        Switch(checked, onCheckedChange)
    }
}

@Composable
fun DetailSlider(label: String, value: Float, range: ClosedFloatingPointRange<Float> = 0f..1f, onValueChange: (Float) -> Unit) {
    Column {
        Text(label, color = Color.LightGray, style = MaterialTheme.typography.bodySmall)
        Slider(value = value, onValueChange = onValueChange, valueRange = range)
    }
}
