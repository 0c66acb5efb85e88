package com.an1.ca.presentation.components

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.an1.ca.R
import com.an1.ca.presentation.theme.AN1Colors
import com.an1.ca.presentation.theme.AN1TypographyTokens

/** A search field look (a tap opens search) with Favorites and Telegram buttons beside it. */
@Composable
fun AN1SearchBar(
    placeholder: String,
    onSearchClicked: () -> Unit,
    onFavoritesClicked: () -> Unit = {},
    onTelegramClicked: () -> Unit = {}
) {
    val transition = rememberInfiniteTransition(label = "searchFlip")
    val rotationX = transition.animateFloat(
        0f, 360f, infiniteRepeatable(keyframes(AN1SearchBarFlipRotationX)), label = "rotationX"
    )
    val scale = transition.animateFloat(
        1f, 1f, infiniteRepeatable(keyframes(AN1SearchBarFlipScale)), label = "scale"
    )
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .weight(1f)
                .height(46.dp)
                .clip(RoundedCornerShape(23.dp))
                .background(AN1Colors.darkSurfaceVariant)
                .clickable(onClick = onSearchClicked)
                .padding(horizontal = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Default.Search,
                contentDescription = null,
                tint = AN1Colors.textSecondary,
                modifier = Modifier.size(20.dp).graphicsLayer {
                    this.rotationX = rotationX.value
                    scaleX = scale.value
                    scaleY = scale.value
                }
            )
            Spacer(Modifier.width(10.dp))
            Text(placeholder, style = AN1TypographyTokens.Metadata, color = AN1Colors.textTertiary, maxLines = 1)
        }
        IconButton(onClick = onFavoritesClicked) {
            Icon(Icons.Default.Favorite, contentDescription = "Favorites", tint = AN1Colors.textPrimary)
        }
        IconButton(onClick = onTelegramClicked) {
            Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Telegram", tint = AN1Colors.textPrimary)
        }
    }
}

/** The app logo inside a spinning progress ring, centred in all the space given. */
@Composable
fun AN1LogoLoader() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(72.dp), color = AN1Colors.electricGreen, strokeWidth = 3.dp)
        Image(painterResource(R.drawable.an1_logo), contentDescription = "AN1 logo", modifier = Modifier.size(40.dp))
    }
}

@Composable
fun AN1ServerErrorScreen(onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(Icons.Default.CloudOff, contentDescription = null, tint = AN1Colors.textTertiary, modifier = Modifier.size(56.dp))
        Spacer(Modifier.height(16.dp))
        Text("Can't reach the server", style = AN1TypographyTokens.SectionTitle, color = AN1Colors.textPrimary)
        Spacer(Modifier.height(6.dp))
        Text(
            "Check your connection and try again.",
            style = AN1TypographyTokens.Metadata,
            color = AN1Colors.textSecondary,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(20.dp))
        Button(onClick = onRetry, colors = ButtonDefaults.buttonColors(containerColor = AN1Colors.electricGreen)) {
            Text("Retry", color = AN1Colors.textPrimary)
        }
    }
}

@Composable
fun AN1ExitDialog(onDismiss: () -> Unit, onExitConfirmed: () -> Unit) {
    AlertDialog(
        onDismissRequest = AN1ExitDialogDismiss(onDismiss),
        title = { Text("Exit app?") },
        text = { Text("Do you want to close the app?") },
        confirmButton = { TextButton(onClick = onExitConfirmed) { Text("Exit", color = AN1Colors.electricGreen) } },
        dismissButton = { TextButton(onClick = AN1ExitDialogDismiss(onDismiss)) { Text("Cancel") } },
        containerColor = AN1Colors.darkSurfaceElevated,
        titleContentColor = AN1Colors.textPrimary,
        textContentColor = AN1Colors.textSecondary
    )
}

@Composable
fun AN1InfiniteLoadingFooter() {
    Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(24.dp), color = AN1Colors.electricGreen, strokeWidth = 2.dp)
    }
}

/** A grey placeholder shaped like an app row: icon, name line and a shorter line. */
@Composable
fun AN1SkeletonAppItem() {
    val grey = AN1Colors.darkSurfaceVariant
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(Modifier.size(56.dp).clip(RoundedCornerShape(12.dp)).background(grey))
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Box(Modifier.fillMaxWidth(0.6f).height(14.dp).clip(RoundedCornerShape(4.dp)).background(grey))
            Spacer(Modifier.height(8.dp))
            Box(Modifier.fillMaxWidth(0.4f).height(12.dp).clip(RoundedCornerShape(4.dp)).background(grey))
        }
    }
}

@Composable
fun ModFeatureChip(text: String, modifier: Modifier = Modifier) {
    Text(
        text,
        style = AN1TypographyTokens.ModInfo,
        color = AN1Colors.electricGreen,
        maxLines = 1,
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .background(AN1Colors.electricGreen.copy(alpha = 0.12f))
            .padding(horizontal = 6.dp, vertical = 2.dp)
    )
}

@Composable
fun AN1Chip(
    label: String,
    onClick: () -> Unit,
    icon: (@Composable () -> Unit)? = null,
    selected: Boolean = false
) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(if (selected) AN1Colors.electricGreen.copy(alpha = 0.18f) else AN1Colors.darkSurfaceVariant)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        icon?.invoke()
        Text(
            label,
            style = AN1TypographyTokens.Metadata,
            color = if (selected) AN1Colors.textPrimary else AN1Colors.textSecondary,
            maxLines = 1
        )
    }
}
