/*
 * Renders the floaters settings inside a column: a slider that reads and updates the floaters
 * count state, then a toggle for the blue field state. Each control writes back through a callback
 * object that remember keeps per state instance.
 */
package com.velteren.simulator.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun ColumnScope.FloatersConfigContent(
    floatersCount: MutableFloatState,
    blueFieldEnabled: MutableState<Boolean>,
) {
    // The label truncates rather than rounds, so 12.7 shows as "Floaters: 12".
    val current = getFloatersCount(floatersCount).toInt()
    DetailSlider(
        detailName = "Floaters: $current",
        value = getFloatersCount(floatersCount),
        valueRange = 0f..30f,
        onValueChange = remember(floatersCount) { FloatersCountChanged(floatersCount) },
    )
    RowToggle(
        rowName = "Blue Field Phenomenon",
        checked = getBlueFieldEnabled(blueFieldEnabled),
        onCheckedChange = remember(blueFieldEnabled) { BlueFieldEnabledChanged(blueFieldEnabled) },
    )
}
