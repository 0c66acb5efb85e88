/*
 * Reads recent search queries from the repository, passing along the limit from Params, and
 * returns the Result that holds them as strings.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.core.common.AppConfig
import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.repository.Result
import javax.inject.Inject

/**
 * UseCase: Get recent search queries.
 */
class GetRecentSearchesUseCase @Inject constructor(
    private val repository: PostRepository
) : UseCase<GetRecentSearchesUseCase.Params, Result<List<String>>>() {

    /**
     * Without an argument, the limit is the configured maximum number of recent searches.
     */
    data class Params(
        val limit: Int = AppConfig.MAX_RECENT_SEARCHES
    )

    override suspend fun invoke(params: Params): Result<List<String>> =
        repository.getRecentSearches(params.limit)
}
