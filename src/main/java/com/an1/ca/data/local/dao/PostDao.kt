package com.an1.ca.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.an1.ca.data.local.entity.DownloadEntity
import com.an1.ca.data.local.entity.PostEntity
import com.an1.ca.data.local.entity.RecentSearchEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface PostDao {

    @Query("SELECT * FROM posts WHERE id = :id")
    suspend fun getPostById(id: Int): PostEntity?

    @Query("SELECT * FROM posts WHERE isFavorite = 1 ORDER BY cachedAt DESC")
    suspend fun getFavoritePosts(): List<PostEntity>

    @Query("SELECT * FROM posts WHERE isFavorite = 1 ORDER BY cachedAt DESC")
    fun observeFavoritePosts(): Flow<List<PostEntity>>

    @Query("SELECT EXISTS(SELECT 1 FROM posts WHERE id = :postId AND isFavorite = 1)")
    suspend fun isFavorite(postId: Int): Boolean

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPosts(posts: List<PostEntity>)

    @Query("UPDATE posts SET isFavorite = :isFavorite WHERE id = :postId")
    suspend fun updateFavoriteStatus(postId: Int, isFavorite: Boolean)

    /** Cached posts go; favourites are the user's own and stay. */
    @Query("DELETE FROM posts WHERE isFavorite = 0")
    suspend fun clearAllPosts()

    // Downloads table

    @Query("SELECT * FROM downloads ORDER BY createdAt DESC")
    suspend fun getAllDownloads(): List<DownloadEntity>

    @Query("SELECT * FROM downloads WHERE status IN ('pending', 'downloading') ORDER BY createdAt DESC")
    suspend fun getActiveDownloads(): List<DownloadEntity>

    @Query("SELECT * FROM downloads WHERE status = 'completed' ORDER BY createdAt DESC")
    suspend fun getCompletedDownloads(): List<DownloadEntity>

    @Query("SELECT * FROM downloads WHERE status = 'failed' ORDER BY createdAt DESC")
    suspend fun getFailedDownloads(): List<DownloadEntity>

    @Query("SELECT * FROM downloads ORDER BY createdAt DESC")
    fun observeAllDownloads(): Flow<List<DownloadEntity>>

    @Query("UPDATE downloads SET status = :status WHERE id = :downloadId")
    suspend fun updateStatus(downloadId: Long, status: String)

    @Query("UPDATE downloads SET status = :status WHERE postId = :postId")
    suspend fun updateDownloadStatus(postId: Int, status: String)

    // Recent searches

    @Query("SELECT * FROM recent_searches ORDER BY searchedAt DESC LIMIT :limit")
    suspend fun getRecentSearches(limit: Int): List<RecentSearchEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addRecentSearch(search: RecentSearchEntity)

    @Query("DELETE FROM recent_searches WHERE `query` = :query")
    suspend fun removeRecentSearch(query: String)

    @Query("DELETE FROM recent_searches")
    suspend fun clearRecentSearches()
}
