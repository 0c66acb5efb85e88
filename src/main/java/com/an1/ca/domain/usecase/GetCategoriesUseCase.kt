/*
 * Fetches all categories from PostRepository, taking Unit and returning its Result<List<Category>>
 * without filtering or mapping.
 */
package com.an1.ca.domain.usecase

import com.an1.ca.domain.model.Category
import com.an1.ca.domain.repository.PostRepository
import com.an1.ca.domain.repository.Result

import javax.inject.Inject

class GetCategoriesUseCase @Inject constructor(
    private val repository: PostRepository
) : UseCase<Unit, Result<List<Category>>>() {

    override suspend fun invoke(params: Unit) = repository.getAllCategories()
}
