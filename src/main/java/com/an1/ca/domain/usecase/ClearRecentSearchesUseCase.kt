/*
 * Clears stored recent searches through PostRepository, taking Unit and passing the repository's
 * Result straight back.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.repository.Result

import javax.inject.Inject

class ClearRecentSearchesUseCase @Inject constructor(
    private val repository: PostRepository
) : UseCase<Unit, Result<Unit>>() {

    override suspend fun invoke(params: Unit) = repository.clearRecentSearches()
}
