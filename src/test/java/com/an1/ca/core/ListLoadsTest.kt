/*
 * Builds CategoriesViewModel and SearchViewModel by hand from use cases Hilt injects, with the
 * stub backend behind them, and checks their state while a load is still running. The view models
 * live in a ViewModelStore that is cleared after each test. Their answers arrive only when settle
 * pumps the main looper, so a test can start a second request before the first one lands.
 */
package com.an1.ca.core

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.an1.ca.StubRule
import com.an1.ca.domain.usecase.AddRecentSearchUseCase
import com.an1.ca.domain.usecase.ClearRecentSearchesUseCase
import com.an1.ca.domain.usecase.GetCategoriesUseCase
import com.an1.ca.domain.usecase.GetPopularPostsUseCase
import com.an1.ca.domain.usecase.GetPostsByCategoryUseCase
import com.an1.ca.domain.usecase.GetRecentSearchesUseCase
import com.an1.ca.domain.usecase.RemoveRecentSearchUseCase
import com.an1.ca.domain.usecase.SearchPostsUseCase
import com.an1.ca.presentation.screens.categories.CategoriesViewModel
import com.an1.ca.presentation.screens.search.SearchViewModel
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The category and search lists while a load is still running: the view models get
 * the app's own use cases; answers come back on the main looper, which runs only when [settle] does.
 */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class ListLoadsTest {
    private val stub = StubRule()
    private val hilt = HiltAndroidRule(this)

    /**
     * The stub is the outer rule, so the backend is up before Hilt's rule begins, and it is
     * stopped and the database closed after Hilt's rule ends.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(hilt)

    @Inject lateinit var getCategories: GetCategoriesUseCase
    @Inject lateinit var postsByCategory: GetPostsByCategoryUseCase
    @Inject lateinit var search: SearchPostsUseCase
    @Inject lateinit var recent: GetRecentSearchesUseCase
    @Inject lateinit var addRecent: AddRecentSearchUseCase
    @Inject lateinit var removeRecent: RemoveRecentSearchUseCase
    @Inject lateinit var clearRecent: ClearRecentSearchesUseCase
    @Inject lateinit var popular: GetPopularPostsUseCase

    /** Holds the view models as a screen would; cleared after each test, which ends their coroutines. */
    private val store = ViewModelStore()

    @Before
    fun setUp() = hilt.inject()

    @After
    fun tearDown() = store.clear()

    /**
     * The factory ignores the requested class and always calls create. The provider caches by
     * class in store, so a second call for the same type returns the first instance.
     */
    private inline fun <reified T : ViewModel> viewModel(crossinline create: () -> T): T =
        ViewModelProvider(store, viewModelFactory { initializer { create() } })[T::class.java]

    /** Runs the main looper until [done] holds, then a while longer for any answer still on its way. */
    private fun settle(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        // Runs up to 400 rounds of idling and a 25 ms sleep, roughly 10 s. Once done holds, it
        // waits 500 ms and idles once more, so a stale page arriving late would still reach the
        // state before the assertions run.
        repeat(400) { looper.idle(); if (done()) { Thread.sleep(500); looper.idle(); return }; Thread.sleep(25) }
        throw AssertionError("the list did not settle")
    }

    @Test
    fun choosingAnotherCategoryDropsThePageStillLoading() {
        val vm = viewModel { CategoriesViewModel(getCategories, postsByCategory) }
        vm.selectCategory(1)
        settle { !vm.uiState.value.isLoading }
        // The first page of category 1 holds 20 posts.
        assertEquals(20, vm.uiState.value.posts.size)

        // Starts page 2 of category 1, then switches to category 2 before the looper runs; the
        // late page 2 must not be appended to the new list.
        vm.loadMorePosts(1)
        vm.selectCategory(2)
        settle { !vm.uiState.value.isLoading }
        // The expected list is page 1 of category 2, fetched directly through the same use case.
        val games = runBlocking { postsByCategory(GetPostsByCategoryUseCase.Params(2, 1, 20)) }.getOrNull()!!.posts
        assertEquals(games.map { it.id }, vm.uiState.value.posts.map { it.id })
        assertEquals(1, vm.uiState.value.currentPage)
    }

    @Test
    fun clearingTheSearchWhileItRunsEndsTheLoading() {
        val vm = viewModel { SearchViewModel(search, recent, addRecent, removeRecent, clearRecent, popular) }
        vm.searchImmediately("wave")
        // The loading flag is set synchronously, before any looper turn.
        assertTrue(vm.uiState.value.isLoading)
        vm.onQueryChanged("w")
        // Changing the query to a single letter must drop the loading flag at once, with no looper
        // turn.
        assertFalse(vm.uiState.value.isLoading)

        vm.searchImmediately("wave")
        vm.clearSearch()
        assertFalse(vm.uiState.value.isLoading)
    }
}
