/*
 * Keeps the device binding session, server URL, environment choice, mobile access token and last
 * sync time in one Preferences DataStore. Each value is read through a Flow mapped from the same
 * data stream and written through a suspend edit call. Because all reads and writes share the keys
 * in Keys, a write from any update method makes every flow emit again. clearBindingSession removes
 * the session fields but keeps the server URL and environment, so bindingSessionFlow turns null
 * while serverUrlFlow keeps its value.
 */
package com.talrilio.mobile.core.storage

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.talrilio.mobile.core.model.AppEnvironment
import com.talrilio.mobile.domain.model.BindingSession
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// DataStore shared by all flows and edits below
private val Context.dataStore by preferencesDataStore(name = "sentinel_prefs")

@Singleton
class AppPreferencesDataSource @Inject constructor(
    @ApplicationContext private val context: Context
) {
    // Stored values are found by these key strings, so renaming one leaves data saved under the
    // old name unreadable.
    private object Keys {
        val activationCode = stringPreferencesKey("activation_code")
        val bindingId = stringPreferencesKey("binding_id")
        val deviceToken = stringPreferencesKey("device_token")
        val deviceName = stringPreferencesKey("device_name")
        val clientName = stringPreferencesKey("client_name")
        val serverUrl = stringPreferencesKey("server_url")
        val boundAt = stringPreferencesKey("bound_at")
        val isBound = booleanPreferencesKey("is_bound")
        val environment = stringPreferencesKey("environment")
        val mobileAccessToken = stringPreferencesKey("mobile_access_token")
        val lastSyncTime = stringPreferencesKey("last_sync_time")
    }

    // Emits null unless isBound is true and the activation code, binding id and device token are
    // all present; the other fields fall back to defaults, for example a missing device name
    // becomes "Android".
    val bindingSessionFlow: Flow<BindingSession?> = context.dataStore.data.map { prefs ->
        val isBound = prefs[Keys.isBound] ?: false
        if (!isBound) return@map null
        val code = prefs[Keys.activationCode] ?: return@map null
        val bindingId = prefs[Keys.bindingId] ?: return@map null
        val token = prefs[Keys.deviceToken] ?: return@map null
        BindingSession(
            activationCode = code,
            bindingId = bindingId,
            deviceToken = token,
            deviceName = prefs[Keys.deviceName] ?: "Android",
            clientName = prefs[Keys.clientName] ?: "",
            serverUrl = prefs[Keys.serverUrl] ?: defaultBaseUrl(),
            boundAt = prefs[Keys.boundAt] ?: ""
        )
    }

    // With no stored URL this returns defaultBaseUrl, the same fallback bindingSessionFlow uses.
    val serverUrlFlow: Flow<String> = context.dataStore.data.map {
        it[Keys.serverUrl] ?: defaultBaseUrl()
    }

    // Only the exact string "Production" maps to Production; any other value, or none, gives
    // Development, which matches what updateEnvironment writes via environment.name.
    val environmentFlow: Flow<AppEnvironment> = context.dataStore.data.map {
        val envName = it[Keys.environment]
        if (envName == "Production") AppEnvironment.Production else AppEnvironment.Development
    }

    val mobileAccessTokenFlow: Flow<String?> = context.dataStore.data.map {
        it[Keys.mobileAccessToken]
    }

    val lastSyncTimeFlow: Flow<String?> = context.dataStore.data.map {
        it[Keys.lastSyncTime]
    }

    // Every field is written in a single edit, so collectors never see a half-saved session; a
    // null mobileAccessToken leaves any stored token in place instead of removing it.
    suspend fun saveBindingSession(session: BindingSession, mobileAccessToken: String? = null) {
        context.dataStore.edit { prefs ->
            prefs[Keys.activationCode] = session.activationCode
            prefs[Keys.bindingId] = session.bindingId
            prefs[Keys.deviceToken] = session.deviceToken
            prefs[Keys.deviceName] = session.deviceName
            prefs[Keys.clientName] = session.clientName
            prefs[Keys.serverUrl] = session.serverUrl
            prefs[Keys.boundAt] = session.boundAt
            prefs[Keys.isBound] = true
            mobileAccessToken?.let { prefs[Keys.mobileAccessToken] = it }
        }
    }

    suspend fun updateMobileAccessToken(token: String) {
        context.dataStore.edit { prefs ->
            prefs[Keys.mobileAccessToken] = token
        }
    }

    // The time is stored as the given string without parsing or validation.
    suspend fun updateLastSyncTime(time: String) {
        context.dataStore.edit { prefs ->
            prefs[Keys.lastSyncTime] = time
        }
    }

    suspend fun updateServerUrl(serverUrl: String) {
        context.dataStore.edit { prefs ->
            prefs[Keys.serverUrl] = serverUrl
        }
    }

    suspend fun updateEnvironment(environment: AppEnvironment) {
        context.dataStore.edit { prefs ->
            prefs[Keys.environment] = environment.name
        }
    }

    // Runs as one edit and sets isBound to false rather than removing it; the stored token is
    // dropped too, so mobileAccessTokenFlow emits null, while lastSyncTime stays.
    suspend fun clearBindingSession() {
        context.dataStore.edit { prefs ->
            prefs.remove(Keys.activationCode)
            prefs.remove(Keys.bindingId)
            prefs.remove(Keys.deviceToken)
            prefs.remove(Keys.deviceName)
            prefs.remove(Keys.clientName)
            // serverUrl and environment are kept
            prefs.remove(Keys.boundAt)
            prefs.remove(Keys.mobileAccessToken)
            prefs[Keys.isBound] = false
        }
    }

    // Fallback used whenever no server URL has been stored.
    private fun defaultBaseUrl(): String {
        return "http://203.0.113.10"
    }
}
