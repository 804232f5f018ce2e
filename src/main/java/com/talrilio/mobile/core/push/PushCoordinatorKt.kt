package com.talrilio.mobile.core.push

/**
 * Shared log tag for all push-related logging.
 */
const val PUSH_LOG_TAG = "SentinelPush"
