/*
 * Creates the UserAgentInterceptor from the provided Context through
 * NetworkModule.provideUserAgentInterceptor. The result is one of the four interceptors that
 * NetworkModule_ProvideClientFactory passes into provideClient.
 */
package com.telvotra.app.base.di.modules;

import android.content.Context;

import com.telvotra.app.network.UserAgentInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideUserAgentInterceptorFactory implements Factory<UserAgentInterceptor> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideUserAgentInterceptorFactory(NetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserAgentInterceptor get() {
    // The context is resolved on each call. A null interceptor throws a NullPointerException with
    // the fixed message.
    return Preconditions.checkNotNull(module.provideUserAgentInterceptor(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideUserAgentInterceptorFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideUserAgentInterceptorFactory(module, contextProvider);
  }

  /**
   * Makes the same module call and null check for a context the caller already holds.
   */
  public static UserAgentInterceptor proxyProvideUserAgentInterceptor(NetworkModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideUserAgentInterceptor(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
