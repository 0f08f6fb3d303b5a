/*
 * Renders the snow settings inside a column: sliders for intensity, grain size and speed, then a
 * row showing the current motion pattern with a button that advances it. Each control reads
 * through a getter and writes back through a callback object that remember keys on its state, so
 * recomposition reuses the callback until that state object changes.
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
import com.velteren.simulator.ui.components.SnowMotionPattern

@Composable
internal fun ColumnScope.SnowConfigContent(
    snowIntensity: MutableFloatState,
    snowGrainSize: MutableFloatState,
    snowSpeed: MutableFloatState,
    snowPattern: MutableState<SnowMotionPattern>,
) {
    // No valueRange is passed, so this slider uses DetailSlider's default range.
    DetailSlider(
        detailName = "Intensity",
        value = getSnowIntensity(snowIntensity),
        onValueChange = remember(snowIntensity) { SnowIntensityChanged(snowIntensity) },
    )
    DetailSlider(
        detailName = "Grain Size",
        value = getSnowGrainSize(snowGrainSize),
        valueRange = 0.5f..30f,
        onValueChange = remember(snowGrainSize) { SnowGrainSizeChanged(snowGrainSize) },
    )
    DetailSlider(
        detailName = "Speed",
        value = getSnowSpeed(snowSpeed),
        valueRange = 0.1f..3f,
        onValueChange = remember(snowSpeed) { SnowSpeedChanged(snowSpeed) },
    )
    // The label overrides the row's top alignment so it sits vertically centred beside the button.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = "Pattern: ${getSnowPattern(snowPattern).name}",
            modifier = Modifier.align(Alignment.CenterVertically),
            color = Color.White
        )

        // Each tap moves to the next SnowMotionPattern in declaration order, wrapping from the
        // last back to the first.
        TextButton(onClick = remember(snowPattern) { SnowPatternCycle(snowPattern) }) {
            Text("Change")
        }
    }
}
