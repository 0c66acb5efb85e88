/*
 * Supplies the home feed by delegating to PostRepository.getHomeData. Each call asks the
 * repository again, and any Error passes through unchanged.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.domain.model.HomeData
import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.repository.Result

import javax.inject.Inject

// ── Home Feed ─────────────────────────────────────────────────────────────────

class GetHomeDataUseCase @Inject constructor(
    private val repository: PostRepository
) : UseCase<Unit, Result<HomeData>>() {

    override suspend fun invoke(params: Unit) = repository.getHomeData()
}
