/*
 * Builds the app-wide dependency graph for Hilt: the AppDatabase and its two DAOs, a preferences
 * manager, two repositories, and the use cases layered on top of them. Construction flows from the
 * application Context to AppDatabase and PreferencesManager, then from the database to PostDao and
 * DownloadDao, then into PostRepositoryImpl and DownloadRepositoryImpl, and finally into small
 * use-case objects. Every provider is marked @Singleton, so each type is built once per
 * application component and all consumers share it. Hilt works out the build order from parameter
 * types, so no provider is called by hand.
 */
package com.an1.ca.di

import android.content.Context
import com.an1.ca.data.local.dao.DownloadDao
import com.an1.ca.data.local.dao.PostDao
import com.an1.ca.data.local.database.AppDatabase
import com.an1.ca.data.local.preferences.PreferencesManager
import com.an1.ca.data.remote.api.ApiService
import com.an1.ca.data.repository.DownloadRepositoryImpl
import com.an1.ca.data.repository.PostRepositoryImpl
import com.an1.ca.domain.repository.DownloadRepository
import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.usecase.AddRecentSearchUseCase
import com.an1.ca.domain.usecase.ClearRecentSearchesUseCase
import com.an1.ca.domain.usecase.GetCategoriesUseCase
import com.an1.ca.domain.usecase.GetFavoritesUseCase
import com.an1.ca.domain.usecase.GetFeaturedPostsUseCase
import com.an1.ca.domain.usecase.GetHomeDataUseCase
import com.an1.ca.domain.usecase.GetHomePostsUseCase
import com.an1.ca.domain.usecase.GetPopularPostsUseCase
import com.an1.ca.domain.usecase.GetPostByIdUseCase
import com.an1.ca.domain.usecase.GetPostBySlugUseCase
import com.an1.ca.domain.usecase.GetPostsByCategoryUseCase
import com.an1.ca.domain.usecase.GetRecentSearchesUseCase
import com.an1.ca.domain.usecase.GetRecentlyUpdatedPostsUseCase
import com.an1.ca.domain.usecase.GetRelatedAppsUseCase
import com.an1.ca.domain.usecase.GetThemeModeUseCase
import com.an1.ca.domain.usecase.IsFavoriteUseCase
import com.an1.ca.domain.usecase.ObserveFavoritesUseCase
import com.an1.ca.domain.usecase.RefreshCacheUseCase
import com.an1.ca.domain.usecase.RemoveRecentSearchUseCase
import com.an1.ca.domain.usecase.SearchPostsUseCase
import com.an1.ca.domain.usecase.SetThemeModeUseCase
import com.an1.ca.domain.usecase.ToggleFavoriteUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideAppDatabase(
        context: Context
    ): AppDatabase {
        return AppDatabase.getInstance(context)
    }

    /**
     * Both DAOs come from the one scoped AppDatabase, so they work against the same database
     * instance.
     */
    @Provides
    @Singleton
    fun providePostDao(database: AppDatabase): PostDao {
        return database.postDao()
    }

    @Provides
    @Singleton
    fun provideDownloadDao(database: AppDatabase): DownloadDao {
        return database.downloadDao()
    }

    /**
     * Like the database, this receives the application Context through provideContext. One shared
     * PreferencesManager backs both the post repository and the theme use cases.
     */
    @Provides
    @Singleton
    fun providePreferencesManager(
        context: Context
    ): PreferencesManager {
        return PreferencesManager(context)
    }

    /**
     * Binds the PostRepository interface to PostRepositoryImpl, so consumers depend only on the
     * interface. The implementation receives the DAO and the database object side by side, plus
     * the shared preferences manager. ApiService has no provider in this module, so Hilt must find
     * its binding in another installed module.
     */
    @Provides
    @Singleton
    fun providePostRepository(
        apiService: ApiService,
        postDao: PostDao,
        database: AppDatabase,
        preferencesManager: PreferencesManager
    ): PostRepository {
        return PostRepositoryImpl(apiService, postDao, database, preferencesManager)
    }

    /**
     * Binds DownloadRepository to an implementation that needs only the DownloadDao, with no
     * network or preferences dependency.
     */
    @Provides
    @Singleton
    fun provideDownloadRepository(
        downloadDao: DownloadDao
    ): DownloadRepository {
        return DownloadRepositoryImpl(downloadDao)
    }

    // ==========================================================================
    // POST USE CASES
    // ==========================================================================

    @Provides
    @Singleton
    fun provideGetHomeDataUseCase(
        repository: PostRepository
    ): GetHomeDataUseCase {
        // Each post use case in this section wraps the same PostRepository singleton, so any state
        // the repository holds is seen the same way by all of them. Adding a new use case needs
        // only another provider following this pattern.
        return GetHomeDataUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideGetHomePostsUseCase(
        repository: PostRepository
    ): GetHomePostsUseCase {
        return GetHomePostsUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideGetFeaturedPostsUseCase(
        repository: PostRepository
    ): GetFeaturedPostsUseCase {
        return GetFeaturedPostsUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideGetPopularPostsUseCase(
        repository: PostRepository
    ): GetPopularPostsUseCase {
        return GetPopularPostsUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideGetRecentlyUpdatedPostsUseCase(
        repository: PostRepository
    ): GetRecentlyUpdatedPostsUseCase {
        return GetRecentlyUpdatedPostsUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideGetCategoriesUseCase(
        repository: PostRepository
    ): GetCategoriesUseCase {
        return GetCategoriesUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideGetPostsByCategoryUseCase(
        repository: PostRepository
    ): GetPostsByCategoryUseCase {
        return GetPostsByCategoryUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideSearchPostsUseCase(
        repository: PostRepository
    ): SearchPostsUseCase {
        return SearchPostsUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideGetPostByIdUseCase(
        repository: PostRepository
    ): GetPostByIdUseCase {
        return GetPostByIdUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideGetPostBySlugUseCase(
        repository: PostRepository
    ): GetPostBySlugUseCase {
        return GetPostBySlugUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideGetRelatedAppsUseCase(
        repository: PostRepository
    ): GetRelatedAppsUseCase {
        return GetRelatedAppsUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideGetFavoritesUseCase(
        repository: PostRepository
    ): GetFavoritesUseCase {
        return GetFavoritesUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideToggleFavoriteUseCase(
        repository: PostRepository
    ): ToggleFavoriteUseCase {
        // Favorite writes and reads go through the one repository instance, so a toggle made here
        // lands in the same repository that IsFavoriteUseCase and ObserveFavoritesUseCase query.
        return ToggleFavoriteUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideIsFavoriteUseCase(
        repository: PostRepository
    ): IsFavoriteUseCase {
        return IsFavoriteUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideObserveFavoritesUseCase(
        repository: PostRepository
    ): ObserveFavoritesUseCase {
        return ObserveFavoritesUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideGetRecentSearchesUseCase(
        repository: PostRepository
    ): GetRecentSearchesUseCase {
        return GetRecentSearchesUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideAddRecentSearchUseCase(
        repository: PostRepository
    ): AddRecentSearchUseCase {
        return AddRecentSearchUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideRemoveRecentSearchUseCase(
        repository: PostRepository
    ): RemoveRecentSearchUseCase {
        return RemoveRecentSearchUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideClearRecentSearchesUseCase(
        repository: PostRepository
    ): ClearRecentSearchesUseCase {
        return ClearRecentSearchesUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideRefreshCacheUseCase(
        repository: PostRepository
    ): RefreshCacheUseCase {
        // The refresh is issued against the same repository instance that every read use case
        // above queries.
        return RefreshCacheUseCase(repository)
    }

    // ==========================================================================
    // PREFERENCES USE CASES
    // ==========================================================================

    @Provides
    @Singleton
    fun provideGetThemeModeUseCase(
        preferencesManager: PreferencesManager
    ): GetThemeModeUseCase {
        // Theme use cases depend on PreferencesManager directly rather than on a repository. They
        // share the singleton that PostRepositoryImpl also receives.
        return GetThemeModeUseCase(preferencesManager)
    }

    @Provides
    @Singleton
    fun provideSetThemeModeUseCase(
        preferencesManager: PreferencesManager
    ): SetThemeModeUseCase {
        return SetThemeModeUseCase(preferencesManager)
    }

    // ==========================================================================
    // APPLICATION CONTEXT
    // ==========================================================================

    @Provides
    @Singleton
    fun provideContext(
        @ApplicationContext context: Context
    ): Context {
        // Re-exposes the @ApplicationContext binding as a plain, unqualified Context, which is the
        // type provideAppDatabase and providePreferencesManager request. Without a binding like
        // this, Hilt offers Context only under the @ApplicationContext qualifier, so those
        // parameters would not resolve. Because of it, the long-lived singletons hold the
        // application context rather than an Activity context.
        return context
    }
}
