package com.velteren.simulator.audio

/**
 * The sounds TinnitusPlayer makes. SymptomLog stores the name, PureTone by default.
 */
enum class TinnitusType {
    PureTone,
    WhiteNoise,
    Pulsatile
}
