package com.an1.ca.presentation.screens.splash

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Types the tagline out one character at a time over roughly one second
private suspend fun typeTagline(tagline: String, typedText: MutableState<String>) {
    // Integer division: 20 characters wait 50 ms each; an empty tagline throws
    // ArithmeticException.
    val delayTime = 1000 / tagline.length
    for (i in tagline.indices) {
        delay(delayTime.toLong())
        typedText.value = tagline.substring(0, i + 1)
    }
}
