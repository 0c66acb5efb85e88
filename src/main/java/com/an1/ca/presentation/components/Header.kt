/*
 * Shows the app header: a full-width, centred column with padding above and below. It holds the
 * logo image when the drawable exists, otherwise a plain text wordmark.
 */
package com.an1.ca.presentation.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun AN1Header(
    onSearchClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 32.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The context is needed here to reach the app's resources and package name for the lookup
        // by name.
        val ctx = LocalContext.current
        // The logo drawable is looked up by name; fall back to text when it is missing.
        val logoResId = ctx.resources.getIdentifier("ic_an1_logo", "drawable", ctx.packageName)

        // getIdentifier returns 0 when no drawable with that name exists in the package.
        if (logoResId != 0) {
            Image(
                painter = painterResource(id = logoResId),
                contentDescription = "AN1 logo",
                modifier = Modifier.size(52.dp),
            )
        } else {
            // The text fallback keeps the header's place and height meaningful even without the
            // image asset.
            Text(
                text = "an1",
                style = MaterialTheme.typography.headlineMedium,
            )
        }
    }
}
