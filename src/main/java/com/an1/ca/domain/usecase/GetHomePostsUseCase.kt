/*
 * Fetches one page of home posts by handing the page number and page size from Params straight to
 * the repository and returning its Result unchanged.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.core.common.AppConfig
import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.repository.Result
import javax.inject.Inject

/**
 * UseCase: Fetch paginated home posts.
 */
class GetHomePostsUseCase @Inject constructor(
    private val repository: PostRepository
) : UseCase<GetHomePostsUseCase.Params, Result<List<AppPost>>>() {

    /**
     * Leaving both fields out requests page 1 at the configured size, and no range check happens
     * here.
     */
    data class Params(
        val page: Int = 1,
        val perPage: Int = AppConfig.POSTS_PER_PAGE
    )

    override suspend fun invoke(params: Params): Result<List<AppPost>> =
        repository.getHomePosts(params.page, params.perPage)
}
