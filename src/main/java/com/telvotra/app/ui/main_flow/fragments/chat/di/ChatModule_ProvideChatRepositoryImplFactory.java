/*
 * Builds the ChatRepository for the chat screen. get() draws a Context and a ServerAPI from their
 * providers, passes them to the module's provideChatRepositoryImpl, and rejects a null result. The
 * static proxy method does the same with values the caller already holds, and create is a static
 * wrapper around the constructor.
 */
package com.telvotra.app.ui.main_flow.fragments.chat.di;

import android.content.Context;

import com.telvotra.app.domain.chat.ChatRepository;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChatModule_ProvideChatRepositoryImplFactory implements Factory<ChatRepository> {
  private final ChatModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerAPI> serverAPIProvider;

  public ChatModule_ProvideChatRepositoryImplFactory(ChatModule module,
      Provider<Context> contextProvider, Provider<ServerAPI> serverAPIProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serverAPIProvider = serverAPIProvider;
  }

  @Override
  public ChatRepository get() {
    // Both providers are asked on every call, context first and then the API, matching the module
    // method's parameter order. A null return throws NullPointerException with the given message
    // instead of reaching the caller.
    return Preconditions.checkNotNull(module.provideChatRepositoryImpl(contextProvider.get(), serverAPIProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ChatModule_ProvideChatRepositoryImplFactory create(ChatModule module,
      Provider<Context> contextProvider, Provider<ServerAPI> serverAPIProvider) {
    return new ChatModule_ProvideChatRepositoryImplFactory(module, contextProvider, serverAPIProvider);
  }

  public static ChatRepository proxyProvideChatRepositoryImpl(ChatModule instance,
      Context context, ServerAPI serverAPI) {
    return Preconditions.checkNotNull(instance.provideChatRepositoryImpl(context, serverAPI), "Cannot return null from a non-@Nullable @Provides method");
  }
}
