/*
 * Deletes one recent search query by handing the query string from Params to the repository and
 * returning its Result, which carries no data.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.repository.Result
import javax.inject.Inject

/**
 * UseCase: Remove a specific recent search query.
 */
class RemoveRecentSearchUseCase @Inject constructor(
    private val repository: PostRepository
) : UseCase<RemoveRecentSearchUseCase.Params, Result<Unit>>() {

    data class Params(
        val query: String
    )

    override suspend fun invoke(params: Params): Result<Unit> =
        repository.removeRecentSearch(params.query)
}
