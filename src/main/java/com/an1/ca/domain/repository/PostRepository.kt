/*
 * Defines the domain contract for app posts: home and listing feeds, single posts by slug or id,
 * categories, paged search, favorites, download lists, recent searches and cache control. The
 * Result named here is this package's own sealed type, which shadows kotlin.Result. Callers
 * therefore branch on Success or Error instead of catching exceptions. The only methods that
 * return something else are isFavorite and the two Flow observers.
 */
package com.an1.ca.domain.repository

import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.model.Category
import com.an1.ca.domain.model.CategoryResult
import com.an1.ca.domain.model.HomeData
import com.an1.ca.domain.model.SearchResult

import kotlinx.coroutines.flow.Flow

/**
 * Domain layer repository interface.
 * Most suspending methods return sealed Result<T> for type-safe error handling.
 */
interface PostRepository {

    // ── Home / Listing ────────────────────────────────────────────────────────
    suspend fun getHomeData(): Result<HomeData>

    /**
     * The interface sets no range or numbering base for page and perPage, so the implementation
     * decides both.
     */
    suspend fun getHomePosts(page: Int, perPage: Int): Result<List<AppPost>>

    suspend fun getFeaturedPosts(): Result<List<AppPost>>

    suspend fun getPopularPosts(): Result<List<AppPost>>

    suspend fun getRecentlyUpdatedPosts(): Result<List<AppPost>>

    // ── Post Detail ───────────────────────────────────────────────────────────
    suspend fun getPostBySlug(slug: String): Result<AppPost>

    suspend fun getPostById(id: Int): Result<AppPost>

    suspend fun getRelatedApps(id: Int): Result<List<AppPost>>

    // ── Category ──────────────────────────────────────────────────────────────
    suspend fun getPostsByCategory(
        categoryId: Int,
        page: Int,
        perPage: Int
    ): Result<CategoryResult>

    suspend fun getAllCategories(): Result<List<Category>>

    suspend fun getCategoryById(id: Int): Result<Category>

    // ── Search ────────────────────────────────────────────────────────────────
    suspend fun searchPosts(
        query: String,
        page: Int,
        perPage: Int
    ): Result<SearchResult>

    // ── Favorites ─────────────────────────────────────────────────────────────
    fun observeFavorites(): Flow<List<AppPost>>

    suspend fun getFavorites(): Result<List<AppPost>>

    /**
     * Adding needs the whole post, while removeFavorite below needs only its id.
     */
    suspend fun addFavorite(post: AppPost): Result<Unit>

    suspend fun removeFavorite(postId: Int): Result<Unit>

    /**
     * Unlike add and remove, which return Unit, the toggle carries a Boolean inside its Result.
     */
    suspend fun toggleFavorite(post: AppPost): Result<Boolean>

    /**
     * This returns a bare Boolean instead of a Result, so it cannot report a failed lookup as
     * Error.
     */
    suspend fun isFavorite(postId: Int): Boolean

    // ── Downloads ─────────────────────────────────────────────────────────────
    fun observeDownloads(): Flow<List<AppPost>>

    /**
     * Download lists appear here as AppPost, whereas DownloadRepository returns DownloadEntity
     * records.
     */
    suspend fun getAllDownloads(): Result<List<AppPost>>

    suspend fun getActiveDownloads(): Result<List<AppPost>>

    suspend fun getCompletedDownloads(): Result<List<AppPost>>

    suspend fun getFailedDownloads(): Result<List<AppPost>>

    // ── Recent Searches ───────────────────────────────────────────────────────
    suspend fun getRecentSearches(limit: Int): Result<List<String>>

    suspend fun addRecentSearch(query: String): Result<Unit>

    suspend fun clearRecentSearches(): Result<Unit>

    suspend fun removeRecentSearch(query: String): Result<Unit>

    // ── Cache ─────────────────────────────────────────────────────────────────
    suspend fun refreshCache(): Result<Unit>

    /**
     * Both cache operations report only success or failure, through Result<Unit>.
     */
    suspend fun clearCache(): Result<Unit>
}
