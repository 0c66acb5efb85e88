/*
 * Returns featured posts straight from PostRepository.getFeaturedPosts, taking Unit and adding no
 * caching, filtering or mapping.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.repository.Result

import javax.inject.Inject

class GetFeaturedPostsUseCase @Inject constructor(
    private val repository: PostRepository
) : UseCase<Unit, Result<List<AppPost>>>() {

    override suspend fun invoke(params: Unit) = repository.getFeaturedPosts()
}
