/*
 * Holds a fixed binding session, three message previews and one full message detail, and serves
 * them through two lookups. messagesFor narrows the preview list by level. detailForMessage copies
 * the shared detail and overwrites its per-message fields from one preview. All values are built
 * once, when the object is first accessed, and nothing here changes them afterwards.
 */
package com.talrilio.mobile.core.debug

import com.talrilio.mobile.domain.model.BindingSession
import com.talrilio.mobile.domain.model.IntelLevel
import com.talrilio.mobile.domain.model.IntelMessageDetail
import com.talrilio.mobile.domain.model.IntelMessagePreview

object DevelopmentPreviewCatalog {
    /**
     * Neither function in this object reads it, so callers get it unchanged.
     */
    val bindingSession: BindingSession = BindingSession(
        activationCode = "SNTL-8848-ALPHA",
        bindingId = "bind-20260329-01",
        deviceToken = "sentinel-emulator-35",
        deviceName = "Pixel 7 / 安卓 16",
        clientName = "开发测试",
        serverUrl = "http://203.0.113.10",
        boundAt = "2026-03-29T12:40:00Z",
    )

    /**
     * Covers levels S, A and B once each and has no Unknown entry. detailForMessage falls back to
     * the first entry, so this list must not be empty.
     */
    val messages: List<IntelMessagePreview> = listOf(
        IntelMessagePreview(
            id = "msg-20260329-001",
            intelId = "intel-4101",
            level = IntelLevel.S,
            title = "北部活动海域出现航母相关行动密度异常上升",
            summary = "航行密度、护航编组变化与补给节奏同时抬升，显示出一次不寻常的协同行动窗口。",
            category = "海上活动",
            sourceSite = "公开信源监测",
            sourceUrl = "https://example.com/intel/4101",
            isRead = false,
            createdAt = "2026-03-29T12:18:00Z",
            expiresAt = "2026-04-05T12:18:00Z",
        ),
        IntelMessagePreview(
            id = "msg-20260329-002",
            intelId = "intel-4102",
            level = IntelLevel.A,
            title = "区域防务采购通告中出现紧急采购措辞",
            summary = "多份通告同时提到加急交付窗口与异常维护需求，值得持续跟踪。",
            category = "军工产业",
            sourceSite = "采购观察",
            sourceUrl = "https://example.com/intel/4102",
            isRead = true,
            createdAt = "2026-03-29T09:42:00Z",
            expiresAt = "2026-04-05T09:42:00Z",
        ),
        IntelMessagePreview(
            id = "msg-20260328-009",
            intelId = "intel-4099",
            level = IntelLevel.B,
            title = "港口物流通报显示燃料转运活动可能持续增强",
            summary = "商业港口更新中，油轮作业频率和周界管控表述明显增加。",
            category = "后勤保障",
            sourceSite = "港口通报",
            sourceUrl = "https://example.com/intel/4099",
            isRead = false,
            createdAt = "2026-03-28T22:10:00Z",
            expiresAt = "2026-04-04T22:10:00Z",
        ),
    )

    /**
     * This must stay declared after messages, because object properties initialize top to bottom
     * and messages.first() would otherwise hit a list that is not yet initialized. Its level,
     * category and source fields duplicate those of the first preview.
     */
    val detail: IntelMessageDetail = IntelMessageDetail(
        id = messages.first().id,
        intelId = messages.first().intelId,
        level = IntelLevel.S,
        category = "海上活动",
        sourceSite = "公开信源监测",
        sourceUrl = "https://example.com/intel/4101",
        originalContent = "多个信源同时指向北部活动海域存在一个短暂但重要的战备提升窗口。",
        originalTitle = "北部海域出现高优先级行动窗口",
        translatedTitle = "北部海上通道附近出现行动准备窗口",
        summary = "跨信源的航行轨迹、补给时机与护航行为显示，当前存在一个集中抬升的战备时段。之所以值得重视，是因为上轮大规模部署前也出现过同类指标的同步叠加。",
        translatedContent = "航行密度、补给节奏和护航航线同时指向一个集中的战备窗口。类似的指标组合曾在过去的高强度海上活动周期前出现。",
        analysis = "北部海域战备抬升窗口与上轮部署前的指标组合高度吻合，表明可能即将展开大规模海上行动，需密切关注后续变化。",
        tags = listOf("航母", "护航", "补给", "北部区域"),
        triggeredKeywords = listOf("战备", "护航", "补给"),
        levelReason = "多项高信号指标在短时间内同时出现。",
        importanceScore = 92,
        createdAt = "2026-03-29T11:57:00Z",
        publishedAt = "2026-03-29T12:18:00Z",
    )

    fun messagesFor(level: IntelLevel?): List<IntelMessagePreview> {
        // Unknown is treated like null, and both mean no filter. For example, IntelLevel.A returns
        // only the second preview, null or Unknown returns all three, and a level with no matching
        // preview yields an empty list.
        val normalizedLevel = level?.takeIf { it != IntelLevel.Unknown }
        return normalizedLevel?.let { target ->
            messages.filter { message -> message.level == target }
        } ?: messages
    }

    fun detailForMessage(messageId: String): IntelMessageDetail {
        // An unknown id falls back to the first preview's fields, yet the returned id is still the
        // requested one. Tags, translatedContent and levelReason also stay as in the base detail,
        // and both timestamps take the preview's createdAt.
        val message = messages.firstOrNull { candidate -> candidate.id == messageId } ?: messages.first()
        // Per-message fields override the base detail, while summary, analysis, keywords and
        // importanceScore stay shared by every message.
        return detail.copy(
            id = messageId,
            intelId = message.intelId,
            level = message.level,
            category = message.category,
            sourceSite = message.sourceSite,
            sourceUrl = message.sourceUrl,
            originalContent = message.summary,
            originalTitle = message.title,
            translatedTitle = message.title,
            createdAt = message.createdAt,
            publishedAt = message.createdAt,
        )
    }
}
