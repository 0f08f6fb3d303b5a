/*
 * Returns the latest raw gyroscope reading as Compose state, so a caller recomposes on each sensor
 * event without polling. The value is an angular rate, not an accumulated angle, so it falls back
 * toward zero once the device stops turning.
 */
package com.velteren.simulator.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext

/**
 * The device's motion as the gyroscope's x and y rates, or Offset.Zero on a device without one.
 * Listens while composed and unregisters when it leaves.
 */
@Composable
fun rememberSensorOffsets(): Offset {
    val context = LocalContext.current
    var offset by remember { mutableStateOf(Offset.Zero) }
    // Keyed on context: a new context unregisters the old listener and registers a fresh one.
    DisposableEffect(context) {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                // values[0] and values[1] are rotation rates in radians per second around the
                // device's x and y axes; z is ignored.
                offset = Offset(event.values[0], event.values[1])
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
        }
        if (gyroscope != null) {
            sensorManager.registerListener(listener, gyroscope, SensorManager.SENSOR_DELAY_GAME)
        }
        onDispose { sensorManager.unregisterListener(listener) }
    }
    return offset
}
