/*
 * Sets the presenter field of a ChatFragment. injectMembers takes one presenter from the provider
 * on each call and passes it to the static injectPresenter, which writes the field directly.
 */
package com.telvotra.app.ui.main_flow.fragments.chat;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final Provider<ChatContract.Presenter> presenterProvider;

  public ChatFragment_MembersInjector(Provider<ChatContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChatFragment> create(
      Provider<ChatContract.Presenter> presenterProvider) {
    return new ChatFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    // The provider is asked anew on every injection, so the fragment gets whatever presenter the
    // provider yields at that moment.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ChatFragment instance, ChatContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
