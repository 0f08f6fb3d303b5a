/*
 * Each pair only reads or writes the value of the Compose state object passed in, with no state of
 * its own and no clamping of input. Writes go through MutableState or MutableFloatState, so every
 * composable that read the old value recomposes. The floater count is held as a Float here.
 */
package com.velteren.simulator.ui.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.velteren.simulator.ui.components.AuraType
import com.velteren.simulator.ui.components.SnowMotionPattern

// Reads and writes of the simulator settings that SimulatorScreen hands to its control panel.

internal fun getSnowIntensity(state: MutableFloatState): Float = state.floatValue

/**
 * No range check: the value is stored exactly as given, so any limit has to come from the caller.
 */
internal fun setSnowIntensity(state: MutableFloatState, value: Float) { state.floatValue = value }

internal fun getSnowGrainSize(state: MutableFloatState): Float = state.floatValue

internal fun setSnowGrainSize(state: MutableFloatState, value: Float) { state.floatValue = value }

internal fun getSnowSpeed(state: MutableFloatState): Float = state.floatValue

internal fun setSnowSpeed(state: MutableFloatState, value: Float) { state.floatValue = value }

internal fun getSnowPattern(state: MutableState<SnowMotionPattern>): SnowMotionPattern = state.value

internal fun setSnowPattern(state: MutableState<SnowMotionPattern>, value: SnowMotionPattern) { state.value = value }

internal fun getFloatersCount(state: MutableFloatState): Float = state.floatValue

internal fun setFloatersCount(state: MutableFloatState, value: Float) { state.floatValue = value }

/**
 * Writing the value it already holds leaves the Compose state unchanged, so nothing recomposes.
 */
internal fun getBlueFieldEnabled(state: MutableState<Boolean>): Boolean = state.value

internal fun setBlueFieldEnabled(state: MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun setAuraIntensity(state: MutableFloatState, value: Float) { state.floatValue = value }

internal fun setPhotopsiaIntensity(state: MutableFloatState, value: Float) { state.floatValue = value }

internal fun getAuraType(state: MutableState<AuraType>): AuraType = state.value

internal fun setAuraType(state: MutableState<AuraType>, value: AuraType) { state.value = value }
