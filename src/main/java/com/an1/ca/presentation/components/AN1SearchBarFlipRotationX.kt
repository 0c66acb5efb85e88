package com.an1.ca.presentation.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.KeyframesSpec

// One full turn in the first 1.2 s, then held until the 4 s cycle ends.
internal object AN1SearchBarFlipRotationX : (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    override fun invoke(keyframes: KeyframesSpec.KeyframesSpecConfig<Float>) {
        keyframes.durationMillis = 4000
        with(keyframes) {
            (0f at 0).using(FastOutSlowInEasing)
            (360f at 1200).using(FastOutSlowInEasing)
        }
        // Holds 360° from 1.2 s to 4 s; 360° looks the same as 0°, so the loop restart shows no
        // jump.
        with(keyframes) { 360f at 4000 }
    }
}
