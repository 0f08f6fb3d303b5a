/*
 * Shows a modal dialog where the user rates anxiety, depression, stress, sleep and energy on
 * sliders, types triggers and notes, and can mark the entry as a preset. Each input lives in local
 * remembered state that only this dialog reads. Pressing Save passes all the values to onSave in
 * one call, while Cancel or a dismiss request calls onDismiss. Save does not close the dialog, so
 * the caller must stop showing it.
 */
package com.velteren.simulator.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun SaveLogDialog(
    onDismiss: () -> Unit,
    onSave: (Int, Int, String, Boolean, Int, Float, Int, String, String) -> Unit
) {
    // These defaults apply each time the dialog enters composition, since remember keeps edits
    // across recompositions only while the dialog stays shown.
    var anxiety by remember { mutableFloatStateOf(5f) }
    var energy by remember { mutableFloatStateOf(5f) }
    var depression by remember { mutableFloatStateOf(0f) }
    var sleep by remember { mutableFloatStateOf(7f) }
    var stress by remember { mutableFloatStateOf(5f) }
    var note by remember { mutableStateOf("") }
    var triggers by remember { mutableStateOf("") }
    var isPreset by remember { mutableStateOf(false) }

    // The onSave arguments follow a different order from the controls: anxiety, energy, note,
    // isPreset, depression, sleep, stress, a fixed text value, then triggers.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Log Current State") },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                // With steps = 9 on a 0 to 10 range the slider has 11 stops one unit apart, so it
                // snaps to whole numbers for both the label and the toInt value that is saved.
                Text("Anxiety: ${anxiety.toInt()}/10", style = MaterialTheme.typography.bodySmall)
                Slider(value = anxiety, onValueChange = { anxiety = it }, valueRange = 0f..10f, steps = 9)
                
                Text("Depression: ${depression.toInt()}/10", style = MaterialTheme.typography.bodySmall)
                Slider(value = depression, onValueChange = { depression = it }, valueRange = 0f..10f, steps = 9)

                Text("Stress: ${stress.toInt()}/10", style = MaterialTheme.typography.bodySmall)
                Slider(value = stress, onValueChange = { stress = it }, valueRange = 0f..10f, steps = 9)

                Text("Sleep: ${"%.1f".format(sleep)} hrs", style = MaterialTheme.typography.bodySmall)
                // With steps = 23 over 0 to 12 the slider has 25 stops half an hour apart, so 7.5
                // shows as "7.5 hrs". Sleep is the only reading passed to onSave as a Float, which
                // keeps the half hour.
                Slider(value = sleep, onValueChange = { sleep = it }, valueRange = 0f..12f, steps = 23)
                
                Text("Energy: ${energy.toInt()}/10", style = MaterialTheme.typography.bodySmall)
                Slider(value = energy, onValueChange = { energy = it }, valueRange = 0f..10f, steps = 9)

                // The triggers text is passed on exactly as typed, and this dialog does no comma
                // splitting.
                OutlinedTextField(
                    value = triggers,
                    onValueChange = { triggers = it },
                    label = { Text("Triggers (comma-separated)") },
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)
                )

                OutlinedTextField(
                    value = note,
                    onValueChange = { note = it },
                    label = { Text("Notes") },
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)
                )

                Row(verticalAlignment = Alignment.CenterVertically) {
                    // isPreset goes to onSave as its fourth argument.
                    Checkbox(checked = isPreset, onCheckedChange = { isPreset = it })
                    Text("Save as Config Preset")
                }
            }
        },
        confirmButton = {
            Button(onClick = { 
                onSave(anxiety.toInt(), energy.toInt(), note, isPreset, depression.toInt(), sleep, stress.toInt(), "", triggers) 
            }) { Text("Save") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}
