/*
 * Assembles the get-help presenter by handing five dependencies to GetHelpModule.providePresenter:
 * context, registration repository, session, get-help repository and connections repository. The
 * factory is itself a Provider of GetHelpContract.GetHelpPresenter, the type
 * GetHelpFragment_MembersInjector consumes. The repository providers it stores have the same
 * result types as the three repository factories beside it in this package. Each get() resolves
 * all five providers in the listed order, calls the module, and converts a null result into a
 * NullPointerException.
 */
package com.telvotra.app.ui.main_flow.fragments.get_help.di;

import android.content.Context;

import com.telvotra.app.domain.connections.ConnectionsRepo;
import com.telvotra.app.domain.get_help.GetHelpRepositoryImpl;
import com.telvotra.app.domain.registration.RegistrationRepository;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.ui.main_flow.fragments.get_help.GetHelpContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GetHelpModule_ProvidePresenterFactory implements Factory<GetHelpContract.GetHelpPresenter> {
  private final GetHelpModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RegistrationRepository> registrationRepositoryProvider;

  private final Provider<SDSession> sessionProvider;

  private final Provider<GetHelpRepositoryImpl> getHelpRepositoryImplProvider;

  private final Provider<ConnectionsRepo> connectionsRepoProvider;

  /**
   * In this signature the registration repository comes before the session, the reverse of the
   * edit-profile presenter factory, so argument order must be matched for each factory.
   */
  public GetHelpModule_ProvidePresenterFactory(GetHelpModule module,
      Provider<Context> contextProvider,
      Provider<RegistrationRepository> registrationRepositoryProvider,
      Provider<SDSession> sessionProvider,
      Provider<GetHelpRepositoryImpl> getHelpRepositoryImplProvider,
      Provider<ConnectionsRepo> connectionsRepoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.registrationRepositoryProvider = registrationRepositoryProvider;
    this.sessionProvider = sessionProvider;
    this.getHelpRepositoryImplProvider = getHelpRepositoryImplProvider;
    this.connectionsRepoProvider = connectionsRepoProvider;
  }

  @Override
  public GetHelpContract.GetHelpPresenter get() {
    // There is no caching: a second get() asks every provider again and calls the module again, so
    // whether a presenter is reused depends on those providers and the module.
    return Preconditions.checkNotNull(module.providePresenter(contextProvider.get(), registrationRepositoryProvider.get(), sessionProvider.get(), getHelpRepositoryImplProvider.get(), connectionsRepoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GetHelpModule_ProvidePresenterFactory create(GetHelpModule module,
      Provider<Context> contextProvider,
      Provider<RegistrationRepository> registrationRepositoryProvider,
      Provider<SDSession> sessionProvider,
      Provider<GetHelpRepositoryImpl> getHelpRepositoryImplProvider,
      Provider<ConnectionsRepo> connectionsRepoProvider) {
    return new GetHelpModule_ProvidePresenterFactory(module, contextProvider, registrationRepositoryProvider, sessionProvider, getHelpRepositoryImplProvider, connectionsRepoProvider);
  }

  /**
   * Offers a direct entry for dependencies that are already resolved, with the same null check.
   */
  public static GetHelpContract.GetHelpPresenter proxyProvidePresenter(GetHelpModule instance,
      Context context, RegistrationRepository registrationRepository, SDSession session,
      GetHelpRepositoryImpl getHelpRepositoryImpl, ConnectionsRepo connectionsRepo) {
    return Preconditions.checkNotNull(instance.providePresenter(context, registrationRepository, session, getHelpRepositoryImpl, connectionsRepo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
