/*
 * Fetches popular posts by calling the repository with no arguments and returning its Result as
 * is, since the Unit parameter carries no input.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.repository.Result
import javax.inject.Inject

/**
 * UseCase: Fetch popular posts.
 */
class GetPopularPostsUseCase @Inject constructor(
    private val repository: PostRepository
) : UseCase<Unit, Result<List<AppPost>>>() {

    override suspend fun invoke(params: Unit): Result<List<AppPost>> =
        repository.getPopularPosts()
}
