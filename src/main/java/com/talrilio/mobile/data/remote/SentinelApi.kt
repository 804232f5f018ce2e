/*
 * Declares the server's HTTP endpoints as Retrofit suspend functions that decode JSON responses
 * into DTOs. Paths have no leading slash, so they are resolved relative to the base URL, including
 * any path segment it has. Calls tied to a device send device_token as a query parameter.
 */
package com.talrilio.mobile.data.remote

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SentinelApi {

    @GET("health")
    suspend fun health(): HealthResponseDto

    @POST("api/bind")
    suspend fun bind(@Body request: BindRequestDto): BindResponseDto

    @GET("api/mobile/binding_status")
    suspend fun bindingStatus(
        @Query("activation_code") activationCode: String,
        @Query("device_token") deviceToken: String,
    ): BindingStatusResponseDto

    @POST("api/mobile/unbind")
    suspend fun unbind(@Body request: MobileUnbindRequestDto): SimpleOkDto

    @POST("api/mobile/refresh_device_token")
    suspend fun refreshDeviceToken(@Body request: RefreshDeviceTokenRequestDto): SimpleOkDto

    /**
     * Callers can leave out the platform, which defaults to "android".
     */
    @GET("api/announcements/active")
    suspend fun getActiveAnnouncements(
        @Query("platform") platform: String = "android",
    ): List<AnnouncementDto>

    /**
     * With the platform and channel defaults, callers only need to pass their current version.
     */
    @GET("api/update/check")
    suspend fun checkUpdate(
        @Query("current_version") currentVersion: String,
        @Query("platform") platform: String = "android",
        @Query("channel") channel: String = "stable",
    ): UpdateCheckResponseDto

    /**
     * When level is null, Retrofit leaves the parameter out of the URL, so no level filter is
     * sent. Paging is always explicit.
     */
    @GET("api/intel/list")
    suspend fun getIntelligenceList(
        @Query("device_token") deviceToken: String,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int,
        @Query("level") level: String? = null,
    ): IntelListResponseDto

    /**
     * messageId is URL-encoded into the path segment.
     */
    @GET("api/intel/detail/{messageId}")
    suspend fun getIntelligenceDetail(
        @Path("messageId") messageId: String,
        @Query("device_token") deviceToken: String,
    ): IntelDetailResponseDto
}
