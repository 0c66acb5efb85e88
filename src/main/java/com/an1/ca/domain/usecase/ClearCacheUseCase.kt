/*
 * A domain entry point that clears the post cache by delegating straight to PostRepository.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.repository.Result

import javax.inject.Inject

class ClearCacheUseCase @Inject constructor(
    private val repository: PostRepository
) : UseCase<Unit, Result<Unit>>() {

    /**
     * Takes Unit and hands back the repository's Result as is.
     */
    override suspend fun invoke(params: Unit): Result<Unit> =
        repository.clearCache()
}
