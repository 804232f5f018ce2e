/*
 * Enumerates intel levels, each keyed by its raw string.
 */
package com.talrilio.mobile.domain.model

enum class IntelLevel(val raw: String) {
    S("S"),
    A("A"),
    B("B"),
    Unknown("UNKNOWN");

    companion object {
        /**
         * The match is exact and case-sensitive, so null or "s" yields Unknown.
         */
        fun fromRaw(raw: String?): IntelLevel =
            entries.firstOrNull { it.raw == raw } ?: Unknown
    }
}
