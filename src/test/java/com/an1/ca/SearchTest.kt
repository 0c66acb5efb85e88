/*
 * Tests the search screen, opened from Home's search bar, with typed queries, recent searches and
 * quick topics. Typing goes into the first text field, and the main looper is idled past the
 * debounce before results are expected. Checks cover the popular list, result ranking, the second
 * page of results, the saved history and the no-results state.
 */
package com.an1.ca

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Search by typing, ranking, paging, recent searches, quick topics and no results. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule val stub = StubRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val host by lazy { AppHost(compose) }

    @After
    fun tearDown() = host.close()

    private fun list() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).onFirst()

    private fun openSearch() {
        host.start()
        host.waitFor("Word Garden")
        host.click("Search Apps & Games...")
        host.waitFor("Trending Searches")
    }

    /** Lets the 250 ms debounce pass. */
    private fun debounce() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /**
     * type appends to the first text field, so later calls extend the query instead of replacing
     * it.
     */
    private fun search(query: String) {
        host.type(query)
        debounce()
    }

    @Test
    fun typingSearchesAfterDebounceRanksAndPages() {
        openSearch()
        search("w")
        // One letter searches nothing: the popular list, a load of its own, still shows.
        host.waitFor("Top Trending MODs")
        // Appended to the w already typed, the query is now wave. Before the debounce passes,
        // neither the popular list nor any result may show.
        host.type("ave")
        compose.waitForIdle()
        assertFalse(host.has("Top Trending MODs") || host.has("Wave Player"))
        debounce()
        host.waitFor("Wave Player")
        // The server sends Star Rally (newer, "Wave" in its title) first; the name hit ranks first.
        val texts = host.texts()
        // texts() keeps the tree's order, so a smaller index means higher on screen.
        assertTrue(texts.indexOf("Wave Player") < texts.indexOf("Star Rally"))

        host.click("Clear")
        search("quill orbit tiny")
        host.waitFor("Word Garden")
        // 23 hits: the oldest three come with the second page.
        assertFalse(host.has("Wifi Lens"))
        // Index 19 is the 20th hit, the last of the first page. Scrolling there lets the second
        // page, with Wifi Lens, load.
        list().performScrollToIndex(19)
        compose.waitUntil(10_000) { runCatching { list().performScrollToNode(hasText("Wifi Lens")) }.isSuccess }
    }

    @Test
    fun recentSearchIsSavedRerunAndCleared() {
        openSearch()
        search("wave")
        host.waitFor("Wave Player")
        host.click("Clear")
        host.waitFor("Recent Searches")
        // The recent entry's text is the saved query. click needs an exact match, so it cannot hit
        // Wave Player.
        host.click("wave")
        // Rerunning the saved query hides the recent list and shows its result.
        compose.waitUntil(10_000) { !host.has("Recent Searches") && host.has("Wave Player") }
        host.click("Clear")
        host.waitFor("Recent Searches")
        host.click("Clear History")
        compose.waitUntil(10_000) { !host.has("Recent Searches") }
    }

    @Test
    fun quickTopicSearchesAndNoResultsShows() {
        openSearch()
        // Music is a quick-topic chip on the empty search screen; tapping it searches without any
        // typing.
        host.click("Music")
        compose.waitUntil(10_000) { !host.has("Top Trending MODs") && host.has("Wave Player") }
        host.click("Clear")
        // The Action topic finds nothing, so the empty-results message must show.
        host.click("Action")
        host.waitFor("No results found")
    }
}
