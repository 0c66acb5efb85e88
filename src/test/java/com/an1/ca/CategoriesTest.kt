/*
 * Tests the category screens against the stub backend through AppHost. Each test starts at the
 * launcher and waits for Home's feed. It then switches the bottom-navigation tab, waits for the
 * grid and opens a category card. The checks cover which posts the sub-category chips leave on
 * screen, and how paging and pull-to-refresh change the list. The host is closed after each test,
 * so no activity carries over into the next one.
 */
package com.an1.ca

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The category grid and a category's page with its sub-category chips. */
@RunWith(RobolectricTestRunner::class)
class CategoriesTest {
    @get:Rule val stub = StubRule()
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Lazy, so the AppHost, which reads the application context and registers a snapshot write
     * observer, is built on first use inside the test.
     */
    private val host by lazy { AppHost(compose) }

    @After
    fun tearDown() = host.close()

    /**
     * Looked up again on each call, so a list that was recomposed after a load is found afresh;
     * the last vertical scroller is taken.
     */
    private fun list() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).onLast()

    /**
     * Waiting for Word Garden and then Puzzle makes sure the feed and then the grid are in before
     * click starts looking; click waits up to 15 s and needs an exact text match.
     */
    private fun openCategory(tab: String, name: String) {
        host.start()
        host.waitFor("Word Garden")
        host.click(tab)
        host.waitFor("Puzzle")
        // The grid's card comes before the bottom navigation's tab of the same name.
        host.click(name)
    }

    @Test
    fun gridOpensCategoryWhoseChipsFilterPosts() {
        openCategory("Games", "Games")
        host.waitFor("Star Rally")
        host.click("Puzzle")
        host.waitFor("Block Drop")
        assertFalse(host.has("Star Rally"))
    }

    @Test
    fun parentCategoryPagesAndRefreshes() {
        openCategory("Apps", "Apps")
        host.waitFor("Note Nest")
        host.click("Media")
        host.waitFor("Wave Player")
        // has matches substrings, so no text on screen may contain Quick Scan while the Media chip
        // is selected.
        assertFalse(host.has("Quick Scan"))
        // The parent's own chip, below the title of the same name.
        compose.onAllNodesWithText("Apps").onLast().performClick()
        host.waitFor("Quick Scan")
        // 22 apps: the first 20, then the oldest two on the next page.
        assertFalse(host.has("Zip Box"))
        // Index 19 is the 20th item, the end of the first page, so scrolling there lets the next
        // page load; the wait keeps retrying the scroll until Zip Box exists.
        list().performScrollToIndex(19)
        compose.waitUntil(10_000) { runCatching { list().performScrollToNode(hasText("Zip Box")) }.isSuccess }
        list().performScrollToIndex(0)
        // The swipe is made from the top of the list; the wait passes only when the reload is back
        // to the first page, with Zip Box gone and Quick Scan shown.
        list().performTouchInput { swipeDown() }
        compose.waitUntil(10_000) { !host.has("Zip Box") && host.has("Quick Scan") }
    }
}
