package com.an1.ca.data.repository

import com.an1.ca.data.local.dao.CategoryDao
import com.an1.ca.data.local.dao.DownloadDao
import com.an1.ca.data.local.dao.PostDao
import com.an1.ca.data.local.dao.TagDao
import com.an1.ca.data.local.entity.CategoryEntity
import com.an1.ca.data.local.entity.PostEntity
import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.model.Category
import com.an1.ca.domain.model.DownloadItem
import com.an1.ca.domain.repository.PostRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Singleton
class PostRepositoryImpl @Inject constructor(
    private val postDao: PostDao,
    private val categoryDao: CategoryDao,
    private val downloadDao: DownloadDao,
    private val tagDao: TagDao,
) : PostRepository {

    /**
     * Pages count from 1, so page 1 drops nothing and page 3 with perPage 20 drops 40 rows and
     * keeps the next 20. A page below 1 gives drop a negative count, which throws. The cache is
     * read once through first(), not observed.
     */
    override suspend fun getPosts(page: Int, perPage: Int): Result<List<AppPost>> {
        val cached = postDao.getAllPosts().first()
        if (cached.isNotEmpty()) {
            val slice = cached.drop((page - 1) * perPage).take(perPage)
            return Result.success(slice.map { it.toDomain() })
        }
        return Result.success(emptyList())
    }

    override suspend fun getPostBySlug(slug: String): Result<AppPost?> {
        val cached = postDao.getPostBySlug(slug)
        return Result.success(cached?.toDomain())
    }

    override fun searchPosts(query: String): Flow<List<AppPost>> {
        // A blank query returns the DAO's getPosts list unranked and unfiltered.
        if (query.isBlank()) return postDao.getPosts().map { it.map { e -> e.toDomain() } }
        // Terms are lowercased and split on whitespace, so "Foo  bar" becomes ["foo", "bar"], each
        // matched as a substring.
        val terms = query.lowercase().split("\\s+".toRegex()).filter { it.isNotBlank() }
        // Rank posts by how many query terms match the name or developer
        return postDao.getAllPosts().map { posts ->
            posts.map { post ->
                val nameLower = (post.appName ?: post.title ?: "").lowercase()
                val devLower = (post.developer ?: "").lowercase()
                // The score is the number of distinct terms that hit. Posts scoring 0 are dropped,
                // and posts with equal scores keep their DAO order because the sort is stable.
                val score = terms.count { t -> nameLower.contains(t) || devLower.contains(t) }
                post to score
            }.filter { it.second > 0 }.sortedByDescending { it.second }.map { it.first.toDomain() }
        }
    }

    override suspend fun getPostsByCategory(categoryId: Int, page: Int, perPage: Int): Result<List<AppPost>> {
        val cached = postDao.getPostCategories().first()
        val postIds = cached.filter { it.categoryId == categoryId }.map { it.postId }
        return if (postIds.isNotEmpty()) {
            // Each id is looked up on its own, and ids with no cached post are skipped before
            // paging, so page sizes count only posts that resolved.
            val posts = postIds.mapNotNull { postDao.getPostById(it)?.toDomain() }
            Result.success(posts.drop((page - 1) * perPage).take(perPage))
        } else {
            Result.success(emptyList())
        }
    }

    override fun getAllCategories(): Flow<List<Category>> {
        return categoryDao.getAllCategories().map { list -> list.map { it.toDomain() } }
    }

    override suspend fun getRootCategories(): Result<List<Category>> {
        val cached = categoryDao.getRootCategories()
        return Result.success(cached.map { it.toDomain() })
    }

    override suspend fun getTotalPages(perPage: Int): Result<Int> {
        val total = postDao.getPostCount()
        return Result.success(total.ceilDiv(perPage))
    }

    override suspend fun getTotalPostsCount(): Result<Int> {
        return Result.success(postDao.getPostCount())
    }

    override fun observeCachedPosts(): Flow<List<AppPost>> =
        postDao.getAllPosts().map { list -> list.map { it.toDomain() } }

    override fun observeDownloads(): kotlinx.coroutines.flow.Flow<List<com.an1.ca.domain.model.AppPost>> {
        val source = downloadDao.getDownloads()
        // Resolve each download to its cached post, skipping posts that are no longer cached
        return source.map { downloads ->
            downloads.mapNotNull { download ->
                postDao.getPostById(download.postId)?.toDomain()
            }
        }
    }

    override fun observeFavorites(): kotlinx.coroutines.flow.Flow<List<com.an1.ca.domain.model.AppPost>> {
        val source = postDao.getFavorites()
        return source.map { favorites ->
            favorites.map { it.toDomain() }
        }
    }

    override fun getAllCachedPosts(): Flow<List<AppPost>> {
        return postDao.getAllPosts().map { list -> list.map { it.toDomain() } }
    }

    override fun getRecentPosts(limit: Int): Flow<List<AppPost>> {
        return postDao.getPosts().map { list -> list.take(limit).map { it.toDomain() } }
    }

    override fun getAllCachedCategories(): Flow<List<Category>> {
        return categoryDao.getAllCategories().map { list -> list.map { it.toDomain() } }
    }
}

private val gson = Gson()

// Integer division rounded up
private fun Int.ceilDiv(other: Int): Int = (this + other - 1) / other

private fun toJsonString(value: Any?): String? =
    if (value != null) gson.toJson(value) else null

/**
 * The reified TypeToken keeps the element type, so list items come back as DownloadItem rather
 * than generic maps. A null column yields a null list.
 */
private inline fun <reified T> fromJsonString(value: String?): T? =
    if (value != null) gson.fromJson(value, object : TypeToken<T>() {}.type) else null

/**
 * Arguments are positional, so this order must follow the PostEntity constructor exactly.
 */
private fun AppPost.toEntity(): PostEntity = PostEntity(
    id, slug, permalink, appName, version, size, developer, mods, rating, votes, requires, rated,
    price, platform, modInfo, description, whatsNew, packageName, poster,
    toJsonString(screenshots), toJsonString(downloads), thumbnailUrl, title, content,
    metaDescription, date, toJsonString(categories), isFavorite, cachedAt,
)

private fun PostEntity.toDomain(): AppPost = AppPost(
    id, slug, permalink, appName, version, size, developer, mods, rating, votes, requires, rated,
    price, platform, modInfo, description, whatsNew, packageName, poster,
    fromJsonString<List<String>>(screenshots),
    fromJsonString<List<DownloadItem>>(downloads),
    thumbnailUrl, title, content, metaDescription, date,
    fromJsonString<List<Int>>(categories),
    isFavorite, cachedAt,
)

private fun Category.toEntity(): CategoryEntity =
    CategoryEntity(id, name, slug, count, description, parent)

private fun CategoryEntity.toDomain(): Category =
    Category(id, name, slug, count, description, parent)
