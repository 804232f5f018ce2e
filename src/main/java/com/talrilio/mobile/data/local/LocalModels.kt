/*
 * Converts intel message previews and details between domain models and their Room entities, so
 * the cache stores plain columns and callers get domain types back. Levels are stored as their raw
 * value and rebuilt through IntelLevel.fromRaw, and list fields are flattened into joined strings.
 */
package com.talrilio.mobile.data.local

import com.talrilio.mobile.domain.model.IntelLevel
import com.talrilio.mobile.domain.model.IntelMessageDetail
import com.talrilio.mobile.domain.model.IntelMessagePreview

/**
 * Copies each preview field one to one; only level changes form, stored as its raw value.
 */
fun IntelMessagePreview.toEntity(): IntelMessageEntity = IntelMessageEntity(
    id = id,
    intelId = intelId,
    level = level.raw,
    title = title,
    summary = summary,
    category = category,
    sourceSite = sourceSite,
    sourceUrl = sourceUrl,
    isRead = isRead,
    createdAt = createdAt,
    expiresAt = expiresAt,
)

/**
 * Reverses the preview mapping above, turning the stored level text back into an IntelLevel with
 * fromRaw.
 */
fun IntelMessageEntity.toDomain(): IntelMessagePreview = IntelMessagePreview(
    id = id,
    intelId = intelId,
    level = IntelLevel.fromRaw(level),
    title = title,
    summary = summary,
    category = category,
    sourceSite = sourceSite,
    sourceUrl = sourceUrl,
    isRead = isRead,
    createdAt = createdAt,
    expiresAt = expiresAt,
)

/**
 * The detail's id is stored as messageId. Tags and triggered keywords are joined with "||", so [a,
 * b] becomes "a||b" and an empty list becomes an empty string.
 */
fun IntelMessageDetail.toEntity(): IntelMessageDetailEntity = IntelMessageDetailEntity(
    messageId = id,
    intelId = intelId,
    level = level.raw,
    category = category,
    sourceSite = sourceSite,
    sourceUrl = sourceUrl,
    summary = summary,
    translatedTitle = translatedTitle,
    originalTitle = originalTitle,
    translatedContent = translatedContent,
    originalContent = originalContent,
    analysis = analysis,
    tagsJson = tags.joinToString("||"),
    keywordsJson = triggeredKeywords.joinToString("||"),
    levelReason = levelReason,
    importanceScore = importanceScore,
    publishedAt = publishedAt,
    createdAt = createdAt,
)

/**
 * Splitting on "||" and dropping blanks reverses the join: "a||b" gives [a, b], and an empty
 * string gives an empty list rather than [""]. Blank entries saved earlier are not restored.
 */
fun IntelMessageDetailEntity.toDomain(): IntelMessageDetail = IntelMessageDetail(
    id = messageId,
    intelId = intelId,
    level = IntelLevel.fromRaw(level),
    category = category,
    sourceSite = sourceSite,
    sourceUrl = sourceUrl,
    summary = summary,
    translatedTitle = translatedTitle,
    originalTitle = originalTitle,
    translatedContent = translatedContent,
    originalContent = originalContent,
    analysis = analysis,
    tags = tagsJson.split("||").filter { it.isNotBlank() },
    triggeredKeywords = keywordsJson.split("||").filter { it.isNotBlank() },
    levelReason = levelReason,
    importanceScore = importanceScore,
    publishedAt = publishedAt,
    createdAt = createdAt,
)
