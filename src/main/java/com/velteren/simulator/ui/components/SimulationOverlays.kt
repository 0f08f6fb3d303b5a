package com.velteren.simulator.ui.components

import android.graphics.Bitmap
import android.graphics.Color as AndroidColor
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlin.math.PI
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

@Composable
fun VelteRenOverlay(
    intensity: Float,
    grainSize: Float,
    speed: Float,
    motionPattern: SnowMotionPattern,
    modifier: Modifier = Modifier
) {
    // At near-zero intensity nothing is composed, and no frame loop starts either.
    if (intensity <= 0.01f) return

    // Generate base noise once
    val noiseBitmap = remember { createNoiseBitmap(256, 256) }

    // Animation offset
    val tickState = remember { mutableFloatStateOf(0f) }
    val tick by tickState
    
    // Use LaunchedEffect with a key derived from speed
    LaunchedEffect(speed) {
        // The start time is taken anew each time speed changes and restarts this effect, so tick
        // drops back near zero and the pattern jumps rather than continuing at the new rate.
        val startTime = System.nanoTime()
        while (true) {
            // Each pass waits for the next frame. The loop ends when the effect is cancelled on
            // leaving composition or when speed changes.
            withFrameNanos(VelteRenTickLambda(startTime, speed, tickState))
        }
    }

    Canvas(modifier = modifier.fillMaxSize()) {
        val w = size.width
        val h = size.height
        
        // Reading tick redraws the noise every frame, so random noise flickers as well
        val frameTick = tick

        // Calculate offsets based on pattern
        var offsetX = 0f
        var offsetY = 0f
        
        val bitmapSize = 256f
        
        when (motionPattern) {
            SnowMotionPattern.HorizontalShift -> {
                // The offset wraps at two tile widths, and the draw loop wraps it again to one
                // tile. For example, tick 6 gives 600 % 512 = 88, which is drawn as a shift of
                // -88.
                offsetX = (tick * 100f) % (bitmapSize * 2)
                // Add slight vertical jitter
                offsetY = Random.nextFloat() * 20f
            }
            SnowMotionPattern.Circular -> {
                offsetX = cos(tick.toDouble()).toFloat() * 50f
                offsetY = sin(tick.toDouble()).toFloat() * 50f
                // Add noise to circular
                offsetY += Random.nextFloat() * 20f
            }
            SnowMotionPattern.RandomNoise -> {
                // Jump to a random source offset every frame,
                // which creates a flickering static effect
                offsetX = Random.nextFloat() * bitmapSize * 2
                offsetY = Random.nextFloat() * bitmapSize * 2
            }
        }
        
        // Tiles needed to cover the screen at the scaled grain size, plus a margin for scrolling
        val tilesX = ceil(w / grainSize / bitmapSize).toInt() + 2
        val tilesY = ceil(h / grainSize / bitmapSize).toInt() + 2
        
        // Scale the tiled noise by grainSize
        withTransform({
            // Scaling from the origin lets tile positions stay in bitmap pixels, so each 256 tile
            // covers 256 × grainSize screen pixels.
            scale(grainSize, grainSize, pivot = Offset.Zero)
        }) {
            // Shift the tiles opposite to the pattern offset
            val finalOffX = -offsetX
            val finalOffY = -offsetY
            
            // Starting one tile before the origin covers the gap left when the tiles shift by up
            // to one tile width plus the random jitter.
            for (x in -1 until tilesX) {
                for (y in -1 until tilesY) {
                    // Screen blending only brightens what lies below. At full intensity the grain
                    // alpha is 0.5.
                    drawImage(
                        image = noiseBitmap,
                        topLeft = Offset(x * bitmapSize + (finalOffX % bitmapSize), y * bitmapSize + (finalOffY % bitmapSize)),
                        alpha = intensity * 0.5f, // Grain usually soft
                        blendMode = BlendMode.Screen
                    )
                }
            }
        }
    }
}

fun createNoiseBitmap(width: Int, height: Int): ImageBitmap {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val pixels = IntArray(width * height)
    for (i in pixels.indices) {
        val gray = Random.nextInt(0, 256)
        // About half of the pixels stay fully transparent
        if (Random.nextFloat() > 0.5f) {
            pixels[i] = 0
        } else {
            // Only black and white
            val value = if (Random.nextBoolean()) 255 else 0
            // The upper bound is exclusive, so alpha ranges from 20 to 149.
            val alpha = Random.nextInt(20, 150) // Subtle grain
            pixels[i] = AndroidColor.argb(alpha, value, value, value)
        }
    }
    // The stride equals width because the rows are packed with no padding.
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
    return bitmap.asImageBitmap()
}

@Composable
fun FloatersOverlay(
    count: Int,
    sensorOffset: Offset,
    modifier: Modifier = Modifier
) {
    if (count == 0) return

    // State: List of particles
    val particles = remember(count) {
        List(count) {
            val type = if (Random.nextFloat() > 0.7f) 1 else 0 // 30% "Strands" (type 1), 70% "Blobs" (type 0)
            val x = Random.nextFloat()
            val y = Random.nextFloat()
            // r lies in [0.01, 0.05).
            val r = Random.nextFloat() * 0.04f + 0.01f // Size 1% - 5% of width
            Floater(
                x = x,
                y = y,
                r = r,
                type = type,
                vx = 0f,
                vy = 0f,
                points = if (type == 1) {
                    // A strand has 3 to 7 points, each offset between -0.075 and 0.075 of the
                    // screen.
                    List(Random.nextInt(3, 8)) { 
                        // Local offsets of the strand's squiggle
                        Offset((Random.nextFloat() - 0.5f) * 0.15f, (Random.nextFloat() - 0.5f) * 0.15f) 
                    }
                } else emptyList()
            )
        }
    }

    // Nudge velocities by the sensor offset
    LaunchedEffect(sensorOffset) {
        // Each new sensor offset adds to the velocities, which FloatersTickLambda damps every
        // frame. An x of 10 adds 0.005 of the screen width per frame.
        particles.forEach { p ->
            p.vx += sensorOffset.x * 0.0005f
            p.vy += sensorOffset.y * 0.0005f
        }
    }

    // Floaters move in place, so a frame count tells the canvas to redraw them
    val frameCount = remember { mutableIntStateOf(0) }
    // Keyed on the list, so a new count's floaters are the ones that move
    LaunchedEffect(particles) {
        while (true) {
            withFrameNanos(FloatersTickLambda(particles))
            frameCount.intValue++
        }
    }

    Canvas(modifier = modifier.fillMaxSize()) {
        val frame = frameCount.intValue
        particles.forEach { p ->
            val cx = p.x * size.width
            val cy = p.y * size.height
            // Both blob size and stroke width scale with width alone, which keeps blobs round on
            // non-square screens.
            val radius = p.r * size.width
            
            if (p.type == 0) {
                // Render "Blob"
                drawCircle(
                    color = Color.Black.copy(alpha = 0.1f),
                    radius = radius,
                    center = Offset(cx, cy)
                )
                // Inner core
                drawCircle(
                    color = Color.DarkGray.copy(alpha = 0.2f),
                    radius = radius * 0.8f,
                    center = Offset(cx, cy),
                    style = Stroke(width = 2f)
                )
            } else {
                // Render "Strand"
                val path = Path().apply {
                    moveTo(cx, cy)
                    p.points.forEach { offset ->
                         val rx = offset.x * size.width 
                         val ry = offset.y * size.height
                         
                         // Basic non-rotated local
                         lineTo(cx + rx, cy + ry)
                    }
                }
                drawPath(
                    path = path,
                    color = Color.Black.copy(alpha = 0.15f),
                    style = Stroke(width = radius * 0.3f, cap = StrokeCap.Round, join = StrokeJoin.Round)
                )
            }
        }
    }
}

@Composable
fun AuraOverlay(
    intensity: Float,
    type: AuraType,
    modifier: Modifier = Modifier
) {
    if (intensity <= 0.01f) return

    val rotationState = remember { mutableFloatStateOf(0f) }
    val pulseState = remember { mutableFloatStateOf(0f) }
    val rotation by rotationState
    val pulse by pulseState

    LaunchedEffect(Unit) {
        val start = System.nanoTime()
        while (true) {
            withFrameNanos(AuraOverlayTickLambda(start, rotationState, pulseState))
        }
    }

    Canvas(modifier = modifier.fillMaxSize()) {
        val w = size.width
        val h = size.height
        val cx = w / 2
        val cy = h / 2
        val minDim = size.minDimension
        
        when(type) {
            AuraType.Fortification -> {
                // Dashed arc
                val radius = minDim * 0.3f * (1f + (intensity * 0.5f))
                
                // Rotates slowly
                rotate(rotation, pivot = Offset(cx, cy)) {
                    val rect = Rect(cx - radius, cy - radius, cx + radius, cy + radius)
                    // The gradient fades to transparent at half a turn, so only part of the 160°
                    // arc shows. Dashes alternate 10 px on and 10 px off, and the stroke width is
                    // 30 to 50 px.
                    drawArc(
                        brush = Brush.sweepGradient(
                            0f to Color.Transparent,
                            0.2f to Color.White.copy(alpha = 0.9f),
                            0.3f to Color(0xFFE0E0FF).copy(alpha = 0.8f),
                            0.5f to Color.Transparent,
                            1f to Color.Transparent,
                            center = Offset(cx, cy)
                        ),
                        startAngle = 0f,
                        sweepAngle = 160f,
                        useCenter = false,
                        topLeft = rect.topLeft,
                        size = Size(radius * 2, radius * 2),
                        alpha = intensity,
                        style = Stroke(width = 40f + (pulse * 10f), pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f))
                    )
                }
            }
            AuraType.Scotoma -> {
                // Central blind spot
                val radius = minDim * 0.2f * (1f + intensity)
                
                // Reading pulse redraws the scotoma along with the animation
                val pStr = pulse
                
                drawCircle(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            Color.White.copy(alpha = 0.9f),
                            Color.Gray.copy(alpha = 0.5f),
                            Color.Transparent
                        ),
                        center = Offset(cx, cy),
                        radius = radius
                    ),
                    radius = radius,
                    center = Offset(cx, cy),
                    alpha = intensity
                )
            }
        }
    }
}

@Composable
fun PhotopsiaOverlay(
    intensity: Float,
    modifier: Modifier = Modifier
) {
    if (intensity <= 0.01f) return

    // State: Flashes
    val flashes = remember { mutableStateListOf<Flash>() }
    
    // Spawn logic: higher intensity means shorter intervals between flashes
    LaunchedEffect(intensity) {
        while(true) {
             // The interval is 200 ms at intensity 1 and 1700 ms at 0.5. The delay is drawn from
             // its upper half, so at 0.5 it is 850 to 1699 ms.
             val interval = (200 + (1f - intensity) * 3000).toLong()
             delay(Random.nextLong(interval / 2, interval))
             
             flashes.add(Flash(
                 x = Random.nextFloat(),
                 y = Random.nextFloat(),
                 size = 0.1f + (Random.nextFloat() * 0.5f),
                 life = 1.0f,
                 color = if(Random.nextBoolean()) Color.White else Color(0xFFFFFFA0) // white or pale yellow
             ))
        }
    }
    
    // Loop to decay life
    LaunchedEffect(Unit) {
        while(true) {
            withFrameNanos(PhotopsiaFlashTickLambda(flashes))
        }
    }
    
    // Reading the state list here recomposes when flashes are added or removed, so the Canvas
    // exists only while there are flashes to draw.
    if (flashes.isNotEmpty()) {
        Canvas(modifier = modifier.fillMaxSize()) {
            flashes.forEach { f ->
                val cx = f.x * size.width
                val cy = f.y * size.height
                val r = f.size * size.minDimension
                
                 drawCircle(
                     brush = Brush.radialGradient(
                         colors = listOf(
                             f.color.copy(alpha = f.life * 0.8f),
                             f.color.copy(alpha = 0f)
                         ),
                         center = Offset(cx, cy),
                         radius = r
                     ),
                     radius = r,
                     center = Offset(cx, cy)
                 )
            }
        }
    }
}

@Composable
fun GlareOverlay(
    enabled: Boolean,
    modifier: Modifier = Modifier
) {
    if (!enabled) return
    
    // Starbursts: rays and a glowing core around three bright points
    Canvas(modifier = modifier.fillMaxSize(), onDraw = GlareDrawLambda)
}

@Composable
fun HaloOverlay(
    haloEnabled: Boolean,
    nearHaloEnabled: Boolean,
    modifier: Modifier = Modifier
) {
    if (!haloEnabled && !nearHaloEnabled) return

    Canvas(modifier = modifier.fillMaxSize()) {
         val cx = size.width / 2
         val cy = size.height / 2
         val maxR = size.minDimension
         
         if (haloEnabled) {
             // Rainbow/red ring around center
             val haloR = maxR * 0.4f
             // Colour shows only between 0.5 and 0.8 of haloR, which is 0.2 to 0.32 of the smaller
             // side.
             drawCircle(
                 brush = Brush.radialGradient(
                     0.5f to Color.Transparent,
                     0.6f to Color.Red.copy(alpha = 0.2f),
                     0.65f to Color.Green.copy(alpha = 0.2f),
                     0.7f to Color.Blue.copy(alpha = 0.2f),
                     0.8f to Color.Transparent,
                     center = Offset(cx, cy),
                     radius = haloR
                 ),
                 radius = haloR,
                 center = Offset(cx, cy)
             )
         }
         
         if (nearHaloEnabled) {
             // Light ring fading to a dark edge
             val nearR = maxR * 0.6f
             // The circle radius matches the gradient radius, so the darkest stop lands on the
             // circle's rim and nothing is drawn outside it.
             drawCircle(
                 brush = Brush.radialGradient(
                     0.2f to Color.Transparent,
                     0.8f to Color.White.copy(alpha = 0.3f),
                     1.0f to Color.Black.copy(alpha = 0.8f),
                     center = Offset(cx, cy),
                     radius = nearR
                 ),
                 radius = nearR,
                 center = Offset(cx, cy)
             )
         }
    }
}

@Composable
fun BlueFieldOverlay(
    enabled: Boolean,
    modifier: Modifier = Modifier
) {
    if (!enabled) return
    
    // Blue field entoptic phenomenon: tiny moving dots in near-peripheral vision
    // Simulated by tiny, fast-moving bright dots

    val dotCount = 100
    val dots = remember {
        List(dotCount) {
            BlueFieldDot() 
        }
    }
    
    // Animation loop
    LaunchedEffect(Unit) {
        while(true) {
            withFrameNanos(BlueFieldTickLambda(dots))
        }
    }
    
    Canvas(modifier = modifier.fillMaxSize()) {
        val w = size.width
        val h = size.height
        
        dots.forEach { d ->
             // Fade in and out based on t
             val alpha = sin(d.t * PI).toFloat()
             
             drawCircle(
                 color = Color.White.copy(alpha = alpha * 0.6f),
                 radius = 3.dp.toPx(),
                 center = Offset(d.x * w, d.y * h)
             )
        }
    }
}

@Composable
fun PalinopsiaOverlay(
    enabled: Boolean,
    modifier: Modifier = Modifier
) {
    if (!enabled) return

    // The afterimage is a snapshot of what the whole view drew a moment ago, laid over the live
    // picture and fading until the next snapshot replaces it.
    val view = LocalView.current
    var afterimage by remember { mutableStateOf<ImageBitmap?>(null) }
    var fade by remember { mutableFloatStateOf(0f) }

    LaunchedEffect(view) {
        while (true) {
            if (view.width > 0 && view.height > 0) {
                val snapshot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(android.graphics.Canvas(snapshot))
                afterimage = snapshot.asImageBitmap()
            }
            // Ten steps of 100 ms fade the afterimage from 0.5 to 0.05.
            for (step in 10 downTo 1) {
                fade = step * 0.05f
                delay(100)
            }
        }
    }

    Canvas(modifier = modifier.fillMaxSize()) {
        afterimage?.let {
            drawImage(it, dstSize = IntSize(size.width.toInt(), size.height.toInt()), alpha = fade)
        }
    }
}
