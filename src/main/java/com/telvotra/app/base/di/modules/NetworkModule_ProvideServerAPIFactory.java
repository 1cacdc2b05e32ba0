/*
 * Turns the retrofit2.Retrofit from retrofitProvider into the ServerAPI through
 * NetworkModule.provideServerAPI. It takes the plain Retrofit type, not SuspendRetrofit. The
 * resulting ServerAPI is what the billing, ads and Instagram repository factories take.
 */
package com.telvotra.app.base.di.modules;

import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideServerAPIFactory implements Factory<ServerAPI> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideServerAPIFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ServerAPI get() {
    // A null from the module becomes a NullPointerException with the fixed message.
    return Preconditions.checkNotNull(module.provideServerAPI(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideServerAPIFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideServerAPIFactory(module, retrofitProvider);
  }

  /**
   * Makes the same call for a Retrofit the caller already holds.
   */
  public static ServerAPI proxyProvideServerAPI(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideServerAPI(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
