/*
 * Fetches one page of a category's posts by forwarding the category id, page and page size to the
 * repository; the Result wraps a CategoryResult rather than a bare list.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.core.common.AppConfig
import com.an1.ca.domain.model.CategoryResult
import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.repository.Result
import javax.inject.Inject

/**
 * UseCase: Fetch posts for a category with pagination.
 */
class GetPostsByCategoryUseCase @Inject constructor(
    private val repository: PostRepository
) : UseCase<GetPostsByCategoryUseCase.Params, Result<CategoryResult>>() {

    /**
     * Only categoryId must be supplied, while page defaults to 1 and perPage to the configured
     * size.
     */
    data class Params(
        val categoryId: Int,
        val page: Int = 1,
        val perPage: Int = AppConfig.POSTS_PER_PAGE
    )

    override suspend fun invoke(params: Params): Result<CategoryResult> =
        repository.getPostsByCategory(params.categoryId, params.page, params.perPage)
}
