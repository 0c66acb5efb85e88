/*
 * Wraps PostRepository's downloads stream as a use case, so callers can collect changes to the
 * AppPost list instead of polling.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.repository.PostRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

/** Observe downloads as a reactive Flow. */
class ObserveDownloadsUseCase @Inject constructor(
    private val repository: PostRepository
) : UseCase<Unit, Flow<List<AppPost>>>() {

    /**
     * Returns the Flow itself; lists arrive only when the caller collects it.
     */
    override suspend fun invoke(params: Unit): Flow<List<AppPost>> =
        repository.observeDownloads()
}
