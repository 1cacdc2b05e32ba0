/*
 * Assembles the ChatContract.Presenter from seven dependencies: a Context, an SDSession, and the
 * chat, registration, connections, database and login components. Several of these are the same
 * types that the other factories in this package produce. The result is the same type the
 * ChatFragment members injector receives through its provider. get() resolves every provider on
 * each call, and the static proxy takes ready values and applies the same null check.
 */
package com.telvotra.app.ui.main_flow.fragments.chat.di;

import android.content.Context;

import com.telvotra.app.base.database.AppDatabaseImpl;
import com.telvotra.app.domain.chat.ChatRepository;
import com.telvotra.app.domain.connections.ConnectionsRepo;
import com.telvotra.app.domain.login.LoginRepoImpl;
import com.telvotra.app.domain.registration.RegistrationRepository;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.ui.main_flow.fragments.chat.ChatContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChatModule_ProvidePresenterFactory implements Factory<ChatContract.Presenter> {
  private final ChatModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SDSession> sessionProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<RegistrationRepository> registrationRepositoryProvider;

  private final Provider<ConnectionsRepo> connectionsRepoProvider;

  private final Provider<AppDatabaseImpl> appDatabaseProvider;

  /**
   * Typed as the concrete LoginRepoImpl rather than an interface, which matches the type the login
   * factory returns.
   */
  private final Provider<LoginRepoImpl> loginRepoImplProvider;

  public ChatModule_ProvidePresenterFactory(ChatModule module, Provider<Context> contextProvider,
      Provider<SDSession> sessionProvider, Provider<ChatRepository> chatRepositoryProvider,
      Provider<RegistrationRepository> registrationRepositoryProvider,
      Provider<ConnectionsRepo> connectionsRepoProvider,
      Provider<AppDatabaseImpl> appDatabaseProvider,
      Provider<LoginRepoImpl> loginRepoImplProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.registrationRepositoryProvider = registrationRepositoryProvider;
    this.connectionsRepoProvider = connectionsRepoProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.loginRepoImplProvider = loginRepoImplProvider;
  }

  @Override
  public ChatContract.Presenter get() {
    // Providers are resolved in argument order, each once per get(). If a provider builds a new
    // object on each request, every presenter gets its own instance. A null presenter throws
    // NullPointerException with the message shown.
    return Preconditions.checkNotNull(module.providePresenter(contextProvider.get(), sessionProvider.get(), chatRepositoryProvider.get(), registrationRepositoryProvider.get(), connectionsRepoProvider.get(), appDatabaseProvider.get(), loginRepoImplProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The eight arguments are passed by position. Every provider parameter has a distinct type, so
   * swapping two of them fails to compile rather than silently miswiring the presenter.
   */
  public static ChatModule_ProvidePresenterFactory create(ChatModule module,
      Provider<Context> contextProvider, Provider<SDSession> sessionProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<RegistrationRepository> registrationRepositoryProvider,
      Provider<ConnectionsRepo> connectionsRepoProvider,
      Provider<AppDatabaseImpl> appDatabaseProvider,
      Provider<LoginRepoImpl> loginRepoImplProvider) {
    return new ChatModule_ProvidePresenterFactory(module, contextProvider, sessionProvider, chatRepositoryProvider, registrationRepositoryProvider, connectionsRepoProvider, appDatabaseProvider, loginRepoImplProvider);
  }

  /**
   * Lets a caller that already holds all seven values build the presenter without providers, with
   * the same null check as get().
   */
  public static ChatContract.Presenter proxyProvidePresenter(ChatModule instance, Context context,
      SDSession session, ChatRepository chatRepository,
      RegistrationRepository registrationRepository, ConnectionsRepo connectionsRepo,
      AppDatabaseImpl appDatabase, LoginRepoImpl login) {
    return Preconditions.checkNotNull(instance.providePresenter(context, session, chatRepository, registrationRepository, connectionsRepo, appDatabase, login), "Cannot return null from a non-@Nullable @Provides method");
  }
}
