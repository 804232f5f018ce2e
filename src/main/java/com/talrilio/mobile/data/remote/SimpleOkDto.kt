/*
 * Acknowledgement body for unbind and token refresh, where ok defaults to false.
 */
package com.talrilio.mobile.data.remote

data class SimpleOkDto(val ok: Boolean = false)
