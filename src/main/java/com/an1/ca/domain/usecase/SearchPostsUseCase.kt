/*
 * Forwards a search query and paging values from Params to PostRepository.searchPosts, returning
 * its Result unchanged.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.core.common.AppConfig
import com.an1.ca.domain.model.SearchResult
import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.repository.Result
import javax.inject.Inject

/**
 * Use case for searching posts
 */
class SearchPostsUseCase @Inject constructor(
    private val repository: PostRepository
) : UseCase<SearchPostsUseCase.Params, Result<SearchResult>>() {
    
    override suspend fun invoke(params: Params): Result<SearchResult> {
        return repository.searchPosts(
            query = params.query,
            page = params.page,
            perPage = params.perPage
        )
    }
    
    /**
     * Only query is required; page defaults to 1 and perPage to AppConfig.POSTS_PER_PAGE, so
     * Params("x") asks for the first page.
     */
    data class Params(
        val query: String,
        val page: Int = 1,
        val perPage: Int = AppConfig.POSTS_PER_PAGE
    )
}
