/*
 * Adapts NetworkModule.provideRetrofit to Dagger's Factory. get() resolves the OkHttpClient and
 * then the Context from their providers, in that order, hands both to the module and rejects a
 * null Retrofit. The static proxy takes both values already resolved.
 */
package com.telvotra.app.base.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds the RxJava Retrofit from the HTTP client and a context, which gives the base URL.
 */
public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideRetrofitFactory(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are queried on every call, so whether the client and context are shared
    // depends on how those providers are scoped, not on this class.
    return Preconditions.checkNotNull(module.provideRetrofit(clientProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideRetrofitFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Context> contextProvider) {
    return new NetworkModule_ProvideRetrofitFactory(module, clientProvider, contextProvider);
  }

  public static Retrofit proxyProvideRetrofit(NetworkModule instance, OkHttpClient client,
      Context context) {
    // Same null rule as get(): a null from the module throws NullPointerException with the message
    // shown.
    return Preconditions.checkNotNull(instance.provideRetrofit(client, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
