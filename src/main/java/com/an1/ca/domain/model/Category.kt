/*
 * Serializable category record whose computed properties format its name and app count for
 * display.
 */
package com.an1.ca.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class Category(
    val id: Int,
    val name: String,
    val slug: String?,
    val count: Int?,
    val description: String?,
    val parent: Int?
) {
    val displayName: String
        get() = name

    /**
     * A null count shows as "0 apps".
     */
    val displayCount: String
        get() = count?.let { "$it apps" } ?: "0 apps"
}
