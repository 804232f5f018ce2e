/*
 * Names the two environments the app can run against.
 */
package com.talrilio.mobile.core.model

enum class AppEnvironment {
    Development,
    Production,
}
