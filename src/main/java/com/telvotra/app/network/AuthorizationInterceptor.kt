/*
 * Rewrites an Instagram authorize URL whose code ends in an encoded "%23_", then sends the
 * request. On a 401 for an active user, it fetches fresh tokens through a separately built
 * Retrofit client, saves them in SDSharedPrefs and resends the request once with the new access
 * token. That refresh client lacks this interceptor, so its own 401 cannot start another refresh.
 */
package com.telvotra.app.network

import android.content.Context
import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.responses.AuthResponse
import com.telvotra.app.models.responses.BaseResponse
import com.telvotra.app.utils.BaseUtil
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

class AuthorizationInterceptor(private val context: Context) : Interceptor
{
    override fun intercept(chain: Interceptor.Chain): Response
    {
        var request = chain.request()

        val url = request.url().toString()
        // Matched with contains, so only URLs built on the base address stored in prefs, followed
        // by this path, are candidates for the rewrite.
        val BEFORE = SDSharedPrefs.getServerAPI(context) + "/api/v1/users/me/connect/instagram/authorize?code="
        // The Instagram code arrives with its '#' encoded as %23; restore it
        if (url.contains(BEFORE))
        {
            // Takes everything after the first '%', or the whole URL if there is none. For
            // "...code=abc%23_" this gives "23_" and the URL is rewritten. "...code=abc%2Fx%23_"
            // gives "2Fx%23_", so that URL is sent unchanged.
            val result = url.substringAfter("%")
            if (result == "23_")
            {
                val redirectUrl = url.replace("%23_", "#_")
                // This request is built from the original one, so it keeps its headers, method
                // and body.
                request = request.newBuilder()
                        .url(redirectUrl)
                        .build()
            }
        }

        val mainResponse = chain.proceed(request)

        // This is the request as sent, after any rewrite, so the retry goes to the same URL.
        val origRequest = request
        // Only a 401 for a user whose prefs mark them active starts a refresh; every other
        // response is returned untouched.
        if (SDSharedPrefs.getIsUserActive(context) && (mainResponse.code() == 401))
        {
            Timber.d("mainResponse.code() == 401")
            Lgi.p("01_008 mainResponse.code() == 401 || mainResponse.code() == 403")
            val authRequest = com.telvotra.app.models.requests.AuthRequest()
            authRequest.grantType = "REFRESH_TOKEN"
            authRequest.firebaseIdToken = SDSharedPrefs.getFirebaseIdToken(context)
            authRequest.refreshToken = SDSharedPrefs.getRefreshIdToken(context)
            Lgi.p("19052020 REFRESH START")
            // OkHttp refuses a new request on the chain while the 401 response is still open.
            mainResponse.close()
            val retro = getRetrofit()
            // blockingGet waits on this thread until the refresh returns. An auth error is logged
            // in doOnError and then thrown out of intercept, so the caller gets that error instead
            // of the 401.
            val response = retro.create(ServerAPI::class.java).auth(authRequest)
                .doOnError { throwable: Throwable ->
                    Lgi.p(throwable.message)
                    if (throwable is HttpException)
                    {
                        val body = throwable.response()
                        val bodyString = if (body != null && body.errorBody() != null) {
                            body.errorBody()!!.string()
                        }
                        else null
                        val response = if (bodyString != null) {
                            BaseUtil.fromJson(bodyString, BaseResponse::class.java) as? BaseResponse
                        }
                        else null
                    }
                }
                .blockingGet() as AuthResponse
            Lgi.p("19052020 REFRESH END, result = $response")
            SDSharedPrefs.setAccessToken(context, response.accessToken)
            SDSharedPrefs.setRefreshToken(context, response.refreshToken)
            Lgi.p("chain.proceed")

            // Rebuilds the request sent above, keeping its method and body. It replaces any
            // Authorization header with the bare new access token, or with an empty string if the
            // response has none.
            val newRequest = origRequest.newBuilder()
                                        .header("Authorization", response.accessToken ?: "")
                                        .method(origRequest.method(), origRequest.body())
                                        .build()
            // The retried response is returned as it is; a second 401 does not start another
            // refresh in this call.
            return chain.proceed(newRequest)
        }

        return mainResponse
    }

    // Builds a new Retrofit and OkHttpClient on every refresh, against the base URL in prefs, with
    // only logging and user-agent interceptors.
    private fun getRetrofit(): Retrofit
    {
        val baseUrl = SDSharedPrefs.getServerAPI(context)
        Lgi.p("API in getRetrofit -> $baseUrl")
        val userAgentInterceptor = UserAgentInterceptor("Example Client", UserAgentInterceptor.getVersionLabel(context))

        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(
                OkHttpClient
                    .Builder()
                    .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                    .addInterceptor(userAgentInterceptor)
           .build())
           .build()

           return retrofit
    }

    companion object
    {
        // Counts this response plus each one reached through priorResponse. A response with two
        // prior responses gives 3, and null gives 1 because the loop never runs.
        fun responseCount(response: Response?): Int
        {
            var result = 1
            var resp: Response? = response
            while ((resp?.priorResponse()) != null) {
                result++
                resp = resp.priorResponse()
            }
            return result
        }
    }
}
