/*
 * Loads favorite posts as a one-shot Result list from PostRepository, unlike the repository's
 * observeFavorites Flow.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.repository.Result

import javax.inject.Inject

class GetFavoritesUseCase @Inject constructor(
    private val repository: PostRepository
) : UseCase<Unit, Result<List<AppPost>>>() {

    override suspend fun invoke(params: Unit) = repository.getFavorites()
}
