package com.velteren.simulator.ui.components

/**
 * How VelteRenOverlay moves its noise tiles. SymptomLog stores the name, RandomNoise by default.
 */
enum class SnowMotionPattern {
    RandomNoise,
    HorizontalShift,
    Circular
}
