/*
 * Tests the details page of post 108, Word Garden, reached either by tapping it on Home or by a
 * deep-link intent. The screenshot gallery, the description and the related apps are checked by
 * waiting for visible text, not by timing. Favourites are checked twice: against the button's
 * label and against the app database.
 */
package com.an1.ca

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import com.an1.ca.data.local.database.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An app's details, opened from Home (and by deep link). */
@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    @get:Rule val stub = StubRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val host by lazy { AppHost(compose) }

    @After
    fun tearDown() = host.close()

    /** Related apps come from their own load, after the details: waits until the node is there to scroll to. */
    private fun scrollTo(text: String) = compose.waitUntil("'$text' to scroll to", 10_000) {
        // performScrollToNode throws while no matching child exists; runCatching turns that into
        // false, so waitUntil tries again. The first vertical scroller is taken as the page.
        runCatching {
            compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
                .onFirst().performScrollToNode(hasText(text) or hasContentDescription(text))
        }.isSuccess
    }

    private fun openWordGarden() {
        host.start()
        host.waitFor("Word Garden")
        host.click("Word Garden")
        // The Screenshots heading marks the details page as shown before any test step runs.
        host.waitFor("Screenshots")
    }

    @Test
    fun showsScreenshotsGalleryDescriptionAndRelatedApps() {
        openWordGarden()
        // The gallery counter reads position / total: tapping the second of three screenshots must
        // show 2 / 3, and closing the gallery must remove the counter.
        scrollTo("Screenshot 2")
        host.click("Screenshot 2")
        host.waitFor("2 / 3")
        host.click("Close gallery")
        assertFalse(host.has("2 / 3"))

        scrollTo("Read More")
        // has matches substrings, so the opening words of the description are enough while it is
        // still collapsed before Read More.
        assertTrue(host.has("Grow a garden by finding words"))
        host.click("Read More")
        host.waitFor("Show Less")

        scrollTo("Related apps")
        scrollTo("Star Rally")
        // The related app's page replaces this one: Orbit Games shows and Word Garden's
        // description is gone.
        host.click("Star Rally")
        host.waitFor("Orbit Games")
        assertFalse(host.has("Grow a garden"))
    }

    @Test
    fun favouriteToggles() {
        openWordGarden()
        host.click("Add to favorites")
        // texts() includes content descriptions, so the heart's label flipping shows the
        // recomposition. The database check after it shows that post 108 was written.
        compose.waitUntil(5_000) { "Remove from favorites" in host.texts() }
        assertTrue(runBlocking { AppDatabase.getInstance(host.app).postDao().isFavorite(108) })
        host.click("Remove from favorites")
        compose.waitUntil(5_000) { "Add to favorites" in host.texts() }
        assertFalse(runBlocking { AppDatabase.getInstance(host.app).postDao().isFavorite(108) })
    }

    @Test
    fun deepLinkOpensAnAppBySlug() {
        host.start()
        host.waitFor("Word Garden")
        // The intent targets MainActivity, which AppHost already runs, so launch delivers it
        // through newIntent instead of building a second activity.
        host.launch(Intent(Intent.ACTION_VIEW, Uri.parse("an1://app/app/note-nest")).setClass(host.app, MainActivity::class.java))
        host.waitFor("Quill House")
        assertTrue(host.has("Note Nest"))
    }
}
