/*
 * Builds the tinnitus settings controls from four state holders owned by the caller. Each control
 * reads its state and gets a small callback object that writes back into that same state, so any
 * change recomposes this group.
 */
package com.velteren.simulator.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.velteren.simulator.audio.TinnitusType

// Content of the tinnitus configuration group: toggle, and when enabled volume, pitch and type controls.
@Composable
fun ColumnScope.TinnitusConfigGroup(
    tinnitusEnabled: MutableState<Boolean>,
    tinnitusVol: MutableFloatState,
    tinnitusFreq: MutableFloatState,
    tinnitusType: MutableState<TinnitusType>,
) {
    // The callback is remembered per state object, so recomposition reuses one instance; passing a
    // different state object creates a new one.
    RowToggle(
        "Tinnitus",
        tinnitusEnabled.value,
        remember(tinnitusEnabled) { SimulatorScreenTinnitusToggle(tinnitusEnabled) }
    )
    // When disabled, the detail controls leave composition, but their states keep their values for
    // re-enabling.
    if (tinnitusEnabled.value) {
        // Volume is a fraction from 0 to 1.
        DetailSlider(
            "Volume",
            tinnitusVol.floatValue,
            0.0f..1.0f,
            remember(tinnitusVol) { SimulatorScreenTinnitusVolumeSetter(tinnitusVol) }
        )
        // toInt truncates toward zero, so 440.9 is labelled 440Hz.
        DetailSlider(
            "Pitch: " + tinnitusFreq.floatValue.toInt() + "Hz",
            tinnitusFreq.floatValue,
            100.0f..15000.0f,
            remember(tinnitusFreq) { TinnitusFreqSetter(tinnitusFreq) }
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                "Type: " + tinnitusType.value.name,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = Color.White
            )
            // Each press moves to the next type in declaration order and wraps to the first after
            // the last.
            TextButton(onClick = remember(tinnitusType) { TinnitusTypeCycler(tinnitusType) }) {
                Text("Change")
            }
        }
    }
}
