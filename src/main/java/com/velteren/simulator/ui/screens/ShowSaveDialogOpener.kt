/*
 * Callback that sets the shared save-dialog flag to true when invoked.
 */
package com.velteren.simulator.ui.screens

import androidx.compose.runtime.MutableState

class ShowSaveDialogOpener(private val showSaveDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSaveDialog.value = true
    }
}
