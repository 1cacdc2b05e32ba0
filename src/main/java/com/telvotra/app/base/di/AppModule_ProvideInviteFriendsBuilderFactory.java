/*
 * Each get first pulls an InviteFriendsFragmentComponent.Builder from builderProvider, then passes
 * it to AppModule.provideInviteFriendsBuilder; a null result throws NullPointerException instead
 * of being returned. The return type uses wildcards, so this screen's builder goes out under the
 * same ViewComponentBuilder type as every other screen's factory here.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.main_flow.fragments.invite_friend.di.InviteFriendsFragmentComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the invite friends view builder as a ViewComponentBuilder, made by the module from whatever
 * builderProvider returns.
 */
public final class AppModule_ProvideInviteFriendsBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  /**
   * Read anew on each get; the factory keeps no builder of its own.
   */
  private final Provider<InviteFriendsFragmentComponent.Builder> builderProvider;

  public AppModule_ProvideInviteFriendsBuilderFactory(AppModule module,
      Provider<InviteFriendsFragmentComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    return Preconditions.checkNotNull(module.provideInviteFriendsBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideInviteFriendsBuilderFactory create(AppModule module,
      Provider<InviteFriendsFragmentComponent.Builder> builderProvider) {
    return new AppModule_ProvideInviteFriendsBuilderFactory(module, builderProvider);
  }

  /**
   * Static path for callers already holding a builder: same module call and null check.
   */
  public static ViewComponentBuilder<?, ?> proxyProvideInviteFriendsBuilder(AppModule instance,
      InviteFriendsFragmentComponent.Builder builder) {
    return Preconditions.checkNotNull(instance.provideInviteFriendsBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
