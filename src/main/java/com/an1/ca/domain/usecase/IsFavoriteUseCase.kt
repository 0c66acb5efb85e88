/*
 * Checks whether a post is a favorite by passing its id to the repository, and the answer comes
 * back as a plain Boolean rather than a Result.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.domain.repository.PostRepository
import javax.inject.Inject

/**
 * UseCase: Check if a post is favorited.
 */
class IsFavoriteUseCase @Inject constructor(
    private val repository: PostRepository
) : UseCase<IsFavoriteUseCase.Params, Boolean>() {

    data class Params(
        val postId: Int
    )

    override suspend fun invoke(params: Params): Boolean =
        repository.isFavorite(params.postId)
}
