/*
 * Supplies the okhttp3.Interceptor used as the global response interceptor by calling
 * NetworkModule.provideInterceptorGlobalResponse. That method takes no arguments, so the factory
 * holds only the module.
 */
package com.telvotra.app.base.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class NetworkModule_ProvideInterceptorGlobalResponseFactory implements Factory<Interceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvideInterceptorGlobalResponseFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    // A null from the module throws a NullPointerException with the fixed message, so no null
    // Interceptor is handed to the client factory.
    return Preconditions.checkNotNull(module.provideInterceptorGlobalResponse(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideInterceptorGlobalResponseFactory create(NetworkModule module) {
    return new NetworkModule_ProvideInterceptorGlobalResponseFactory(module);
  }

  public static Interceptor proxyProvideInterceptorGlobalResponse(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideInterceptorGlobalResponse(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
