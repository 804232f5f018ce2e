/*
 * Carries an update-check JSON reply, with Moshi mapping its snake_case keys onto these
 * properties.
 */
package com.talrilio.mobile.data.remote

import com.squareup.moshi.Json

/**
 * Each property has a default, so a missing key leaves both flags false and the other fields null.
 */
data class UpdateCheckResponseDto(
    @Json(name = "has_update")
    val hasUpdate: Boolean = false,
    @Json(name = "latest_version")
    val latestVersion: String? = null,
    @Json(name = "download_url")
    val downloadUrl: String? = null,
    @Json(name = "sha256")
    val sha256: String? = null,
    @Json(name = "file_size")
    val fileSize: Int? = null,
    @Json(name = "release_notes")
    val releaseNotes: String? = null,
    @Json(name = "is_forced")
    val isForced: Boolean = false,
)
