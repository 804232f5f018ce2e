/*
 * Hilt module that gives the whole app one shared Moshi instance, one OkHttp client, one Room
 * database and the system ConnectivityManager. The database is a singleton, but the DAO providers
 * are not scoped. Each DAO request therefore asks that one database for its DAO. Logging on the
 * HTTP client depends on whether the running build is debuggable.
 */
package com.talrilio.mobile.di

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import androidx.room.Room
import com.talrilio.mobile.data.local.IntelMessageDao
import com.talrilio.mobile.data.local.IntelMessageDetailDao
import com.talrilio.mobile.data.local.SentinelDatabase
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder()
        .addLast(KotlinJsonAdapterFactory())
        .build()

    @Provides
    @Singleton
    fun provideOkHttpClient(@ApplicationContext context: Context): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(HttpLoggingInterceptor().apply {
            // Device tokens and message bodies reach the log only in a debuggable build.
            val debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            // BODY logs request and response headers and bodies, while NONE disables logging
            // entirely.
            level = if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        })
        .build()

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): SentinelDatabase =
        Room.databaseBuilder(context, SentinelDatabase::class.java, "sentinel.db")
            .fallbackToDestructiveMigration()
            .build()

    /**
     * This provider is unscoped, but every call still reads from the single database above.
     */
    @Provides
    fun provideMessageDao(database: SentinelDatabase): IntelMessageDao = database.messageDao()

    @Provides
    fun provideMessageDetailDao(database: SentinelDatabase): IntelMessageDetailDao = database.messageDetailDao()

    @Provides
    fun provideConnectivityManager(@ApplicationContext ctx: Context): ConnectivityManager =
        ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}
