/*
 * Defines the device-binding contract: the current session and the server URL are exposed as
 * flows, while suspending calls save a server override, bind with a QR payload and device token,
 * refresh the status or the token, and unbind or clear the session.
 */
package com.talrilio.mobile.data.repository

import com.talrilio.mobile.core.qr.BindQrPayload
import com.talrilio.mobile.domain.model.BindingSession
import kotlinx.coroutines.flow.Flow

interface BindingRepository {
    fun observeBindingSession(): Flow<BindingSession?>
    fun observeServerUrl(): Flow<String>
    suspend fun saveServerOverride(serverUrl: String)
    suspend fun bind(payload: BindQrPayload, deviceToken: String, deviceName: String, overrideServerUrl: String?): BindingSession
    suspend fun refreshBindingStatus()
    suspend fun refreshDeviceTokenIfNeeded(deviceToken: String, deviceName: String)
    suspend fun unbindCurrentDevice()
    suspend fun clearBindingSession()
}
