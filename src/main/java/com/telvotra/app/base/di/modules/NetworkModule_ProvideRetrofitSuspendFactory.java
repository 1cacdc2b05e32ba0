/*
 * Produces the SuspendRetrofit from an OkHttpClient and a Context, both resolved from providers
 * and handed to NetworkModule.provideRetrofitSuspend. It sits between two other factories: it
 * takes the type NetworkModule_ProvideClientFactory yields, and it yields what
 * NetworkModule_ProvideSuspendServerAPIFactory consumes. A null result throws.
 */
package com.telvotra.app.base.di.modules;

import android.content.Context;

import com.telvotra.app.network.SuspendRetrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideRetrofitSuspendFactory implements Factory<SuspendRetrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideRetrofitSuspendFactory(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SuspendRetrofit get() {
    // The client is resolved before the context, and each get asks both providers again.
    return Preconditions.checkNotNull(module.provideRetrofitSuspend(clientProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideRetrofitSuspendFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Context> contextProvider) {
    return new NetworkModule_ProvideRetrofitSuspendFactory(module, clientProvider, contextProvider);
  }

  /**
   * Makes the same call and null check for a client and context the caller already has.
   */
  public static SuspendRetrofit proxyProvideRetrofitSuspend(NetworkModule instance,
      OkHttpClient client, Context context) {
    return Preconditions.checkNotNull(instance.provideRetrofitSuspend(client, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
