/*
 * Provides the network singletons in dependency order: Moshi with the two lenient list adapters,
 * an OkHttpClient that sets fixed request headers, a Retrofit built from both, and the ApiService
 * created from that Retrofit. Hilt installs them in the singleton component, so each is built once
 * per application and shared by every injection site.
 */
package com.an1.ca.core.network

import com.an1.ca.core.common.SecureConfig
import com.an1.ca.data.remote.api.ApiService
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideMoshi(): Moshi {
        // Moshi tries adapters in the order they were added, so the two list adapters take
        // precedence for their list types. The reflective KotlinJsonAdapterFactory handles the
        // remaining Kotlin classes.
        return Moshi.Builder()
            .add(DownloadsAdapter())
            .add(ScreenshotsAdapter())
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            // At level NONE the logging interceptor passes requests through without logging
            // anything.
            level = HttpLoggingInterceptor.Level.NONE
        }

        // Connection pool keeping up to 16 idle connections alive for 5 minutes
        val connectionPool = ConnectionPool(16, 5, TimeUnit.MINUTES)

        // Application interceptors run in the order added, so the logging interceptor sees the
        // request after the header interceptor has rewritten it.
        return OkHttpClient.Builder()
            .connectionPool(connectionPool)
            .protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1)) // Prefer HTTP/2, fall back to HTTP/1.1
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(25, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                // Disable caching and set the accept and user agent headers
                val request = chain.request().newBuilder()
                    .header("Cache-Control", "no-cache, no-store")
                    .header("Pragma", "no-cache")
                    .header("Accept", "application/json")
                    .header("User-Agent", SecureConfig.userAgent)
                    .build()
                chain.proceed(request)
            }
            .addInterceptor(loggingInterceptor)
            .retryOnConnectionFailure(true) // Automatically recover from dropped connections
            .build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, moshi: Moshi): Retrofit {
        return Retrofit.Builder()
            .baseUrl(SecureConfig.baseUrl)
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }

    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): ApiService {
        return retrofit.create(ApiService::class.java)
    }
}
