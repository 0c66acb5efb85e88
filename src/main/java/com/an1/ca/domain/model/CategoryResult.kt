/*
 * One serializable page of posts with paging totals and an optional category.
 */
package com.an1.ca.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class CategoryResult(
    val posts: List<AppPost>,
    val totalPages: Int,
    val totalItems: Int,
    val currentPage: Int,
    val category: Category?
)
