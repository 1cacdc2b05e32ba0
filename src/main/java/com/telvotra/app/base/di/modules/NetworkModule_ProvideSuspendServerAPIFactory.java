/*
 * Builds the SuspendServerAPI from the SuspendRetrofit that suspendRetrofitProvider returns,
 * calling NetworkModule.provideSuspendServerAPI. It is the last link in the chain from
 * OkHttpClient to SuspendRetrofit to SuspendServerAPI, and each link is built by its own factory
 * in this package.
 */
package com.telvotra.app.base.di.modules;

import com.telvotra.app.network.SuspendRetrofit;
import com.telvotra.app.network.SuspendServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideSuspendServerAPIFactory implements Factory<SuspendServerAPI> {
  private final NetworkModule module;

  private final Provider<SuspendRetrofit> suspendRetrofitProvider;

  public NetworkModule_ProvideSuspendServerAPIFactory(NetworkModule module,
      Provider<SuspendRetrofit> suspendRetrofitProvider) {
    this.module = module;
    this.suspendRetrofitProvider = suspendRetrofitProvider;
  }

  @Override
  public SuspendServerAPI get() {
    // Each get resolves a SuspendRetrofit first. A null API from the module throws a
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideSuspendServerAPI(suspendRetrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideSuspendServerAPIFactory create(NetworkModule module,
      Provider<SuspendRetrofit> suspendRetrofitProvider) {
    return new NetworkModule_ProvideSuspendServerAPIFactory(module, suspendRetrofitProvider);
  }

  /**
   * Makes the same call and check for a SuspendRetrofit the caller already has.
   */
  public static SuspendServerAPI proxyProvideSuspendServerAPI(NetworkModule instance,
      SuspendRetrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideSuspendServerAPI(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
