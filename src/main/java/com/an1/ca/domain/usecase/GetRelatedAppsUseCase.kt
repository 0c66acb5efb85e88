/*
 * Fetches apps related to a given post by passing that post's id from Params to the repository and
 * returning the Result list it gives.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.repository.Result
import javax.inject.Inject

/**
 * UseCase: Fetch apps related to a given post.
 */
class GetRelatedAppsUseCase @Inject constructor(
    private val repository: PostRepository
) : UseCase<GetRelatedAppsUseCase.Params, Result<List<AppPost>>>() {

    data class Params(
        val id: Int
    )

    override suspend fun invoke(params: Params): Result<List<AppPost>> =
        repository.getRelatedApps(params.id)
}
