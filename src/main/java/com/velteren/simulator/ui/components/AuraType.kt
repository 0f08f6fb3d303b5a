package com.velteren.simulator.ui.components

/**
 * The aura shapes that AuraOverlay draws. SymptomLog stores the name, Scotoma by default.
 */
enum class AuraType {
    Scotoma,
    Fortification
}
