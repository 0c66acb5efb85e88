/*
 * Pairs each download status with its lowercase string form, held in value.
 */
package com.an1.ca.domain.model

enum class DownloadStatus(val value: String) {
    PENDING("pending"),
    DOWNLOADING("downloading"),
    COMPLETED("completed"),
    FAILED("failed"),
    CANCELLED("cancelled")
}
