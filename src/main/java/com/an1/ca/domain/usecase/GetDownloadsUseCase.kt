/*
 * Exposes one suspend call that returns the repository's downloads as a Result-wrapped list of
 * AppPost.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.repository.Result

import javax.inject.Inject

/** Fetch all downloads (one-shot). */
class GetDownloadsUseCase @Inject constructor(
    private val repository: PostRepository
) : UseCase<Unit, Result<List<AppPost>>>() {

    /**
     * Unit params mean no filtering or paging; the repository's Result passes back unchanged.
     */
    override suspend fun invoke(params: Unit): Result<List<AppPost>> =
        repository.getAllDownloads()
}
