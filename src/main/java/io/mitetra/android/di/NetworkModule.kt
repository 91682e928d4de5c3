package io.mitetra.android.di

import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import io.mitetra.android.data.local.TokenStorage
import io.mitetra.android.data.remote.ApiService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /** The API server; a run points the app at its own with -Dmitetra.apiBaseUrl=http://host:port/api/ */
    val baseUrl: String
        get() = System.getProperty("mitetra.apiBaseUrl") ?: "http://localhost:8080/api/"

    /** Where uploaded photos are served by name; a run points the app at its own with -Dmitetra.uploadsBaseUrl=http://host:port/uploads/ */
    val uploadsUrl: String
        get() = System.getProperty("mitetra.uploadsBaseUrl") ?: "https://app.example/uploads/"

    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder().build()

    @Provides
    @Singleton
    fun provideOkHttpClient(tokenStorage: TokenStorage): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                // The stored token, when there is one, goes with every request.
                val token = tokenStorage.token
                val request = if (token != null) {
                    chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                } else chain.request()
                chain.proceed(request)
            }
            .build()

    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient, moshi: Moshi): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()

    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)
}
