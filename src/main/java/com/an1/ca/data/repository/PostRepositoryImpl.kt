/*
 * Serves posts, categories, search results, favorites, downloads and recent searches by combining
 * a remote API with a local DAO. Each suspend call runs on the IO dispatcher and reports its
 * outcome as a Result instead of throwing. Network reads share one shape: call the endpoint,
 * accept the body only when the response succeeded, the body's success flag is true and its data
 * is present, then map the DTOs to domain models. Search adds a local pass that normalizes the
 * query, removes duplicate ids and reorders the page by a field-weighted score with a one-edit
 * typo fallback. Local data is stored as PostEntity rows, and the file-level Gson helpers turn
 * list fields into JSON strings and back.
 */
package com.an1.ca.data.repository

import android.util.Log
import com.an1.ca.core.common.AppConfig
import com.an1.ca.data.local.dao.PostDao
import com.an1.ca.data.local.database.AppDatabase
import com.an1.ca.data.local.entity.PostEntity
import com.an1.ca.data.local.entity.RecentSearchEntity
import com.an1.ca.data.local.preferences.PreferencesManager
import com.an1.ca.data.remote.api.ApiService
import com.an1.ca.data.remote.dto.toDomain
import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.model.Category
import com.an1.ca.domain.model.CategoryResult
import com.an1.ca.domain.model.DownloadItem
import com.an1.ca.domain.model.HomeData
import com.an1.ca.domain.model.SearchResult
import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.repository.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

@Singleton
class PostRepositoryImpl @Inject constructor(
    private val apiService: ApiService,
    private val postDao: PostDao,
    private val database: AppDatabase,
    private val preferencesManager: PreferencesManager,
) : PostRepository {

    // ==================== HOME OPERATIONS ====================

    override suspend fun getHomeData(): Result<HomeData> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getHome()
            // All three checks must pass. A successful response whose body has success false or
            // null data takes the error branch, and the message there comes from
            // response.message(), not from the body.
            if (response.isSuccessful && response.body()?.success == true && response.body()?.data != null) {
                // The guard above has already checked data for null, so this assertion relies on
                // body() returning the same object each time it is called.
                val homeDataDto = response.body()?.data!!
                Result.success(homeDataDto.toDomain())
            } else {
                Result.error("Failed to fetch home data: ${response.message()}")
            }
        } catch (e: Exception) {
            Result.error("Network error: ${e.message}", e)
        }
    }

    /**
     * page and perPage go to the endpoint unchanged, with no ordering arguments.
     */
    override suspend fun getHomePosts(page: Int, perPage: Int): Result<List<AppPost>> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getApps(page, perPage)
            if (response.isSuccessful && response.body()?.success == true && response.body()?.data != null) {
                val dtos = response.body()!!.data!!
                val posts = dtos.mapNotNull { it.toDomain() }
                Result.success(posts)
            } else {
                Result.error("Failed to fetch posts: ${response.message()}")
            }
        } catch (e: Exception) {
            Result.error("Network error: ${e.message}", e)
        }
    }

    override suspend fun getFeaturedPosts(): Result<List<AppPost>> = withContext(Dispatchers.IO) {
        try {
            // Featured means the first page ordered by date, newest first. The page size comes
            // from AppConfig, not from the caller.
            val response = apiService.getApps(page = 1, perPage = AppConfig.POSTS_PER_PAGE, orderBy = "date", order = "desc")
            if (response.isSuccessful && response.body()?.success == true && response.body()?.data != null) {
                val dtos = response.body()!!.data!!
                val posts = dtos.mapNotNull { it.toDomain() }
                Result.success(posts)
            } else {
                Result.error("Failed to fetch featured posts: ${response.message()}")
            }
        } catch (e: Exception) {
            Result.error("Network error: ${e.message}", e)
        }
    }

    override suspend fun getPopularPosts(): Result<List<AppPost>> = withContext(Dispatchers.IO) {
        try {
            // Same request as the featured list, but ordered by comment_count descending.
            val response = apiService.getApps(page = 1, perPage = AppConfig.POSTS_PER_PAGE, orderBy = "comment_count", order = "desc")
            if (response.isSuccessful && response.body()?.success == true && response.body()?.data != null) {
                val dtos = response.body()!!.data!!
                val posts = dtos.mapNotNull { it.toDomain() }
                Result.success(posts)
            } else {
                Result.error("Failed to fetch popular posts: ${response.message()}")
            }
        } catch (e: Exception) {
            Result.error("Network error: ${e.message}", e)
        }
    }

    override suspend fun getRecentlyUpdatedPosts(): Result<List<AppPost>> = withContext(Dispatchers.IO) {
        try {
            // Same request again, ordered by modified descending.
            val response = apiService.getApps(page = 1, perPage = AppConfig.POSTS_PER_PAGE, orderBy = "modified", order = "desc")
            if (response.isSuccessful && response.body()?.success == true && response.body()?.data != null) {
                val dtos = response.body()!!.data!!
                val posts = dtos.mapNotNull { it.toDomain() }
                Result.success(posts)
            } else {
                Result.error("Failed to fetch recently updated posts: ${response.message()}")
            }
        } catch (e: Exception) {
            Result.error("Network error: ${e.message}", e)
        }
    }

    // ==================== CATEGORY OPERATIONS ====================

    override suspend fun getAllCategories(): Result<List<Category>> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getCategories()
            if (response.isSuccessful && response.body()?.success == true && response.body()?.data != null) {
                val categories = response.body()!!.data!!.map { it.toDomain() }
                Result.success(categories)
            } else {
                Result.error("Failed to fetch categories: ${response.message()}")
            }
        } catch (e: Exception) {
            Result.error("Network error: ${e.message}", e)
        }
    }

    /**
     * Downloads the full category list on every call and searches it locally; nothing is cached
     * between calls.
     */
    override suspend fun getCategoryById(id: Int): Result<Category> = withContext(Dispatchers.IO) {
        try {
            val categoriesResult = getAllCategories()
            if (categoriesResult is Result.Success) {
                val category = categoriesResult.data.find { it.id == id }
                if (category != null) {
                    Result.success(category)
                } else {
                    Result.error("Category not found")
                }
            } else {
                // Any failure from getAllCategories collapses into this fixed message, and its
                // original text and cause are not passed on.
                Result.error("Failed to fetch category")
            }
        } catch (e: Exception) {
            Result.error("Network error: ${e.message}", e)
        }
    }

    override suspend fun getPostsByCategory(categoryId: Int, page: Int, perPage: Int): Result<CategoryResult> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getCategoryApps(categoryId, page, perPage)
            if (response.isSuccessful && response.body()?.success == true && response.body()?.data != null) {
                val dtos = response.body()!!.data!!
                val posts = dtos.mapNotNull { it.toDomain() }
                // Server pagination is preferred. Each missing field falls back to a value
                // computed locally.
                val pagination = response.body()?.pagination
                // When pagination is absent, total counts the posts that survived mapNotNull, not
                // the raw DTO count.
                val total = pagination?.total ?: posts.size
                // Ceiling division, for example total 45 with perPage 20 gives (45+19)/20 = 3
                // pages, and total 0 gives 1. A perPage of 0 with total above 0 throws
                // ArithmeticException, which the catch below turns into an error Result.
                val totalPages = pagination?.totalPages
                    ?: if (total > 0) (total + perPage - 1) / perPage else 1
                val currentPage = pagination?.page ?: page
                
                Result.success(
                    CategoryResult(
                        posts,
                        totalPages,
                        total,
                        currentPage,
                        null
                    )
                )
            } else {
                Result.error("Failed to fetch category posts: ${response.message()}")
            }
        } catch (e: Exception) {
            Result.error("Network error: ${e.message}", e)
        }
    }

    // ==================== SEARCH OPERATIONS ====================
    
    /**
     * Normalizes a search query by trimming, collapsing whitespaces,
     * replacing hyphens/underscores with spaces, and converting to lowercase.
     */
    private fun normalizeQuery(query: String): String {
        // Whitespace is collapsed before hyphens and underscores are replaced. So "
        // Mini-Militia__Mod " becomes "mini militia mod", but "a - b" becomes "a   b" with three
        // spaces.
        return query.trim()
            .replace(Regex("\\s+"), " ")
            .replace(Regex("[-_]+"), " ")
            .lowercase()
    }

    /**
     * Calculates the Levenshtein distance between two strings.
     */
    private fun levenshteinDistance(s1: String, s2: String): Int {
        // Single-row dynamic programming. After processing row i, dp[j] holds the edit distance
        // between the first i chars of s1 and the first j chars of s2, so memory is O(n).
        val m = s1.length
        val n = s2.length
        // Row 0 holds the distance from an empty s1 prefix to each s2 prefix, which is j
        // insertions.
        val dp = IntArray(n + 1) { it }
        for (i in 1..m) {
            // prev carries the diagonal value from the previous row, which the match and
            // substitution cases need.
            var prev = dp[0]
            dp[0] = i
            for (j in 1..n) {
                // The old dp[j] is saved before overwriting it, because it becomes the diagonal
                // for column j+1.
                val temp = dp[j]
                if (s1[i - 1] == s2[j - 1]) {
                    dp[j] = prev
                } else {
                    // dp[j-1] is an insertion, dp[j] (still the previous row) is a deletion, and
                    // prev is a substitution. For example, "abcd" and "abed" end at 1.
                    dp[j] = 1 + minOf(dp[j - 1], dp[j], prev)
                }
                prev = temp
            }
        }
        // A zero-length s1 skips the loop and returns n, and a zero-length s2 returns m.
        return dp[n]
    }

    override suspend fun searchPosts(query: String, page: Int, perPage: Int): Result<SearchResult> = withContext(Dispatchers.IO) {
        try {
            val startTime = System.currentTimeMillis()
            val normalizedQuery = normalizeQuery(query)
            // A blank query returns success without calling the API, with totalPages 0, unlike the
            // fallback of 1 used further down.
            if (normalizedQuery.isBlank()) {
                return@withContext Result.success(SearchResult(emptyList(), 0, 0, page))
            }

            Log.d("AN1Search", "Search query: '$query' | Normalized: '$normalizedQuery'")

            // 1. Query the search endpoint; a failed call yields no results
            val response = try {
                // Exceptions from the search call are caught here and become null, so a network
                // failure produces an empty successful result rather than an error Result.
                apiService.searchApps(normalizedQuery, page, perPage)
            } catch (e: Exception) {
                null
            }
            // A successful body with null data also becomes an empty list through the elvis
            // operator.
            var posts = if (response != null && response.isSuccessful && response.body()?.success == true) {
                response.body()?.data?.mapNotNull { it.toDomain() } ?: emptyList()
            } else {
                emptyList()
            }

            // 2. Drop duplicates and rank by relevance score
            run {
                // distinctBy keeps the first occurrence of each id, in server order.
                val baseUniquePosts = posts.distinctBy { it.id }
                val scoredPosts = baseUniquePosts.map { post ->
                    val score = calculateSearchRelevance(post, normalizedQuery)
                    post to score
                }
                // sortedByDescending is stable, so posts with equal scores keep their server
                // order. Only the page just fetched is reordered; ranking never looks across
                // pages.
                posts = scoredPosts
                    .sortedByDescending { it.second }
                    .map { it.first }
            }

            val endTime = System.currentTimeMillis()
            val duration = endTime - startTime
            Log.d("AN1Search", "Search Completed: '$normalizedQuery' | Matches: ${posts.size} | Duration: ${duration}ms")
            if (posts.isNotEmpty()) {
                Log.d("AN1Search", "Top Hit: '${posts.first().title}'")
            }

            // Totals come from the server's pagination, so they describe the server's result set
            // and not the deduplicated list. With no response, total falls back to posts.size, 0
            // here, which gives 1 page.
            val paginationInfo = response?.body()?.pagination
            val total = paginationInfo?.total ?: posts.size
            val totalPages = paginationInfo?.totalPages ?: if (total > 0) (total + perPage - 1) / perPage else 1
            val currentPage = paginationInfo?.page ?: page

            Result.success(
                SearchResult(
                    posts = posts,
                    totalPages = totalPages,
                    totalItems = total,
                    currentPage = currentPage
                )
            )
        } catch (e: Exception) {
            Result.error("Search Pipeline Failed: ${e.message}", e)
        }
    }

    /**
     * Scores how well a post matches the query; higher means more relevant.
     */
    private fun calculateSearchRelevance(post: AppPost, query: String): Int {
        // The query arrives already normalized, but the fields are only trimmed and lowercased. An
        // appName "mini-militia" therefore does not contain the query "mini militia" and misses
        // the appName tiers.
        val appNameLower = (post.appName ?: "").trim().lowercase()
        val titleLower = (post.title ?: "").trim().lowercase()
        val queryLower = query.trim().lowercase()
        val slugLower = (post.slug ?: "").lowercase()
        val devLower = (post.developer ?: "").lowercase()
        val contentLower = (post.content ?: post.description ?: "").lowercase()

        var score = 0

        // 1. Strong Priority: appName Matches
        if (appNameLower == queryLower) {
            // Within each field only the strongest tier counts. Across fields the points add up:
            // exact appName, exact title, slug, developer and content together give
            // 10000+4000+1000+500+100 = 15600.
            score += 10000 // Exact match
        } else if (appNameLower.startsWith(queryLower)) {
            score += 8000  // Prefix match
        } else if (appNameLower.contains(queryLower)) {
            score += 6000  // Contains match
        }

        // 2. Secondary Priority: Title Matches
        if (titleLower == queryLower) {
            // For example, query "vpn" with appName "vpn pro" and title "vpn pro mod" scores 8000
            // + 3000 = 11000 before the remaining fields are checked.
            score += 4000
        } else if (titleLower.startsWith(queryLower)) {
            score += 3000
        } else if (titleLower.contains(queryLower)) {
            score += 2000
        }

        // 3. Third Priority: Slug / URL
        if (slugLower.contains(queryLower)) {
            // The slug is only lowercased, so a hyphenated slug never contains a query with
            // spaces.
            score += 1000
        }

        // 4. Additional Fields: Developer / Description / Content
        if (devLower.contains(queryLower)) {
            score += 500
        }
        if (contentLower.contains(queryLower)) {
            score += 100
        }

        // 5. Typo Tolerance (Fallback only if everything else failed)
        if (score == 0 && queryLower.length >= 4) {
            if (minOf(appNameLower.length, queryLower.length) >= 4) {
                // Compares the query with the appName prefix of the same length. Query "netflex"
                // against "netflix" gives distance 1 and scores 50. Query "netfix" compares with
                // "netfli", gives 2, and scores nothing, so dropped letters often miss.
                if (levenshteinDistance(appNameLower.take(queryLower.length), queryLower) <= 1) {
                    score += 50
                }
            }
            // The title is tried only when the appName check did not already score.
            if (score == 0 && minOf(titleLower.length, queryLower.length) >= 4) {
                if (levenshteinDistance(titleLower.take(queryLower.length), queryLower) <= 1) {
                    score += 50
                }
            }
        }

        return score
    }

    // ==================== POST DETAIL OPERATIONS ====================

    override suspend fun getPostById(id: Int): Result<AppPost> = withContext(Dispatchers.IO) {
        try {
            // The payload sits inside a wrapper under kingrtk, and that field and the mapped post
            // can each be null. Both cases give the same not-found error.
            val response = apiService.getAppById(id)
            if (response.isSuccessful && response.body()?.success == true && response.body()?.data != null) {
                val wrapperDto = response.body()!!.data!!
                val postDto = wrapperDto.kingrtk
                if (postDto != null) {
                    val post = postDto.toDomain()
                    if (post != null) {
                        Result.success(post)
                    } else {
                        Result.error("Post data not found")
                    }
                } else {
                    Result.error("Post data not found")
                }
            } else {
                Result.error("Failed to fetch post: ${response.message()}")
            }
        } catch (e: Exception) {
            Result.error("Network error: ${e.message}", e)
        }
    }

    override suspend fun getPostBySlug(slug: String): Result<AppPost> = withContext(Dispatchers.IO) {
        try {
            // Same unwrapping as getPostById, looked up by slug instead of id.
            val response = apiService.getAppBySlug(slug)
            if (response.isSuccessful && response.body()?.success == true && response.body()?.data != null) {
                val wrapperDto = response.body()!!.data!!
                val postDto = wrapperDto.kingrtk
                if (postDto != null) {
                    val post = postDto.toDomain()
                    if (post != null) {
                        Result.success(post)
                    } else {
                        Result.error("Post not found")
                    }
                } else {
                    Result.error("Post not found")
                }
            } else {
                Result.error("Failed to fetch post: ${response.message()}")
            }
        } catch (e: Exception) {
            Result.error("Network error: ${e.message}", e)
        }
    }

    override suspend fun getRelatedApps(id: Int): Result<List<AppPost>> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getRelatedApps(id)
            if (response.isSuccessful && response.body()?.success == true && response.body()?.data != null) {
                val dtos = response.body()!!.data!!
                // Nullable DTO mappings are dropped, as in the other list endpoints.
                val posts = dtos.mapNotNull { it.toDomain() }
                Result.success(posts)
            } else {
                Result.error("Failed to fetch related apps: ${response.message()}")
            }
        } catch (e: Exception) {
            Result.error("Network error: ${e.message}", e)
        }
    }

    // ==================== FAVORITE OPERATIONS ====================

    override suspend fun getFavorites(): Result<List<AppPost>> = withContext(Dispatchers.IO) {
        try {
            val favorites = postDao.getFavoritePosts()
            Result.success(favorites.map { it.toDomain() })
        } catch (e: Exception) {
            Result.error("Failed to get favorites: ${e.message}", e)
        }
    }

    override suspend fun isFavorite(postId: Int): Boolean = withContext(Dispatchers.IO) {
        // Not wrapped in try, so a DAO exception propagates to the caller instead of becoming a
        // Result.
        postDao.isFavorite(postId)
    }

    override suspend fun addFavorite(post: AppPost): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // Writes the whole post with the flag set, so getFavorites can later rebuild it from
            // local storage alone.
            postDao.insertPosts(listOf(post.toEntity().copy(isFavorite = true)))
            Result.success(Unit)
        } catch (e: Exception) {
            Result.error("Failed to add favorite: ${e.message}", e)
        }
    }

    override suspend fun removeFavorite(postId: Int): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // Only clears the flag by id; the cached post row stays in the table.
            postDao.updateFavoriteStatus(postId, false)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.error("Failed to remove favorite: ${e.message}", e)
        }
    }

    override suspend fun toggleFavorite(post: AppPost): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            // The new state is the inverse of the stored flag. The read and the write are two
            // separate DAO calls.
            val isFav = postDao.isFavorite(post.id)
            val newStatus = !isFav
            // The incoming post's fields are written along with the new flag, and the returned
            // Boolean is the state just written.
            postDao.insertPosts(listOf(post.toEntity().copy(isFavorite = newStatus)))
            Result.success(newStatus)
        } catch (e: Exception) {
            Result.error("Failed to toggle favorite: ${e.message}", e)
        }
    }

    override fun observeFavorites(): Flow<List<AppPost>> {
        // Each emission is mapped to domain models, and emissions equal by equals to the previous
        // list are suppressed.
        return postDao.observeFavoritePosts()
            .map { entities -> entities.map { it.toDomain() } }
            .distinctUntilChanged()
    }

    // ==================== DOWNLOAD OPERATIONS ====================

    override suspend fun getAllDownloads(): Result<List<AppPost>> = withContext(Dispatchers.IO) {
        try {
            val downloads = postDao.getAllDownloads()
            // Each download record needs a second lookup for its post. Records whose post is not
            // cached are dropped, and order follows the DAO's download list.
            val posts = downloads.mapNotNull { download ->
                postDao.getPostById(download.postId)?.toDomain()
            }
            Result.success(posts)
        } catch (e: Exception) {
            Result.error("Failed to get downloads: ${e.message}", e)
        }
    }

    override suspend fun getActiveDownloads(): Result<List<AppPost>> = withContext(Dispatchers.IO) {
        try {
            // Same join as getAllDownloads, over the DAO's active subset.
            val downloads = postDao.getActiveDownloads()
            val posts = downloads.mapNotNull { download ->
                postDao.getPostById(download.postId)?.toDomain()
            }
            Result.success(posts)
        } catch (e: Exception) {
            Result.error("Failed to get active downloads: ${e.message}", e)
        }
    }

    override suspend fun getCompletedDownloads(): Result<List<AppPost>> = withContext(Dispatchers.IO) {
        try {
            // Same join, over the completed subset.
            val downloads = postDao.getCompletedDownloads()
            val posts = downloads.mapNotNull { download ->
                postDao.getPostById(download.postId)?.toDomain()
            }
            Result.success(posts)
        } catch (e: Exception) {
            Result.error("Failed to get completed downloads: ${e.message}", e)
        }
    }

    override suspend fun getFailedDownloads(): Result<List<AppPost>> = withContext(Dispatchers.IO) {
        try {
            // Same join, over the failed subset.
            val downloads = postDao.getFailedDownloads()
            val posts = downloads.mapNotNull { download ->
                postDao.getPostById(download.postId)?.toDomain()
            }
            Result.success(posts)
        } catch (e: Exception) {
            Result.error("Failed to get failed downloads: ${e.message}", e)
        }
    }

    override fun observeDownloads(): Flow<List<AppPost>> {
        // The map lambda can suspend, so the post lookups re-run for every download-table emission
        // before distinctUntilChanged compares the results.
        return postDao.observeAllDownloads()
            .map { downloads ->
                downloads.mapNotNull { download ->
                    postDao.getPostById(download.postId)?.toDomain()
                }
            }
            .distinctUntilChanged()
    }

    // ==================== RECENT SEARCH OPERATIONS ====================

    override suspend fun getRecentSearches(limit: Int): Result<List<String>> = withContext(Dispatchers.IO) {
        try {
            // The limit and the ordering are applied by the DAO; only the query strings are
            // returned.
            val recentSearches = postDao.getRecentSearches(limit)
            Result.success(recentSearches.map { it.query })
        } catch (e: Exception) {
            Result.error("Failed to get recent searches: ${e.message}", e)
        }
    }

    override suspend fun addRecentSearch(query: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // The query is stored as given, without normalizeQuery, so differently cased or spaced
            // forms of the same search are kept as separate entries unless the DAO merges them.
            postDao.addRecentSearch(
                RecentSearchEntity(query = query)
            )
            Result.success(Unit)
        } catch (e: Exception) {
            Result.error("Failed to add recent search: ${e.message}", e)
        }
    }

    override suspend fun removeRecentSearch(query: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // Removal matches the stored query string passed in.
            postDao.removeRecentSearch(query)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.error("Failed to remove recent search: ${e.message}", e)
        }
    }

    override suspend fun clearRecentSearches(): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            postDao.clearRecentSearches()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.error("Failed to clear recent searches: ${e.message}", e)
        }
    }

    // ==================== CACHE OPERATIONS ====================

    override suspend fun clearCache(): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // Deletes through clearAllPosts; whether favorite rows survive depends on that DAO
            // query.
            postDao.clearAllPosts()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.error("Failed to clear cache: ${e.message}", e)
        }
    }

    override suspend fun refreshCache(): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // Makes the same single DAO call as clearCache; nothing is fetched again here.
            postDao.clearAllPosts()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.error("Failed to refresh cache: ${e.message}", e)
        }
    }
}

/**
 * One shared Gson instance is used by both JSON helpers in this file.
 */
private val gson = Gson()

/**
 * Null stays null instead of being serialized as the text "null".
 */
private fun toJsonString(value: Any?): String? =
    if (value != null) gson.toJson(value) else null

/**
 * inline with reified T lets the TypeToken capture the full generic type, so List<DownloadItem> is
 * rebuilt with DownloadItem elements rather than generic maps.
 */
private inline fun <reified T> fromJsonString(value: String?): T? =
    if (value != null) gson.fromJson(value, object : TypeToken<T>() {}.type) else null

/**
 * Arguments are positional, so their order must match the PostEntity constructor exactly; a swap
 * between fields of the same type would still compile. The screenshots, downloads and categories
 * lists are stored as JSON strings.
 */
private fun AppPost.toEntity(): PostEntity = PostEntity(
    id, slug, permalink, appName, version, size, developer, mods, rating, votes, requires, rated,
    price, platform, modInfo, description, whatsNew, packageName, poster,
    toJsonString(screenshots), toJsonString(downloads), thumbnailUrl, title, content,
    metaDescription, date, toJsonString(categories), isFavorite, cachedAt,
)

/**
 * Mirrors toEntity position by position and parses the three JSON columns back with their element
 * types. Any change to one mapper must be repeated in the other.
 */
private fun PostEntity.toDomain(): AppPost = AppPost(
    id, slug, permalink, appName, version, size, developer, mods, rating, votes, requires, rated,
    price, platform, modInfo, description, whatsNew, packageName, poster,
    fromJsonString<List<String>>(screenshots),
    fromJsonString<List<DownloadItem>>(downloads),
    thumbnailUrl, title, content, metaDescription, date,
    fromJsonString<List<Int>>(categories),
    isFavorite, cachedAt,
)
