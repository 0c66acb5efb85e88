/*
 * Forwards the post in Params to PostRepository.toggleFavorite, returning that call's
 * Result<Boolean> unchanged.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.repository.Result
import javax.inject.Inject

/**
 * Use case for toggling favorite status
 */
class ToggleFavoriteUseCase @Inject constructor(
    private val repository: PostRepository
) : UseCase<ToggleFavoriteUseCase.Params, Result<Boolean>>() {
    
    override suspend fun invoke(params: Params): Result<Boolean> {
        return repository.toggleFavorite(params.post)
    }
    
    /**
     * Carries the whole AppPost, since toggleFavorite takes the post itself rather than an id.
     */
    data class Params(
        val post: AppPost
    )
}
