/*
 * Builds a HistoryViewModel with the given repository, and throws IllegalArgumentException for any
 * other requested class.
 */
package com.velteren.simulator.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.velteren.simulator.data.repository.SymptomRepository

class HistoryViewModelFactory(private val repository: SymptomRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The unchecked cast holds because T is HistoryViewModel or one of its supertypes.
        if (modelClass.isAssignableFrom(HistoryViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return HistoryViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
