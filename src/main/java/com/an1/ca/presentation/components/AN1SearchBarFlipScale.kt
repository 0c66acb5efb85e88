package com.an1.ca.presentation.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.KeyframesSpec

// Short pulse during the first 1.2 s, then resting scale until the 4 s cycle ends.
internal object AN1SearchBarFlipScale : (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    override fun invoke(keyframes: KeyframesSpec.KeyframesSpecConfig<Float>) {
        keyframes.durationMillis = 4000
        with(keyframes) {
            (1f at 0).using(FastOutSlowInEasing)
            // Peaks 8% larger at 0.6 s, easing back to 1 by 1.2 s.
            (1.08f at 600).using(FastOutSlowInEasing)
            (1f at 1200).using(FastOutSlowInEasing)
        }
        // Ends at 1, the same as the start, so repeating cycles meet without a visible jump.
        with(keyframes) { 1f at 4000 }
    }
}
