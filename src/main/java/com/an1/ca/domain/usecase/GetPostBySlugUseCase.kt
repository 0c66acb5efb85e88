/*
 * Looks up one post by its slug string through the repository and returns the Result it gives
 * unchanged.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.repository.Result
import javax.inject.Inject

/**
 * UseCase: Fetch a single post by slug.
 */
class GetPostBySlugUseCase @Inject constructor(
    private val repository: PostRepository
) : UseCase<GetPostBySlugUseCase.Params, Result<AppPost>>() {

    data class Params(
        val slug: String
    )

    /**
     * The slug is forwarded exactly as given, with no trimming or empty check here.
     */
    override suspend fun invoke(params: Params): Result<AppPost> =
        repository.getPostBySlug(params.slug)
}
