/*
 * Holds the no-results list item as one lambda value inside an object, so every read of INSTANCE
 * returns the same instance. It draws a centred, full-width message with 48 dp of vertical
 * padding.
 */
package com.an1.ca.presentation.screens.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.an1.ca.R
import com.an1.ca.presentation.theme.AN1Colors
import com.an1.ca.presentation.theme.AN1TypographyTokens

/** The item shown when a search returned no posts. */
internal object NoResultsItem {
    /**
     * The LazyItemScope receiver lets this be passed directly as the content of a lazy list item()
     * call.
     */
    val INSTANCE: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.no_results),
            color = AN1Colors.textSecondary,
            style = AN1TypographyTokens.SectionTitle,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp),
        )
    }
}
