/*
 * Declares the Retrofit suspend endpoints that fetch app lists, single apps, search results,
 * related apps, the home sections and categories. Each call sends an Accept: application/json
 * header and returns the raw HTTP Response around an ApiResponse envelope whose data holds the
 * typed payload. HTTP error statuses come back as a non-successful Response instead of being
 * thrown. Paged calls default to page 1 and AppConfig.POSTS_PER_PAGE items. getApps drops orderby
 * and order from the query when they are null, because Retrofit leaves null @Query values out.
 * Every call must run inside a coroutine.
 */
package com.an1.ca.data.remote.api

import com.an1.ca.core.common.AppConfig
import com.an1.ca.data.remote.dto.ApiResponse
import com.an1.ca.data.remote.dto.CategoryDto
import com.an1.ca.data.remote.dto.HomeResponseDataDto
import com.an1.ca.data.remote.dto.KingRtkWrapperDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Contract for all REST calls to the backend.
 *
 * Every method returns a [Response] so callers can inspect raw HTTP
 * status codes (404, 401, 5xx …) along with the deserialised body.
 */
interface ApiService {

    // ── Apps ──────────────────────────────────

    @GET("apps")
    @Headers("Accept: application/json")
    suspend fun getApps(
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = AppConfig.POSTS_PER_PAGE,
        @Query("orderby") orderBy: String? = null,
        @Query("order") order: String? = null,
    ): Response<ApiResponse<List<KingRtkWrapperDto>>>

    /**
     * The id fills the path, so getAppById(42) requests apps/42 and returns one wrapper rather
     * than a list.
     */
    @GET("apps/{id}")
    @Headers("Accept: application/json")
    suspend fun getAppById(
        @Path("id") id: Int,
    ): Response<ApiResponse<KingRtkWrapperDto>>

    /**
     * The slug is URL-encoded into the path segment after apps/slug/, so callers pass the raw slug
     * text.
     */
    @GET("apps/slug/{slug}")
    @Headers("Accept: application/json")
    suspend fun getAppBySlug(
        @Path("slug") slug: String,
    ): Response<ApiResponse<KingRtkWrapperDto>>

    // ── Search ────────────────────────────────

    @GET("search")
    @Headers("Accept: application/json")
    suspend fun searchApps(
        @Query("q") query: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = AppConfig.POSTS_PER_PAGE,
    ): Response<ApiResponse<List<KingRtkWrapperDto>>>

    // ── Related apps ───────────────────────────

    @GET("apps/{id}/related")
    @Headers("Accept: application/json")
    suspend fun getRelatedApps(
        @Path("id") id: Int,
    ): Response<ApiResponse<List<KingRtkWrapperDto>>>

    // ── Home & categories ──────────────────────

    @GET("home")
    @Headers("Accept: application/json")
    suspend fun getHome(): Response<ApiResponse<HomeResponseDataDto>>

    /**
     * Takes no page or per_page parameters, so the whole category list comes back in one response.
     */
    @GET("categories")
    @Headers("Accept: application/json")
    suspend fun getCategories(): Response<ApiResponse<List<CategoryDto>>>

    /**
     * With the defaults, categoryId 7 requests categories/7/apps?page=1 plus the configured
     * per_page value.
     */
    @GET("categories/{id}/apps")
    @Headers("Accept: application/json")
    suspend fun getCategoryApps(
        @Path("id") categoryId: Int,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = AppConfig.POSTS_PER_PAGE,
    ): Response<ApiResponse<List<KingRtkWrapperDto>>>
}
