/*
 * Keeps this device bound to a server and keeps the stored binding session in step with it. bind
 * resolves a server URL from the QR payload, registers the device there and stores the returned
 * session together with that URL. The refresh, status and unbind methods each read the stored
 * session once, build an API client for the session's own server URL, and update or clear the
 * session from the reply. When no session is stored, those three methods return without any
 * network call. A failed reply throws through error(), so the local state stays as it was.
 */
package com.talrilio.mobile.data.repository

import com.talrilio.mobile.core.network.ServerUrlResolver
import com.talrilio.mobile.core.qr.BindQrPayload
import com.talrilio.mobile.core.storage.AppPreferencesDataSource
import com.talrilio.mobile.data.remote.BindRequestDto
import com.talrilio.mobile.data.remote.MobileUnbindRequestDto
import com.talrilio.mobile.data.remote.RefreshDeviceTokenRequestDto
import com.talrilio.mobile.data.remote.SentinelApiFactory
import com.talrilio.mobile.data.remote.toBindingSession
import com.talrilio.mobile.domain.model.BindingSession

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

@Singleton
class BindingRepositoryImpl @Inject constructor(
    private val apiFactory: SentinelApiFactory,
    private val preferences: AppPreferencesDataSource,
    private val serverUrlResolver: ServerUrlResolver,
) : BindingRepository {

    override fun observeBindingSession(): Flow<BindingSession?> = preferences.bindingSessionFlow

    override fun observeServerUrl(): Flow<String> = preferences.serverUrlFlow

    override suspend fun bind(
        payload: BindQrPayload,
        deviceToken: String,
        deviceName: String,
        overrideServerUrl: String?,
    ): BindingSession {
        // The resolver picks between the QR's URL and the optional override; the URL it returns is
        // both the one called here and the one stored, so later calls reach the same server.
        val resolvedServerUrl = serverUrlResolver.resolve(payload.serverUrl, overrideServerUrl)
        val api = apiFactory.create(resolvedServerUrl)
        val response = api.bind(
            BindRequestDto(
                bindToken = payload.bindToken,
                activationCode = payload.activationCode,
                deviceToken = deviceToken,
                pushChannel = "jpush",
                deviceName = deviceName,
            ),
        )
        // error() throws IllegalStateException, so nothing below runs and no session is saved
        // after a failed bind.
        if (!response.ok) {
            error("绑定失败，请检查服务端返回。")
        }

        // The payload's activation code and the given device name are handed to the conversion as
        // fallbacks alongside the response.
        val session = response.toBindingSession(
            deviceToken = deviceToken,
            serverUrl = resolvedServerUrl,
            fallbackActivationCode = payload.activationCode,
            fallbackDeviceName = deviceName,
        )
        // The session and the access token are written first, then the server URL, so observers of
        // both flows end up with the server that was just bound.
        preferences.saveBindingSession(session, response.mobileAccessToken)
        preferences.updateServerUrl(resolvedServerUrl)
        return session
    }

    override suspend fun saveServerOverride(serverUrl: String) {
        // Only the stored server URL changes, after normalizing; the existing session and its
        // serverUrl stay as they are.
        preferences.updateServerUrl(serverUrlResolver.normalize(serverUrl))
    }

    override suspend fun refreshDeviceTokenIfNeeded(deviceToken: String, deviceName: String) {
        // first() reads the current snapshot only; without a stored session there is nothing to
        // refresh.
        val session = preferences.bindingSessionFlow.first() ?: return
        // If the stored token is "A" and "A" is passed, no request is sent; if "B" is passed, the
        // server receives old "A" and new "B".
        if (session.deviceToken == deviceToken) return

        val api = apiFactory.create(session.serverUrl)
        val response = api.refreshDeviceToken(
            RefreshDeviceTokenRequestDto(
                activationCode = session.activationCode,
                oldDeviceToken = session.deviceToken,
                newDeviceToken = deviceToken,
                deviceName = deviceName,
            ),
        )
        // On failure the old token stays stored, so the next call with the new token sends the
        // request again.
        if (!response.ok) error("设备推送标识刷新失败。")
        preferences.saveBindingSession(
            session.copy(
                deviceToken = deviceToken,
                deviceName = deviceName,
            ),
        )
    }

    override suspend fun refreshBindingStatus() {
        val session = preferences.bindingSessionFlow.first() ?: return
        val api = apiFactory.create(session.serverUrl)
        val response = api.bindingStatus(session.activationCode, session.deviceToken)
        // A server that reports the device as not bound makes the local session be dropped.
        if (!response.isBound) {
            preferences.clearBindingSession()
            return
        }
        // bindingId and boundAt keep their stored values when the response has null, but a null
        // clientName becomes an empty string.
        preferences.saveBindingSession(
            session.copy(
                bindingId = response.bindingId ?: session.bindingId,
                clientName = response.clientName.orEmpty(),
                boundAt = response.boundAt ?: session.boundAt,
            ),
        )
    }

    override suspend fun unbindCurrentDevice() {
        val session = preferences.bindingSessionFlow.first() ?: return
        val api = apiFactory.create(session.serverUrl)
        val response = api.unbind(
            MobileUnbindRequestDto(
                activationCode = session.activationCode,
                deviceToken = session.deviceToken,
                bindingId = session.bindingId,
            ),
        )
        // The local session is cleared only after the server confirms; if unbinding fails, it
        // remains.
        if (!response.ok) error("解绑失败，请稍后重试。")
        preferences.clearBindingSession()
    }

    override suspend fun clearBindingSession() {
        // Local only: the server is not told.
        preferences.clearBindingSession()
    }
}
