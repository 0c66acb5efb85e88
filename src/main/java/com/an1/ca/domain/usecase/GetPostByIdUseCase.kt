/*
 * Looks up one post by its numeric id through the repository and returns the Result it gives
 * unchanged.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.repository.Result
import javax.inject.Inject

/**
 * UseCase: Fetch a single post by ID.
 */
class GetPostByIdUseCase @Inject constructor(
    private val repository: PostRepository
) : UseCase<GetPostByIdUseCase.Params, Result<AppPost>>() {

    data class Params(
        val id: Int
    )

    /**
     * The id is not checked here, so any Int value reaches the repository.
     */
    override suspend fun invoke(params: Params): Result<AppPost> =
        repository.getPostById(params.id)
}
