/*
 * Converts the GalleryDetailComponent.Builder obtained from its provider into a
 * ViewComponentBuilder through AppModule.provideGalleryDetailBuilder. Each get call repeats both
 * steps, so results are never cached here. A null from the module throws NullPointerException.
 */
package com.telvotra.app.base.di;

import com.telvotra.app.ui.gallery_detail.di.GalleryDetailComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideGalleryDetailBuilderFactory implements Factory<ViewComponentBuilder<?, ?>> {
  private final AppModule module;

  private final Provider<GalleryDetailComponent.Builder> builderProvider;

  public AppModule_ProvideGalleryDetailBuilderFactory(AppModule module,
      Provider<GalleryDetailComponent.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ViewComponentBuilder<?, ?> get() {
    // Provider, then module, then null check, in that order on every call.
    return Preconditions.checkNotNull(module.provideGalleryDetailBuilder(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideGalleryDetailBuilderFactory create(AppModule module,
      Provider<GalleryDetailComponent.Builder> builderProvider) {
    return new AppModule_ProvideGalleryDetailBuilderFactory(module, builderProvider);
  }

  /**
   * Static form for callers holding a builder directly; the null rule is unchanged.
   */
  public static ViewComponentBuilder<?, ?> proxyProvideGalleryDetailBuilder(AppModule instance,
      GalleryDetailComponent.Builder builder) {
    return Preconditions.checkNotNull(instance.provideGalleryDetailBuilder(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
