/*
 * Records a search query: it wraps the query in Params, passes it to
 * PostRepository.addRecentSearch and returns that Result unchanged.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.repository.Result

import javax.inject.Inject

class AddRecentSearchUseCase @Inject constructor(
    private val repository: PostRepository
) : UseCase<AddRecentSearchUseCase.Params, Result<Unit>>() {

    data class Params(val query: String)

    override suspend fun invoke(params: Params) =
        repository.addRecentSearch(params.query)
}
