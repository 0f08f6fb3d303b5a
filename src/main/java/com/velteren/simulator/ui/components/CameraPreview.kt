/*
 * Shows a CameraX preview in Compose that can shake and fade. A per-frame loop writes a random
 * offset into state, and the graphicsLayer reads that offset for translation. The remembered
 * PreviewView is bound to the lifecycle owner in the AndroidView update block and unbound when the
 * composable leaves composition.
 */
package com.velteren.simulator.ui.components

import android.view.ViewGroup
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat

@Composable
fun CameraPreview(
    modifier: Modifier = Modifier,
    vibrationIntensity: Float = 0f,
    opacity: Float = 1f,
    cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA,
    scaleType: PreviewView.ScaleType = PreviewView.ScaleType.FILL_CENTER
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    val vibrationOffset = remember { mutableStateOf(Offset.Zero) }

    // Keyed on the intensity, so a new value cancels the running loop and starts another, and the
    // loop then runs every frame until it is cancelled.
    LaunchedEffect(vibrationIntensity) {
        if (vibrationIntensity > 0) {
            while (true) {
                withFrameNanos {
                    // The offset is centred on zero and spans intensity × 20 on each axis:
                    // intensity 0.5 gives shifts within ±5.
                    val offset = (vibrationIntensity * 20f)
                    vibrationOffset.value = Offset(
                        (Math.random().toFloat() - 0.5f) * offset,
                        (Math.random().toFloat() - 0.5f) * offset
                    )
                }
            }
        } else {
            // Zero or negative intensity puts the preview back at its resting place.
            vibrationOffset.value = Offset.Zero
        }
    }

    // Remembered so the same view and surface provider survive recomposition, and scaleType is
    // applied only when the view is created.
    val previewView = remember {
        PreviewView(context).apply {
            this.scaleType = scaleType
            this.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    // Leaving composition while the lifecycle goes on (the history screen opens) unbinds the camera;
    // the update block binds it again when the preview comes back.
    DisposableEffect(lifecycleOwner) {
        onDispose {
            val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
            cameraProviderFuture.addListener({ cameraProviderFuture.get().unbindAll() }, ContextCompat.getMainExecutor(context))
        }
    }

    AndroidView(
        factory = { previewView },
        modifier = modifier.graphicsLayer {
            // State read inside the layer block changes only the layer, so shaking and fading
            // never rebind the camera.
            translationX = vibrationOffset.value.x
            translationY = vibrationOffset.value.y
            alpha = opacity
        },
        update = { view ->
            val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
            cameraProviderFuture.addListener({
                val cameraProvider = cameraProviderFuture.get()
                val preview = Preview.Builder()
                    .build()
                    .also {
                        it.setSurfaceProvider(previewView.surfaceProvider)
                    }

                try {
                    // Clearing every earlier binding, including one from a previous update run,
                    // comes before binding the chosen camera.
                    cameraProvider.unbindAll()
                    cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, ContextCompat.getMainExecutor(context))
        }
    )
}
