package com.an1.ca.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.an1.ca.presentation.theme.AN1Colors

/** Asks before a download and its APK file are deleted. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AN1DeleteDownloadDialog(
    appName: String,
    versionStr: String,
    fileSizeStr: String?,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    val dismiss = remember(onDismiss) { AN1DeleteDownloadDialogDismiss(onDismiss) }
    Dialog(onDismissRequest = dismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(24.dp))
                .background(AN1Colors.darkSurfaceElevated)
                // Taps on the card itself do nothing (they must not reach the scrim).
                .clickable(remember { MutableInteractionSource() }, null, onClick = AN1DeleteDownloadDialogNoop)
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Icon(Icons.Filled.Delete, contentDescription = null, tint = Color(0xFFFF5252), modifier = Modifier.size(36.dp))
            Text("Delete download?", color = AN1Colors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(appName, color = AN1Colors.textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            val details = AN1DeleteDownloadDialogDetails(versionStr, fileSizeStr)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) { details(this) }
            Text("The downloaded APK file will be removed.", color = AN1Colors.textSecondary, fontSize = 13.sp)
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
                TextButton(onClick = dismiss) { Text("Cancel", color = AN1Colors.textSecondary) }
                Button(onClick = onConfirm, colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF5252))) {
                    Text("Delete", fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
