/*
 * Writes a GetHelpContract.GetHelpPresenter into a GetHelpFragment's presenter field.
 * injectMembers obtains the presenter from the held provider and delegates to injectPresenter,
 * which is static so a presenter can also be assigned without the provider.
 */
package com.telvotra.app.ui.main_flow.fragments.get_help;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetHelpFragment_MembersInjector implements MembersInjector<GetHelpFragment> {
  private final Provider<GetHelpContract.GetHelpPresenter> presenterProvider;

  public GetHelpFragment_MembersInjector(
      Provider<GetHelpContract.GetHelpPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GetHelpFragment> create(
      Provider<GetHelpContract.GetHelpPresenter> presenterProvider) {
    return new GetHelpFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GetHelpFragment instance) {
    // There is one provider lookup per injection, and the fragment field is overwritten each time.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(GetHelpFragment instance,
      GetHelpContract.GetHelpPresenter presenter) {
    instance.presenter = presenter;
  }
}
