/*
 * Turns server response objects into domain models and fills in missing optional fields with empty
 * strings, empty lists or zero, so the domain objects built here get non-null values for those
 * fields. The binding conversion also takes values the caller already has, such as the device
 * token, the server URL and fallback names. Both message conversions map the raw level through
 * IntelLevel.fromRaw.
 */
package com.talrilio.mobile.data.remote

import com.talrilio.mobile.domain.model.BindingSession
import com.talrilio.mobile.domain.model.IntelLevel
import com.talrilio.mobile.domain.model.IntelMessageDetail
import com.talrilio.mobile.domain.model.IntelMessagePreview

/**
 * When the server leaves out the binding id, one is built from the fallback code and the token
 * joined by a colon, e.g. "ABC123" and "tok9" give "ABC123:tok9". A missing server time leaves
 * boundAt empty.
 */
fun BindResponseDto.toBindingSession(
    deviceToken: String,
    serverUrl: String,
    fallbackActivationCode: String,
    fallbackDeviceName: String,
) = BindingSession(
    activationCode = activationCode ?: fallbackActivationCode,
    bindingId = bindingId ?: "$fallbackActivationCode:$deviceToken",
    deviceToken = deviceToken,
    deviceName = deviceName ?: fallbackDeviceName,
    clientName = clientName.orEmpty(),
    serverUrl = serverUrl,
    boundAt = serverTime.orEmpty(),
)

fun IntelMessagePreviewDto.toDomain() = IntelMessagePreview(
    id = id,
    intelId = intelId,
    level = IntelLevel.fromRaw(level),
    title = title,
    summary = summary.orEmpty(),
    category = category.orEmpty(),
    sourceSite = sourceSite.orEmpty(),
    sourceUrl = sourceUrl,
    isRead = isRead,
    createdAt = createdAt,
    expiresAt = expiresAt,
)

/**
 * A missing importance score becomes 0, so it looks the same as a real score of 0. sourceUrl and
 * the timestamps are passed through unchanged.
 */
fun IntelMessageDetailDto.toDomain() = IntelMessageDetail(
    id = id,
    intelId = intelId,
    level = IntelLevel.fromRaw(level),
    category = category.orEmpty(),
    sourceSite = sourceSite.orEmpty(),
    sourceUrl = sourceUrl,
    summary = summary.orEmpty(),
    translatedTitle = translatedTitle.orEmpty(),
    originalTitle = originalTitle.orEmpty(),
    translatedContent = translatedContent.orEmpty(),
    originalContent = originalContent.orEmpty(),
    analysis = analysis.orEmpty(),
    tags = tags.orEmpty(),
    triggeredKeywords = triggeredKeywords.orEmpty(),
    levelReason = levelReason.orEmpty(),
    importanceScore = importanceScore ?: 0,
    publishedAt = publishedAt,
    createdAt = createdAt,
)
