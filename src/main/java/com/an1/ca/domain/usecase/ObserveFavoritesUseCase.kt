/*
 * Returns the repository's Flow of the whole favorites list, not wrapped in Result, so callers
 * receive the list by collecting it.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.repository.PostRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * UseCase: Observe the complete favorites list.
 */
class ObserveFavoritesUseCase @Inject constructor(
    private val repository: PostRepository
) : UseCase<Unit, Flow<List<AppPost>>>() {

    override suspend fun invoke(params: Unit): Flow<List<AppPost>> =
        repository.observeFavorites()
}
