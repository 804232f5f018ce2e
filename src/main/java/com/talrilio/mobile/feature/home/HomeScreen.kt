/*
 * Renders the home message feed. HomeScreen reads HomeViewModel's uiState with lifecycle awareness
 * and tracks whether POST_NOTIFICATIONS is held. It passes that state, plus remembered callbacks,
 * to the stateless HomeScreenContent. HomeScreenContent puts a top bar over a LazyColumn whose
 * items come in a fixed order: an optional notification prompt, announcement banners, level filter
 * chips, two count chips, one of a loading, empty or message-list branch, and a footer.
 * MessageItem, MessageStatChip and AnnouncementBanner each draw one row, and MaintenanceOverlay
 * covers the whole screen whenever uiState holds a maintenance announcement.
 */
package com.talrilio.mobile.feature.home

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ViewList
import androidx.compose.material.icons.outlined.Build
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material.icons.outlined.NotificationsActive
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Today
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrilio.mobile.core.design.Dimensions
import com.talrilio.mobile.core.design.EmptyState
import com.talrilio.mobile.core.design.GlassButton
import com.talrilio.mobile.core.design.GlassCard
import com.talrilio.mobile.core.design.GlassLevelChip
import com.talrilio.mobile.core.design.GlassTopBar
import com.talrilio.mobile.core.design.SentinelBackground
import com.talrilio.mobile.core.design.SentinelColors
import com.talrilio.mobile.core.design.backgroundColor
import com.talrilio.mobile.core.design.color
import com.talrilio.mobile.data.remote.AnnouncementDto
import com.talrilio.mobile.domain.model.IntelLevel
import com.talrilio.mobile.domain.model.IntelMessagePreview
import com.talrilio.mobile.feature.home.ComposableSingletonsHomeScreen.homeEmptyPreviewContent
import com.talrilio.mobile.feature.home.ComposableSingletonsHomeScreen.homeErrorPreviewContent
import com.talrilio.mobile.feature.home.ComposableSingletonsHomeScreen.homePreviewContent
import com.talrilio.mobile.feature.home.ComposableSingletonsHomeScreen.listFooter
import com.talrilio.mobile.feature.home.ComposableSingletonsHomeScreen.loadingPlaceholder
import com.talrilio.mobile.feature.message.formatTime
import com.talrilio.mobile.feature.preview.SentinelPreviewTheme

/**
 * Stateful entry point. It binds the view model and owns the notification-permission state, so
 * HomeScreenContent is driven only by its parameters and callbacks.
 */
@Composable
fun HomeScreen(
    viewModel: HomeViewModel,
    onOpenMessage: (String) -> Unit,
    onOpenDrawer: () -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, which is
    // its default, so no state updates are processed while the screen is in the background. Each
    // new value recomposes from here down.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // This is computed only when the remember first runs. Below API 33 (TIRAMISU) the runtime
    // permission does not exist, so the short-circuit counts it as granted and the prompt never
    // shows. On 33 and above it reads the current grant. Nothing rechecks it on resume, so a grant
    // made in system settings is seen only after this composable enters composition again.
    var notificationsGranted by remember {
        mutableStateOf(
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED,
        )
    }
    // The result callback writes the user's answer back into notificationsGranted. A grant hides
    // the prompt on the next recomposition, and a denial leaves it false so the card stays.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
    ) { granted -> notificationsGranted = granted }
    // Keyed on the launcher so the lambda passed down keeps the same identity across
    // recompositions, and children that take it can skip recomposing.
    val requestNotificationPermission = remember(permissionLauncher) {
        { permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS) }
    }

    // Bound function references are remembered per view model. Without remember, each
    // recomposition would build new reference instances, and the children that receive them could
    // not skip.
    val onRefresh = remember(viewModel) { viewModel::refresh }
    val onLevelSelected = remember(viewModel) { viewModel::onLevelSelected }
    val onDismissAnnouncement = remember(viewModel) { viewModel::dismissAnnouncement }

    // The prompt is shown exactly when the permission is not held.
    HomeScreenContent(
        uiState = uiState,
        showNotificationPrompt = !notificationsGranted,
        onRequestNotificationPermission = requestNotificationPermission,
        onRefresh = onRefresh,
        onOpenDrawer = onOpenDrawer,
        onOpenMessage = onOpenMessage,
        onLevelSelected = onLevelSelected,
        onDismissAnnouncement = onDismissAnnouncement,
    )
}

/**
 * Stateless layout of the whole screen, built only from uiState and the callbacks.
 * onDismissAnnouncement defaults to a no-op, so callers that never show banners can leave it out.
 */
@Composable
fun HomeScreenContent(
    uiState: HomeUiState,
    showNotificationPrompt: Boolean,
    onRequestNotificationPermission: () -> Unit,
    onRefresh: () -> Unit,
    onOpenDrawer: () -> Unit,
    onOpenMessage: (String) -> Unit,
    onLevelSelected: (IntelLevel?) -> Unit,
    onDismissAnnouncement: (String) -> Unit = {},
) {
    SentinelBackground {
        // Children of the Box are drawn in order. The Column with the bar and list goes first, and
        // the maintenance overlay declared after it lands on top.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize()) {
                GlassTopBar(
                    title = "信息中心",
                    modifier = Modifier.statusBarsPadding(),
                    leading = {
                        IconButton(onClick = onOpenDrawer) {
                            MenuIcon(contentDescription = "打开导航")
                        }
                    },
                    actions = {
                        IconButton(onClick = onRefresh) {
                            // While isRefreshing is true the icon is swapped for a small spinner.
                            // The IconButton is still enabled, so onRefresh can be called again
                            // during a refresh.
                            if (uiState.isRefreshing) {
                                CircularProgressIndicator(
                                    modifier = Modifier.padding(8.dp),
                                    color = SentinelColors.accent,
                                    strokeWidth = 2.dp,
                                )
                            } else {
                                Icon(
                                    Icons.Outlined.Refresh,
                                    contentDescription = "刷新",
                                    tint = SentinelColors.textSecondary,
                                )
                            }
                        }
                    },
                )
                // Padding given as contentPadding sits inside the scrollable area. The first and
                // last items get the margin, yet content can still scroll through the padded edges
                // instead of being clipped there.
                val contentPadding = PaddingValues(horizontal = Dimensions.screenPadding, vertical = 12.dp)
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    contentPadding = contentPadding,
                ) {
                    // The prompt item is added only while showNotificationPrompt is true. It has
                    // no key and is the first item, so when it disappears the positions of the
                    // unkeyed items below shift by one.
                    if (showNotificationPrompt) {
                        item {
                            // The visibility starts hidden. The wrapper serves only to play the
                            // slide-down-and-fade entry when the item is first composed.
                            AnimatedVisibility(
                                visibleState = remember { MutableTransitionState(false).apply { targetState = true } },
                                enter = slideInVertically(initialOffsetY = { -it }) + fadeIn(),
                            ) {
                                GlassCard {
                                    Row(
                                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        Icon(
                                            Icons.Outlined.NotificationsActive,
                                            contentDescription = null,
                                            tint = SentinelColors.accent,
                                        )
                                        Column(modifier = Modifier.weight(1f)) {
                                            Text(
                                                "开启通知",
                                                style = MaterialTheme.typography.titleSmall,
                                                color = SentinelColors.textPrimary,
                                                fontWeight = FontWeight.SemiBold,
                                            )
                                            Text(
                                                "S/A 级信息将通过推送及时送达",
                                                style = MaterialTheme.typography.bodySmall,
                                                color = SentinelColors.textSecondary,
                                            )
                                        }
                                    }
                                    GlassButton(
                                        text = "允许通知",
                                        onClick = onRequestNotificationPermission,
                                        modifier = Modifier.fillMaxWidth(),
                                    )
                                }
                            }
                        }
                    }

                    // Announcement banners
                    if (uiState.announcements.isNotEmpty()) {
                        // Each banner's key is "ann_" plus its id, which keeps it apart from
                        // message items keyed by the bare message id. LazyColumn rejects duplicate
                        // keys, so two announcements with the same id would throw.
                        for (announcement in uiState.announcements) {
                            item(key = "ann_${announcement.id}") {
                                // Remembered per callback and announcement, so each banner keeps a
                                // stable lambda that passes its own id. The banner leaves the list
                                // only when the view model removes it from announcements.
                                val onDismiss = remember(onDismissAnnouncement, announcement) {
                                    { onDismissAnnouncement(announcement.id) }
                                }
                                AnnouncementBanner(
                                    announcement = announcement,
                                    onDismiss = onDismiss,
                                )
                            }
                        }
                    }

                    // The chip row scrolls sideways, so the chips stay on one line on narrow
                    // screens instead of wrapping or being cut off.
                    item {
                        Row(
                            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                            horizontalArrangement = Arrangement.spacedBy(Dimensions.chipSpacing),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // A null level is the "all levels" chip. It is selected exactly when
                            // selectedLevel is null, and tapping it clears the filter through
                            // onLevelSelected(null).
                            val onAllClick = remember(onLevelSelected) { { onLevelSelected(null) } }
                            GlassLevelChip(
                                level = null,
                                selected = uiState.selectedLevel == null,
                                onClick = onAllClick,
                            )
                            // Chips are built for S, A and B in that order. Selection compares
                            // each level with uiState.selectedLevel by equality, so when
                            // selectedLevel is null or one of these three, exactly one chip is
                            // highlighted.
                            listOf(IntelLevel.S, IntelLevel.A, IntelLevel.B).forEach { level ->
                                val onClick = remember(onLevelSelected, level) { { onLevelSelected(level) } }
                                GlassLevelChip(
                                    level = level,
                                    selected = uiState.selectedLevel == level,
                                    onClick = onClick,
                                )
                            }
                        }
                    }
                    item {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Both stat chips take weight(1f), so they split the row width evenly
                            // whatever their count widths are.
                            MessageStatChip(
                                icon = Icons.AutoMirrored.Outlined.ViewList,
                                label = "现有信息",
                                count = uiState.totalCount,
                                modifier = Modifier.weight(1f),
                            )
                            MessageStatChip(
                                icon = Icons.Outlined.Today,
                                label = "今日新增",
                                count = uiState.todayCount,
                                modifier = Modifier.weight(1f),
                            )
                        }
                    }
                    // Picks one branch. With isRefreshing=true and no messages, the placeholder
                    // shows. With isRefreshing=false, no messages and errorMessage set, EmptyState
                    // shows that error as its body. With no messages and no error it shows the
                    // default body. With messages [m1, m2], m1 and m2 are listed, with an error
                    // card first if errorMessage is set.
                    if (uiState.isRefreshing && uiState.messages.isEmpty()) {
                        item { loadingPlaceholder() }
                    } else if (uiState.messages.isEmpty()) {
                        item {
                            EmptyState(
                                title = "暂无信息",
                                body = uiState.errorMessage
                                    ?: "完成绑定后，最近七天的云端信息会显示在这里。",
                            )
                        }
                    } else {
                        // A failed sync keeps the cached list below its message.
                        uiState.errorMessage?.let { message -> item { EmptyState(title = "同步失败", body = message) } }
                        // Keying by message.id lets item state and scroll position follow each
                        // message when the list is reordered or refreshed. The ids must be unique
                        // within messages.
                        itemsIndexed(
                            items = uiState.messages,
                            key = { _, message -> message.id },
                        ) { _, message ->
                            MessageItem(message, onOpenMessage)
                        }
                    }
                    // The footer is added after every branch, so it is always the last item.
                    item {
                        listFooter()
                    }
                }
            }

            // Maintenance mode overlay
            uiState.maintenanceAnnouncement?.let { maintenance ->
                MaintenanceOverlay(maintenance)
            }
        }
    }
}

/**
 * Draws the menu icon in the primary text colour for the drawer button.
 */
@Composable
private fun MenuIcon(contentDescription: String) {
    Icon(Icons.Outlined.Menu, contentDescription, tint = SentinelColors.textPrimary)
}

/**
 * One message of the list: level badge, category and time, then title, summary and source. The
 * whole card opens the message.
 */
@Composable
private fun MessageItem(message: IntelMessagePreview, onOpenMessage: (String) -> Unit) {
    // The clickable modifier goes on the GlassCard itself, so a tap anywhere on the card opens the
    // message by its id.
    GlassCard(modifier = Modifier.clickable { onOpenMessage(message.id) }, cornerRadius = 12.dp) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The level badge shows level.raw. Its fill and text colour come from the level's
            // backgroundColor() and color() extensions, so each level gets its own matching pair.
            Text(
                text = message.level.raw,
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(message.level.backgroundColor())
                    .padding(horizontal = 6.dp, vertical = 2.dp),
                style = MaterialTheme.typography.labelSmall,
                color = message.level.color(),
                fontWeight = FontWeight.Bold,
            )
            // The category takes weight(1f), which pushes the formatted time to the right edge. A
            // long category shrinks rather than pushing the time off the row.
            Text(message.category, modifier = Modifier.weight(1f), style = MaterialTheme.typography.labelSmall, color = SentinelColors.textMuted)
            Text(formatTime(message.createdAt), style = MaterialTheme.typography.labelSmall, color = SentinelColors.textMuted)
        }
        // The title is capped at two lines with an ellipsis. Summary and source below are left out
        // when blank, so no empty text rows take up space.
        Text(message.title, style = MaterialTheme.typography.titleSmall, color = SentinelColors.textPrimary, fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
        if (message.summary.isNotBlank()) {
            Text(message.summary, style = MaterialTheme.typography.bodySmall, color = SentinelColors.textSecondary, maxLines = 3, overflow = TextOverflow.Ellipsis)
        }
        if (message.sourceSite.isNotBlank()) {
            Text(message.sourceSite, style = MaterialTheme.typography.labelSmall, color = SentinelColors.accent.copy(alpha = 0.8f))
        }
    }
}

/**
 * One compact stat tile: an icon beside a number over a label. The count is shown through a string
 * template as a plain decimal with no grouping, so 12345 reads "12345".
 */
@Composable
private fun MessageStatChip(
    icon: ImageVector,
    label: String,
    count: Int,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(SentinelColors.glassSurface)
            .padding(horizontal = 12.dp, vertical = 8.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(icon, contentDescription = null, tint = SentinelColors.accent, modifier = Modifier.size(16.dp))
            Column {
                Text(
                    text = "$count",
                    style = MaterialTheme.typography.titleSmall,
                    color = SentinelColors.textPrimary,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = label,
                    style = MaterialTheme.typography.labelSmall,
                    color = SentinelColors.textMuted,
                )
            }
        }
    }
}

@Composable
private fun AnnouncementBanner(
    announcement: AnnouncementDto,
    onDismiss: () -> Unit,
) {
    // Priority 1 maps to brandGold, 2 to levelS, and any other value, including 0 or negative, to
    // accent. The fill uses the same hue at 0.15 alpha, or 0.1 in the default case, so the banner
    // stays a tint behind the text.
    val containerColor = when (announcement.priority) {
        1 -> SentinelColors.brandGold.copy(alpha = 0.15f)
        2 -> SentinelColors.levelS.copy(alpha = 0.15f)
        else -> SentinelColors.accent.copy(alpha = 0.1f)
    }
    // The icon takes the full-strength colour of the same priority mapping, so it stands out
    // against the tinted fill.
    val iconTint = when (announcement.priority) {
        1 -> SentinelColors.brandGold
        2 -> SentinelColors.levelS
        else -> SentinelColors.accent
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(containerColor)
            .padding(12.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Icon(
                Icons.Outlined.Info,
                contentDescription = null,
                tint = iconTint,
                modifier = Modifier.size(18.dp),
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = announcement.title,
                    style = MaterialTheme.typography.titleSmall,
                    color = SentinelColors.textPrimary,
                    fontWeight = FontWeight.SemiBold,
                )
                // Content is optional. A null or blank value leaves only the title, and long
                // content is cut at three lines.
                if (!announcement.content.isNullOrBlank()) {
                    Text(
                        text = announcement.content,
                        style = MaterialTheme.typography.bodySmall,
                        color = SentinelColors.textSecondary,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // Only this 18dp close icon is clickable; the rest of the banner does not react to
            // taps.
            Icon(
                Icons.Outlined.Close,
                contentDescription = "关闭",
                tint = SentinelColors.textMuted,
                modifier = Modifier
                    .size(18.dp)
                    .clickable(onClick = onDismiss),
            )
        }
    }
}

/**
 * Full-screen blocking panel for maintenance. It shows a title, optional content, an optional end
 * time and a fixed notice, and offers no way to dismiss it, so it stays until
 * maintenanceAnnouncement becomes null.
 */
@Composable
private fun MaintenanceOverlay(announcement: AnnouncementDto) {
    // The near-opaque surface hides the list underneath, and takes every tap so none reaches it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {}
            .background(SentinelColors.glassSurface.copy(alpha = 0.95f)),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A large 48dp icon in brandGold heads the panel, matching the colour that priority 1
            // uses in the banners.
            Icon(
                Icons.Outlined.Build,
                contentDescription = null,
                tint = SentinelColors.brandGold,
                modifier = Modifier.size(48.dp),
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = announcement.title,
                style = MaterialTheme.typography.headlineSmall,
                color = SentinelColors.textPrimary,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(8.dp))
            // The 12dp spacer is added only with content. Without content, the end time follows
            // the title after just the 8dp spacer above.
            if (!announcement.content.isNullOrBlank()) {
                Text(
                    text = announcement.content,
                    style = MaterialTheme.typography.bodyMedium,
                    color = SentinelColors.textSecondary,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(12.dp))
            }
            // endTime is put into the text by string interpolation exactly as it comes, with no
            // date formatting. When it is null the line is left out.
            if (announcement.endTime != null) {
                Text(
                    text = "预计结束: ${announcement.endTime}",
                    style = MaterialTheme.typography.bodySmall,
                    color = SentinelColors.textMuted,
                )
            }
            Spacer(Modifier.height(16.dp))
            // This fixed notice always ends the panel, whatever the announcement holds.
            Text(
                text = "系统维护中，请稍后再试...",
                style = MaterialTheme.typography.bodySmall,
                color = SentinelColors.textMuted,
                letterSpacing = 1.sp,
            )
        }
    }
}

/**
 * Each preview wraps its preview content in SentinelPreviewTheme over the given background colour,
 * so the screen can be checked with data, empty and error content without a running view model.
 */
@Preview(name = "Home Data", showBackground = true, backgroundColor = 0xFF070C18)
@Composable
private fun HomeScreenPreview() {
    SentinelPreviewTheme {
        homePreviewContent()
    }
}

/**
 * Preview of the empty-content case, wrapped in the same preview theme and background.
 */
@Preview(name = "Home Empty", showBackground = true, backgroundColor = 0xFF070C18)
@Composable
private fun HomeScreenEmptyPreview() {
    SentinelPreviewTheme {
        homeEmptyPreviewContent()
    }
}

/**
 * Preview of the error case, wrapped in the same preview theme and background.
 */
@Preview(name = "Home Error", showBackground = true, backgroundColor = 0xFF070C18)
@Composable
private fun HomeScreenErrorPreview() {
    SentinelPreviewTheme {
        homeErrorPreviewContent()
    }
}
