/*
 * Draws the splash and self-update pages in Jetpack Compose, each inside SplashPanel so all share
 * the same dark, centred column. SplashScreenContent starts a coroutine that writes growing
 * prefixes of the tagline into remembered state, so the text recomposes one character at a time.
 * The update, downloading and downloaded pages only display the AppUpdateInfo and progress values
 * handed to them, and they report taps through callbacks. When forceUpdate is true, the Skip and
 * Later buttons are left out, so the only action offered is Update or Install.
 */
package com.an1.ca.presentation.screens.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.an1.ca.R
import com.an1.ca.presentation.theme.AN1Colors
import com.an1.ca.presentation.theme.AN1TypographyTokens
import kotlinx.coroutines.delay

private const val TAGLINE = "Apps & games, ready to install"

// Types the tagline out one character at a time over roughly one second
private suspend fun typeTagline(tagline: String, typedText: MutableState<String>) {
    // Integer milliseconds per character: the 30-character tagline gives 1000 / 30 = 33 ms, about
    // 990 ms in total; an empty tagline would divide by zero, so it must be non-empty.
    val delayTime = 1000 / tagline.length
    for (i in tagline.indices) {
        delay(delayTime.toLong())
        // Showing the prefix through index i means the last step sets the whole tagline.
        typedText.value = tagline.substring(0, i + 1)
    }
}

@Composable
fun SplashScreenContent() {
    // remember keeps the typed text across recompositions, and it starts empty, so the first frame
    // shows only the logo.
    val typedText = remember { mutableStateOf("") }
    // Keyed on Unit, the effect starts once when this enters composition and is cancelled when it
    // leaves, which stops the typing at the next delay.
    LaunchedEffect(Unit) { typeTagline(TAGLINE, typedText) }
    SplashPanel {
        Image(painterResource(R.drawable.an1_logo), contentDescription = "AN1 logo", modifier = Modifier.size(120.dp))
        Text(typedText.value, color = AN1Colors.TextSecondary, style = AN1TypographyTokens.Metadata)
    }
}

@Composable
fun UpdateDialogScreen(updateInfo: AppUpdateInfo, onUpdateClick: () -> Unit, onSkipClick: () -> Unit) {
    SplashPanel {
        Text(updateInfo.title, color = AN1Colors.TextPrimary, style = AN1TypographyTokens.ScreenTitle)
        Text(updateInfo.message, color = AN1Colors.TextSecondary, textAlign = TextAlign.Center)
        Text("Version ${updateInfo.versionName}", color = AN1Colors.TextTertiary, style = AN1TypographyTokens.Metadata)
        PrimaryButton("Update", onUpdateClick)
        if (!updateInfo.forceUpdate) {
            TextButton(onClick = onSkipClick) { Text("Skip", color = AN1Colors.TextSecondary) }
        }
    }
}

@Composable
fun DownloadingUpdateScreen(updateInfo: AppUpdateInfo, progress: Float, speed: String, sizeText: String) {
    SplashPanel {
        Text("Downloading update…", color = AN1Colors.TextPrimary, style = AN1TypographyTokens.ScreenTitle)
        // Progress is clamped to 0..1 here and in the percentage below, so out-of-range values
        // show as an empty or full bar.
        LinearProgressIndicator(
            progress = progress.coerceIn(0f, 1f),
            modifier = Modifier.fillMaxWidth(),
            color = AN1Colors.PrimaryPurple,
            trackColor = AN1Colors.DarkSurfaceVariant
        )
        // For example, 0.456 becomes 45.6, and toInt truncates it to 45%.
        Text("${(progress.coerceIn(0f, 1f) * 100).toInt()}%", color = AN1Colors.TextPrimary)
        // Speed and size strings are shown as given, so any formatting is done by the caller.
        Text(speed, color = AN1Colors.TextSecondary)
        Text(sizeText, color = AN1Colors.TextSecondary)
    }
}

@Composable
fun DownloadedUpdateScreen(updateInfo: AppUpdateInfo, onRetryInstall: () -> Unit, onDismissClick: () -> Unit) {
    SplashPanel {
        Text("Update downloaded", color = AN1Colors.TextPrimary, style = AN1TypographyTokens.ScreenTitle)
        PrimaryButton("Install", onRetryInstall)
        if (!updateInfo.forceUpdate) {
            TextButton(onClick = onDismissClick) { Text("Later", color = AN1Colors.TextSecondary) }
        }
    }
}

// Dark full-screen page with its content centred in a column
@Composable
private fun SplashPanel(content: @Composable ColumnScope.() -> Unit) {
    // The Box centres the column vertically, and the column places its children 16 dp apart inside
    // 32 dp of padding.
    Box(Modifier.fillMaxSize().background(AN1Colors.DarkBackground), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = content
        )
    }
}

@Composable
private fun PrimaryButton(text: String, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = AN1Colors.PrimaryPurple, contentColor = AN1Colors.TextPrimary)
    ) { Text(text) }
}
