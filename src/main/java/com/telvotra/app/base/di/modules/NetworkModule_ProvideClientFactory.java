/*
 * Builds the OkHttpClient from four interceptors: a logging interceptor, a plain Interceptor bound
 * as the global response one, the authorization interceptor and the user-agent interceptor. get
 * pulls one of each from its provider and passes them to NetworkModule.provideClient in that fixed
 * order. The module alone decides how they are attached to the client. A null client becomes a
 * NullPointerException with the fixed message.
 */
package com.telvotra.app.base.di.modules;

import com.telvotra.app.network.AuthorizationInterceptor;
import com.telvotra.app.network.UserAgentInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> interceptorProvider;

  /**
   * Typed only as okhttp3.Interceptor, so the binding for that type decides what fills this slot.
   * The provideInterceptorGlobalResponse factory in this package yields that type.
   */
  private final Provider<Interceptor> interceptorGlobalResponseProvider;

  private final Provider<AuthorizationInterceptor> authorizationInterceptorProvider;

  private final Provider<UserAgentInterceptor> userAgentInterceptorProvider;

  public NetworkModule_ProvideClientFactory(NetworkModule module,
      Provider<HttpLoggingInterceptor> interceptorProvider,
      Provider<Interceptor> interceptorGlobalResponseProvider,
      Provider<AuthorizationInterceptor> authorizationInterceptorProvider,
      Provider<UserAgentInterceptor> userAgentInterceptorProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
    this.interceptorGlobalResponseProvider = interceptorGlobalResponseProvider;
    this.authorizationInterceptorProvider = authorizationInterceptorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // All four providers are resolved before the module runs, so a provider that throws stops the
    // client from being built at all.
    return Preconditions.checkNotNull(module.provideClient(interceptorProvider.get(), interceptorGlobalResponseProvider.get(), authorizationInterceptorProvider.get(), userAgentInterceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideClientFactory create(NetworkModule module,
      Provider<HttpLoggingInterceptor> interceptorProvider,
      Provider<Interceptor> interceptorGlobalResponseProvider,
      Provider<AuthorizationInterceptor> authorizationInterceptorProvider,
      Provider<UserAgentInterceptor> userAgentInterceptorProvider) {
    return new NetworkModule_ProvideClientFactory(module, interceptorProvider, interceptorGlobalResponseProvider, authorizationInterceptorProvider, userAgentInterceptorProvider);
  }

  /**
   * For callers that already hold the four interceptors. It uses the same argument order and null
   * check as get.
   */
  public static OkHttpClient proxyProvideClient(NetworkModule instance,
      HttpLoggingInterceptor interceptor, Interceptor interceptorGlobalResponse,
      AuthorizationInterceptor authorizationInterceptor,
      UserAgentInterceptor userAgentInterceptor) {
    return Preconditions.checkNotNull(instance.provideClient(interceptor, interceptorGlobalResponse, authorizationInterceptor, userAgentInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
