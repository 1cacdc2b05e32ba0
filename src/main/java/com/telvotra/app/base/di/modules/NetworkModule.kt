/*
 * Dagger module that assembles the HTTP stack. It builds one OkHttpClient with three interceptors.
 * Two Retrofit instances share that client: one has an RxJava2 call adapter and backs ServerAPI,
 * and the other has none and is wrapped in SuspendRetrofit for SuspendServerAPI. Both take their
 * base URL from SDSharedPrefs when first provided. Because they are AppScope singletons, a changed
 * server address only takes effect in a new component.
 */
package com.telvotra.app.base.di.modules

import android.content.Context

import com.google.gson.GsonBuilder
import com.telvotra.app.base.di.AppScope
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.network.AuthorizationInterceptor
import com.telvotra.app.network.ServerAPI
import com.telvotra.app.network.SuspendRetrofit
import com.telvotra.app.network.SuspendServerAPI
import com.telvotra.app.network.UserAgentInterceptor

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkModule {

    @AppScope
    @Provides
    fun provideInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
    }

    @AppScope
    @Provides
    fun provideInterceptorGlobalResponse(): Interceptor {
        // Passes every response through unchanged
        return object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val response = chain.proceed(chain.request())
                if (response.code() == 200) {
                }
                return response
            }
        }
    }

    @AppScope
    @Provides
    fun provideUserAgentInterceptor(context: Context): UserAgentInterceptor {
        return UserAgentInterceptor("Seattle Dating", UserAgentInterceptor.getVersionLabel(context))
    }

    @AppScope
    @Provides
    fun provideClient(
        interceptor: HttpLoggingInterceptor,
        interceptorGlobalResponse: Interceptor,
        authorizationInterceptor: AuthorizationInterceptor,
        userAgentInterceptor: UserAgentInterceptor
    ): OkHttpClient {
        // OkHttp runs application interceptors in the order they are added, each wrapping the
        // next. Requests pass the pass-through interceptor first, then the user-agent one, then
        // the authorization one, and responses return in reverse. Connect and read each time out
        // after 100 seconds.
        return OkHttpClient.Builder().connectTimeout(100, TimeUnit.SECONDS)
            .addInterceptor(interceptorGlobalResponse)
            .addInterceptor(userAgentInterceptor)
            .addInterceptor(authorizationInterceptor)
            .readTimeout(100, TimeUnit.SECONDS).build()
    }

    @AppScope
    @Provides
    fun provideAuthorizationInterceptor(context: Context): AuthorizationInterceptor {
        return AuthorizationInterceptor(context)
    }

    @AppScope
    @Provides
    fun provideRetrofit(client: OkHttpClient, context: Context): Retrofit {
        // serializeNulls writes null fields instead of omitting them, and lenient mode accepts
        // JSON that strict parsing would reject. Pretty printing only changes the whitespace of
        // serialized request bodies.
        val gson = GsonBuilder().serializeNulls().setPrettyPrinting().setLenient().create()
        return Retrofit.Builder()
            .baseUrl(SDSharedPrefs.getServerAPI(context)).client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    @AppScope
    @Provides
    fun provideServerAPI(retrofit: Retrofit): ServerAPI {
        // Retrofit generates a proxy that implements ServerAPI. It is created once per AppScope
        // and shared by the billing, session and preferences providers.
        return retrofit.create(ServerAPI::class.java)
    }

    @AppScope
    @Provides
    fun provideRetrofitSuspend(client: OkHttpClient, context: Context): SuspendRetrofit {
        // The Gson settings match provideRetrofit, but no call adapter is added here, so this
        // instance cannot return RxJava types.
        val gson = GsonBuilder().serializeNulls().setPrettyPrinting().setLenient().create()
        val retrofit = Retrofit.Builder()
            .baseUrl(SDSharedPrefs.getServerAPI(context)).client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        // Wrapping gives this Retrofit a distinct type, so Dagger can bind it alongside the plain
        // Retrofit without a qualifier annotation.
        return SuspendRetrofit(retrofit)
    }

    @AppScope
    @Provides
    fun provideSuspendServerAPI(suspendRetrofit: SuspendRetrofit): SuspendServerAPI {
        return suspendRetrofit.instance.create(SuspendServerAPI::class.java)
    }
}
