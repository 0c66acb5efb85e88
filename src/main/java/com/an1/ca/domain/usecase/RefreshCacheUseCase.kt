/*
 * Asks the repository to refresh its cached data and returns a Result carrying Unit, so it reports
 * an outcome but no data.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.repository.Result
import javax.inject.Inject

/**
 * UseCase: Force-refresh cached data.
 */
class RefreshCacheUseCase @Inject constructor(
    private val repository: PostRepository
) : UseCase<Unit, Result<Unit>>() {

    override suspend fun invoke(params: Unit): Result<Unit> =
        repository.refreshCache()
}
