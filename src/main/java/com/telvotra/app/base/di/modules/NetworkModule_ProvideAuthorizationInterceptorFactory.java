/*
 * Creates the AuthorizationInterceptor from the provided Context through
 * NetworkModule.provideAuthorizationInterceptor. The factory stores only the module and the
 * context provider. get resolves the context and then calls the module. A null result becomes a
 * NullPointerException.
 */
package com.telvotra.app.base.di.modules;

import android.content.Context;

import com.telvotra.app.network.AuthorizationInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Yields the AuthorizationInterceptor type that NetworkModule_ProvideClientFactory takes as one of
 * its four interceptors.
 */
public final class NetworkModule_ProvideAuthorizationInterceptorFactory implements Factory<AuthorizationInterceptor> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideAuthorizationInterceptorFactory(NetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthorizationInterceptor get() {
    // Nothing is cached here, so each get returns whatever the module builds for that call.
    return Preconditions.checkNotNull(module.provideAuthorizationInterceptor(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideAuthorizationInterceptorFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideAuthorizationInterceptorFactory(module, contextProvider);
  }

  /**
   * For callers that already hold a context. The same null rule applies.
   */
  public static AuthorizationInterceptor proxyProvideAuthorizationInterceptor(NetworkModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideAuthorizationInterceptor(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
