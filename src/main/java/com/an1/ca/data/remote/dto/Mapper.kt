/*
 * Converts API response objects into domain models and substitutes defaults for fields the
 * response leaves out. The post mapper does most of the work: home lists and the wrapper mapper
 * reuse it, and it maps each download entry through the download mapper. Home lists drop entries
 * whose mapping yields null. Each post is stamped with the time it was mapped.
 */
package com.an1.ca.data.remote.dto

import com.an1.ca.domain.model.AppPost
import com.an1.ca.domain.model.Category
import com.an1.ca.domain.model.DownloadItem
import com.an1.ca.domain.model.HomeData

/**
 * Maps KingRtkPostDto → domain AppPost.
 */
fun KingRtkPostDto.toDomain(): AppPost {
    // Drops screenshot entries whose URL is null or blank, so {"a", null, " "} becomes ["a"]; a
    // missing array gives an empty list.
    val screenshotUrls = screenshots?.mapNotNull { it.ssUrl }?.filter { it.isNotBlank() } ?: emptyList()
    // A missing downloads array gives an empty list rather than null.
    val apkDownloads = downloads?.map { it.toDomain() } ?: emptyList()

    // A blank title falls back to appName, then to "Unknown App". appName falls back to title, so
    // both can be null. cachedAt differs on every call for the same object.
    return AppPost(
        id = id ?: 0,
        slug = slug ?: "",
        permalink = permalink ?: "",
        appName = appName ?: title,
        version = version,
        size = size,
        developer = developer,
        mods = mods,
        rating = rating,
        votes = votes,
        requires = requires,
        rated = rated,
        price = price,
        platform = platform,
        modInfo = modInfo,
        description = description,
        whatsNew = whatsNew,
        packageName = packageName,
        poster = poster,
        screenshots = screenshotUrls,
        downloads = apkDownloads,
        thumbnailUrl = thumbnailUrl,
        title = title.takeUnless { it.isNullOrBlank() } ?: appName ?: "Unknown App",
        content = content ?: description ?: "",
        metaDescription = metaDescription,
        categories = null,
        tags = emptyList(),
        isWpPost = false,
        cachedAt = System.currentTimeMillis()
    )
}

/**
 * Maps wrapper DTO to domain.
 */
fun KingRtkWrapperDto.toDomain(): AppPost? = kingrtk?.toDomain()

/**
 * Maps HomeResponseDataDto to domain HomeData.
 */
fun HomeResponseDataDto.toDomain(): HomeData = HomeData(
    featured = featured?.mapNotNull { it.toDomain() } ?: emptyList(),
    popular = popular?.mapNotNull { it.toDomain() } ?: emptyList(),
    latest = latest?.mapNotNull { it.toDomain() } ?: emptyList(),
    recentUpdates = recentUpdates?.mapNotNull { it.toDomain() } ?: emptyList(),
    categories = categories?.map { it.toDomain() } ?: emptyList()
)

/**
 * Maps DTO download to domain.
 */
fun DownloadItemDto.toDomain(): DownloadItem = DownloadItem(
    downloadName = downloadName,
    downloadVersion = downloadVersion,
    downloadModInfo = downloadModInfo,
    downloadSize = downloadSize,
    downloadUrl = downloadUrl
)

/**
 * Maps CategoryDto to domain Category.
 */
fun CategoryDto.toDomain(): Category = Category(
    id = id ?: 0,
    name = name ?: "Unknown",
    slug = slug,
    count = count,
    description = description,
    parent = parent
)
