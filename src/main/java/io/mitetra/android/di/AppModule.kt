/*
 * Binds the two local stores as app-wide singletons, each built from the application context and
 * the Moshi instance that NetworkModule provides. Every injection point therefore shares one token
 * store and one cache.
 */
package io.mitetra.android.di

import android.content.Context
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import io.mitetra.android.data.local.CacheService
import io.mitetra.android.data.local.TokenStorage
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideTokenStorage(@ApplicationContext context: Context, moshi: Moshi): TokenStorage =
        TokenStorage(context, moshi)

    @Provides
    @Singleton
    fun provideCacheService(@ApplicationContext context: Context, moshi: Moshi): CacheService =
        CacheService(context, moshi)
}
