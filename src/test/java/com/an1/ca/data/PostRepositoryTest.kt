/*
 * Calls the injected PostRepository against the stub backend's fixed catalogue and checks home
 * mapping, paging, search ranking and typo tolerance, errors, favourites and recent searches. The
 * names and counts expected below are the ones the stub serves. Each test blocks on the suspend
 * calls with runBlocking.
 */
package com.an1.ca.data

import com.an1.ca.StubRule
import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.repository.Result
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class PostRepositoryTest {
    private val stub = StubRule()
    private val hilt = HiltAndroidRule(this)

    /**
     * The backend starts before Hilt builds the repository and stops after Hilt's rule ends.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(hilt)

    @Inject
    lateinit var repository: PostRepository

    @Before
    fun setUp() = hilt.inject()

    /**
     * An Error result fails the test at the cast.
     */
    private fun <T> Result<T>.data(): T = (this as Result.Success).data

    private fun names(posts: List<AppPost>) = posts.map { it.appName }

    @Test
    fun homeDataMapsEverySection() = runBlocking {
        val home = repository.getHomeData().data()
        assertEquals(listOf("Star Rally", "Note Nest", "Pixel Forge"), names(home.featured))
        assertEquals("Word Garden", home.latest.first().appName)
        assertEquals("Star Rally: Wave Racer", home.latest[1].title)
        // The second latest post carries two download entries.
        assertEquals(2, home.latest[1].downloads!!.size)
        assertEquals(6, home.categories.size)
    }

    @Test
    fun homePostsArePaged() = runBlocking {
        val first = repository.getHomePosts(1, 20).data()
        val second = repository.getHomePosts(2, 20).data()
        assertEquals(20, first.size)
        assertEquals(12, second.size)
        assertTrue(repository.getHomePosts(3, 20).data().isEmpty())
        // The catalogue holds 32 posts: 20 on page 1, 12 on page 2 and none on page 3, with no id
        // on both pages.
        assertEquals(32, (first + second).map { it.id }.toSet().size)
    }

    @Test
    fun searchRanksNameMatchesAboveTitleMatches() = runBlocking {
        // The server lists Star Rally (newer, "Wave" in its title) first; the app name wins.
        val result = repository.searchPosts("wave", 1, 20).data()
        // Both posts match "wave"; the one matching by app name is ranked first.
        assertEquals(listOf("Wave Player", "Star Rally"), names(result.posts))
        assertEquals(2, result.totalItems)
    }

    @Test
    fun searchToleratesOneTypo() = runBlocking {
        // A doubled space and a dropped letter still find Wave Player; a query of separators alone
        // finds nothing.
        val result = repository.searchPosts("Wave  Playr", 1, 20).data()
        assertEquals(listOf("Wave Player", "Star Rally"), names(result.posts))
        assertTrue(repository.searchPosts(" -_ ", 1, 20).data().posts.isEmpty())
    }

    @Test
    fun unknownPostAndUnreachableServerAreErrors() = runBlocking {
        // Id 9999 is not in the catalogue.
        val missing = repository.getPostById(9999)
        assertTrue(missing is Result.Error && missing.message.startsWith("Failed to fetch post"))
        // Stopping the backend in the middle of the test turns the next call into a network error.
        stub.backend.stop()
        val down = repository.getHomeData()
        assertTrue(down is Result.Error && down.message.startsWith("Network error"))
    }

    @Test
    fun favouriteTogglesAndIsObserved() = runBlocking {
        val post = repository.getPostBySlug("note-nest").data()
        // toggleFavorite returns the new state, true on the first toggle and false on the second.
        assertTrue(repository.toggleFavorite(post).data())
        assertTrue(repository.isFavorite(post.id))
        assertEquals(listOf(post.id), repository.observeFavorites().first().map { it.id })
        val stored = repository.getFavorites().data().single()
        // The stored favourite keeps its download list.
        assertEquals(post.downloads, stored.downloads)
        assertFalse(repository.toggleFavorite(post).data())
        assertTrue(repository.observeFavorites().first().isEmpty())
    }

    @Test
    fun recentSearchesAddLimitRemoveAndClear() = runBlocking {
        listOf("one", "two", "three", "two").forEach {
            repository.addRecentSearch(it)
            // The 2 ms pause keeps each add apart in time, so their order is the order of adding.
            Thread.sleep(2)
        }
        // Adding "two" again puts it first without a duplicate, and the limit of 2 cuts the list
        // after "three".
        assertEquals(listOf("two", "three"), repository.getRecentSearches(2).data())
        repository.removeRecentSearch("two")
        assertEquals(listOf("three", "one"), repository.getRecentSearches(10).data())
        repository.clearRecentSearches()
        assertTrue(repository.getRecentSearches(10).data().isEmpty())
    }
}
