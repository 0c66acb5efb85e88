/*
 * Draws one card in the downloads list, combining a stored DownloadEntity with an optional live
 * DownloadState looked up by the entity's postId. The card shows a thumbnail, a name, and version
 * and size tags. On the right are action buttons picked from the status: delete plus Open or
 * Install when completed, pause plus delete while downloading, resume plus delete when paused, and
 * delete alone otherwise. Below the row, a live progress bar with speed and byte counts appears
 * while downloading, or an amber hint appears when paused. Every click handler comes from a helper
 * that receives the view model, entity, context, nav controller or the shared entityToDelete
 * holder.
 */
package com.an1.ca.presentation.screens.downloads

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.an1.ca.data.local.entity.DownloadEntity
import com.an1.ca.domain.model.DownloadState
import com.an1.ca.presentation.theme.AN1Colors

/**
 * Runs inside a LazyItemScope, so the caller's lazy list supplies one call per index. The caller's
 * entityToDelete holder is not written here; it is only passed to SelectEntityForDelete for the
 * delete buttons.
 */
@Composable
internal fun LazyItemScope.DownloadItemContent(
    items: List<DownloadEntity>,
    index: Int,
    activeStates: State<Map<Int, DownloadState>>,
    navController: NavController,
    viewModel: DownloadsViewModel,
    entityToDelete: MutableState<DownloadEntity?>,
    context: Context
) {
    // The index must be within items, or this access throws before anything is drawn.
    val entity = items[index]
    // This is null when the map has no live entry for this postId, and then only entity.status
    // drives the buttons. Reading activeStates.value during composition means a change to the map
    // recomposes this card.
    val state = activeStates.value[entity.postId]
    // The same shape is used for the clip and the border, so the outline follows the clipped
    // corners exactly.
    val shape = RoundedCornerShape(20.dp)

    // The clip comes before background and clickable, so the gradient and the touch ripple both
    // stay inside the rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(
                brush = Brush.verticalGradient(
                    listOf(Color(0xFF16172B), Color(0xFF10111F))
                )
            )
            .border(
                width = 1.dp,
                brush = Brush.linearGradient(listOf(Color(0x33FFFFFF), Color(0x11FFFFFF))),
                shape = shape
            )
            .clickable(onClick = NavigateToDetails(navController, entity))
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 13.dp, vertical = 13.dp)
        ) {
            // Cache the size and version labels for this entity
            val sizeString = remember(entity.size, entity.totalBytes) {
                // A positive totalBytes wins and goes through formatBytes. Otherwise a non-blank
                // size string is shown, and "APK" is the fallback. For example, totalBytes 0 with
                // size null or "  " gives "APK". This is recomputed only when size or totalBytes
                // changes.
                if (entity.totalBytes > 0) formatBytes(entity.totalBytes)
                else entity.size?.takeIf { it.isNotBlank() } ?: "APK"
            }
            // Recomputed only when entity.version changes.
            val versionStr = remember(entity.version) {
                // Blank or null versions fall back to "1.0" after trimming. For example, " 2.3 "
                // becomes "2.3" here and then "v2.3" below, while "V2.3" is kept as is because the
                // prefix check ignores case.
                val v = entity.version?.trim()?.takeIf { it.isNotBlank() } ?: "1.0"
                if (v.startsWith("v", ignoreCase = true)) v else "v$v"
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The image is cropped into a 54dp rounded square. The darkSurfaceVariant
                // background fills that square before the image arrives or if it never loads.
                AsyncImage(
                    model = entity.thumbnailUrl,
                    contentDescription = entity.appName,
                    modifier = Modifier
                        .size(54.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(AN1Colors.darkSurfaceVariant)
                        .border(1.dp, Color(0x22FFFFFF), RoundedCornerShape(14.dp)),
                    contentScale = ContentScale.Crop
                )

                // Fixed gap between the thumbnail and the text column.
                Spacer(modifier = Modifier.width(10.dp))

                // weight(1f) gives this column whatever width the thumbnail and buttons leave. A
                // long app name therefore ellipsizes instead of pushing the buttons off the card.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // When appName is null, the generic "Application" label is shown in its place.
                    Text(
                        text = entity.appName ?: "Application",
                        color = AN1Colors.textPrimary,
                        fontWeight = FontWeight.Bold,
                        fontSize = 15.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )

                    // FlowRow is marked experimental in this layout library, hence the opt-in. On
                    // a narrow card it wraps the tags onto a second line instead of clipping them.
                    @OptIn(ExperimentalLayoutApi::class)
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        // Receives the already formatted strings, so the tags show "v2.3" and
                        // "APK" style values.
                        VersionAndSizeTags(
                            versionDisplay = versionStr,
                            sizeDisplay = sizeString
                        )
                    }
                }

                // Keeps the buttons from touching the text column.
                Spacer(modifier = Modifier.width(8.dp))

                // The first matching branch wins, so order matters. A stored "completed" status
                // beats any live state. A live Downloading state beats a stored "paused". For
                // example, status "paused" with a live Downloading state shows pause and delete. A
                // null live state with any other status falls to the delete-only branch.
                when {
                    entity.status == "completed" || state is DownloadState.Completed -> {
                        // Delete sits first and the Open or Install button second, spaced 6dp
                        // apart.
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // remember(entity) keeps one handler across recompositions and builds
                            // a new one only when the entity changes under equals.
                            val onDeleteComplete = remember(entity) { SelectEntityForDelete(entity, entityToDelete) }
                            // The red-tinted circular delete button used in every branch, with the
                            // same size and colors each time.
                            IconButton(
                                onClick = onDeleteComplete,
                                modifier = Modifier
                                    .size(34.dp)
                                    .clip(RoundedCornerShape(50))
                                    .background(Color(0xFF221A26))
                                    .border(1.dp, Color(0x33FF453A), RoundedCornerShape(50))
                            ) {
                                Icon(
                                    imageVector = Icons.Filled.Delete,
                                    contentDescription = "Delete",
                                    tint = Color(0xFFFF5252),
                                    modifier = Modifier.size(16.dp)
                                )
                            }
                            
                            // Asked during composition and not cached, so each recomposition of
                            // this card checks the package again.
                            val isInstalled = viewModel.isAppInstalled(entity.packageName)
                            if (isInstalled) {
                                // Shown when the package reports as installed; its handler is
                                // built from the entity and context.
                                Button(
                                    onClick = LaunchAppAction(entity, context),
                                    shape = RoundedCornerShape(16.dp),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = AN1Colors.electricGreen
                                    ),
                                    contentPadding = PaddingValues(horizontal = 11.dp, vertical = 4.dp),
                                    modifier = Modifier.height(34.dp)
                                ) {
                                    // softWrap is off and maxLines is 1, so the label never breaks
                                    // inside the fixed 34dp height.
                                    Text(
                                        text = "Open",
                                        fontSize = 11.sp,
                                        maxLines = 1,
                                        softWrap = false,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            } else {
                                // Shown for a finished download whose package is not installed.
                                // Its handler receives the view model as well as the entity and
                                // context.
                                Button(
                                    onClick = InstallApkAction(viewModel, entity, context),
                                    shape = RoundedCornerShape(16.dp),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = AN1Colors.primaryPurple
                                    ),
                                    contentPadding = PaddingValues(horizontal = 11.dp, vertical = 4.dp),
                                    modifier = Modifier.height(34.dp),
                                    elevation = ButtonDefaults.buttonElevation(
                                        defaultElevation = 3.dp
                                    )
                                ) {
                                    // contentDescription is null because the "Install" text next
                                    // to it already names the action.
                                    Icon(
                                        imageVector = Icons.Filled.Download,
                                        contentDescription = null,
                                        tint = Color.White,
                                        modifier = Modifier.size(12.dp)
                                    )
                                    // Small gap so the download icon and label read as one unit.
                                    Spacer(modifier = Modifier.width(3.dp))
                                    // Uses the same no-wrap settings as the Open label, for the
                                    // same 34dp height.
                                    Text(
                                        text = "Install",
                                        fontSize = 11.sp,
                                        maxLines = 1,
                                        softWrap = false,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                        }
                    }
                    // Reached only when the stored status is not "completed" and the live state is
                    // Downloading.
                    state is DownloadState.Downloading -> {
                        // Top alignment here and in the paused branch lines the buttons up with
                        // the name line.
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // This handler is passed straight in, so it is built again on each
                            // recomposition, unlike the remembered delete handlers.
                            IconButton(
                                onClick = PauseDownloadAction(viewModel, entity),
                                modifier = Modifier
                                    .size(34.dp)
                                    .clip(RoundedCornerShape(50))
                                    .background(AN1Colors.electricGreen.copy(alpha = 0.15f))
                                    .border(1.dp, AN1Colors.electricGreen.copy(alpha = 0.4f), RoundedCornerShape(50))
                            ) {
                                // Green pause icon matching the progress bar color below.
                                Icon(Icons.Filled.Pause, "Pause", tint = AN1Colors.electricGreen, modifier = Modifier.size(15.dp))
                            }
                            
                            // Same remembered delete handler pattern as the completed branch.
                            val onDeleteDownloading = remember(entity) { SelectEntityForDelete(entity, entityToDelete) }
                            IconButton(
                                onClick = onDeleteDownloading,
                                modifier = Modifier
                                    .size(34.dp)
                                    .clip(RoundedCornerShape(50))
                                    .background(Color(0xFF221A26))
                                    .border(1.dp, Color(0x33FF453A), RoundedCornerShape(50))
                            ) {
                                // The same red delete icon as the other branches.
                                Icon(Icons.Filled.Delete, "Delete", tint = Color(0xFFFF5252), modifier = Modifier.size(16.dp))
                            }
                        }
                    }
                    // Reached when the stored status is not "completed" and the live state is not
                    // Downloading. A stored "paused" with no live entry still lands here, so a
                    // paused card survives without live state.
                    state is DownloadState.Paused || entity.status == "paused" -> {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // The resume handler gets both the view model and the entity.
                            IconButton(
                                onClick = ResumeDownloadClick(viewModel, entity),
                                modifier = Modifier
                                    .size(34.dp)
                                    .clip(RoundedCornerShape(50))
                                    .background(AN1Colors.electricGreen.copy(alpha = 0.15f))
                                    .border(1.dp, AN1Colors.electricGreen.copy(alpha = 0.4f), RoundedCornerShape(50))
                            ) {
                                // PlayArrow stands for resume.
                                Icon(Icons.Filled.PlayArrow, "Resume", tint = AN1Colors.electricGreen, modifier = Modifier.size(15.dp))
                            }
                            
                            // Same remembered delete pattern as the other branches.
                            val onDeletePaused = remember(entity) { SelectEntityForDelete(entity, entityToDelete) }
                            IconButton(
                                onClick = onDeletePaused,
                                modifier = Modifier
                                    .size(34.dp)
                                    .clip(RoundedCornerShape(50))
                                    .background(Color(0xFF221A26))
                                    .border(1.dp, Color(0x33FF453A), RoundedCornerShape(50))
                            ) {
                                // The same red delete icon as the other branches.
                                Icon(Icons.Filled.Delete, "Delete", tint = Color(0xFFFF5252), modifier = Modifier.size(16.dp))
                            }
                        }
                    }
                    else -> {
                        // Covers a null live state with an unrecognised stored status, and any
                        // other live state, when the earlier checks all fail. Only deletion is
                        // offered.
                        val onDeleteDefault = remember(entity) { SelectEntityForDelete(entity, entityToDelete) }
                        IconButton(
                            onClick = onDeleteDefault,
                            modifier = Modifier
                                .size(34.dp)
                                .clip(RoundedCornerShape(50))
                                .background(Color(0xFF221A26))
                                .border(1.dp, Color(0x33FF453A), RoundedCornerShape(50))
                        ) {
                            // Same red delete icon as the other branches.
                            Icon(Icons.Filled.Delete, "Delete", tint = Color(0xFFFF5252), modifier = Modifier.size(16.dp))
                        }
                    }
                }
            }

            // Live progress display block
            // A completed status hides a live Downloading state, as the buttons above do.
            if (state is DownloadState.Downloading && entity.status != "completed") {
                // Separates the progress block from the button row.
                Spacer(modifier = Modifier.height(12.dp))
                // state is smart-cast to Downloading here. The progress is treated as a 0 to 1
                // fraction: it is multiplied by 100 for the label and passed straight to the bar.
                val progressVal = state.progress
                // toInt truncates, so 0.999 shows as "99%" and only a full 1.0 shows "100%".
                val pctInt = (progressVal * 100).toInt()
                // For example, 1,572,864 B/s is 1536 KB/s, which is at least 1024, so "1.5 MB/s"
                // is shown. 512,000 B/s is 500 KB/s, so "500 KB/s" is shown.
                val speedKBps = state.speedBytesPerSec / 1024.0
                // String.format uses the default locale, so the decimal separator may be a comma
                // on some devices.
                val speedStr = if (speedKBps >= 1024) "%.1f MB/s".format(speedKBps / 1024.0)
                               else "%.0f KB/s".format(speedKBps)

                // 1,048,576 bytes make one MB here. For example, 5,242,880 of 10,485,760 bytes
                // gives "5.0 / 10.0 MB".
                val downloadedMB  = state.downloadedBytes / 1_048_576.0
                val totalMB       = state.totalBytes / 1_048_576.0
                // If the total is zero or below, only the downloaded amount is shown, such as "5.0
                // MB", with no denominator.
                val byteInfo      = if (totalMB > 0)
                    "%.1f / %.1f MB".format(downloadedMB, totalMB)
                else
                    "%.1f MB".format(downloadedMB)

                // The lambda form of progress lets the bar read the value when it draws.
                LinearProgressIndicator(
                    progress = { progressVal },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(6.dp)
                        .clip(RoundedCornerShape(3.dp)),
                    color = AN1Colors.electricGreen,
                    trackColor = Color(0xFF22233A)
                )

                // Small gap between the bar and the stats row.
                Spacer(modifier = Modifier.height(8.dp))

                // SpaceBetween puts the speed and bytes on the left and the percentage at the far
                // right.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Groups the bolt icon with its stats text.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon is decorative, since the text beside it carries the
                        // information.
                        Icon(
                            imageVector = Icons.Filled.Bolt,
                            contentDescription = null,
                            tint = AN1Colors.electricGreen,
                            modifier = Modifier.size(13.dp)
                        )
                        // Combines the formatted speed and byte strings, such as "1.5 MB/s • 5.0 /
                        // 10.0 MB".
                        Text(
                            text       = "$speedStr • $byteInfo",
                            color      = AN1Colors.textSecondary,
                            fontSize   = 11.5.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                    // Shows the truncated percent from pctInt, in green.
                    Text(
                        text = "$pctInt%",
                        color = AN1Colors.electricGreen,
                        fontWeight = FontWeight.Bold,
                        fontSize = 12.sp
                    )
                }
            } else if (state is DownloadState.Paused || entity.status == "paused") {
                // This block is reached only when the progress condition above failed and the item
                // is paused, either in the live state or in the stored status.
                Spacer(modifier = Modifier.height(8.dp))
                // Amber icon and text mark the paused state, set apart from the green active
                // colors.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Decorative pause glyph; the message beside it explains the state.
                    Icon(
                        Icons.Filled.Pause,
                        contentDescription = null,
                        tint = Color(0xFFFFB300),
                        modifier = Modifier.size(12.dp)
                    )
                    // The text points the user to the play button that the paused branch of the
                    // button row shows.
                    Text(
                        text = "Download paused — Tap play to resume",
                        color = Color(0xFFFFB300),
                        fontSize = 11.5.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}
