/*
 * Returns the post's id, widened to the Any type.
 */
package com.an1.ca.presentation.screens.details

import com.an1.ca.domain.model.AppPost

internal fun PostIdSelector(post: AppPost): Any = post.id
