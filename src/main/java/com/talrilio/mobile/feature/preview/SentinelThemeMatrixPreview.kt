package com.talrilio.mobile.feature.preview

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/**
 * Multi-preview annotation: each annotated function renders once in the dark and once in the light
 * system theme.
 */
@Preview(name = "Dark", showBackground = true, backgroundColor = 0xFF070C18, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
annotation class SentinelThemeMatrixPreview
