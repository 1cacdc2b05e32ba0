/*
 * Dagger members injector for GalleryDetailActivity that sets its presenter field. injectMembers
 * draws one GalleryDetailPresenter from the provider per call and delegates the write to the
 * static injectPresenter, which other code can also call with a ready presenter.
 */
package com.telvotra.app.ui.gallery_detail;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GalleryDetailActivity_MembersInjector implements MembersInjector<GalleryDetailActivity> {
  private final Provider<GalleryDetailContract.GalleryDetailPresenter> presenterProvider;

  public GalleryDetailActivity_MembersInjector(
      Provider<GalleryDetailContract.GalleryDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GalleryDetailActivity> create(
      Provider<GalleryDetailContract.GalleryDetailPresenter> presenterProvider) {
    return new GalleryDetailActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GalleryDetailActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(GalleryDetailActivity instance,
      GalleryDetailContract.GalleryDetailPresenter presenter) {
    // Replaces any earlier value; calling this twice leaves only the second presenter in the
    // field.
    instance.presenter = presenter;
  }
}
