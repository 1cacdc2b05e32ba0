/*
 * Opens the app database by giving the Context from contextProvider to DbModule's
 * provideAppDatabase$app_telvoTraRelease. get and the static proxy differ only in where the
 * context comes from. Both throw a NullPointerException with the fixed message if the module
 * returns null.
 */
package com.telvotra.app.base.di.modules;

import android.content.Context;

import com.telvotra.app.base.database.AppDatabaseImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideAppDatabase$app_telvoTraReleaseFactory implements Factory<AppDatabaseImpl> {
  private final DbModule module;

  private final Provider<Context> contextProvider;

  public DbModule_ProvideAppDatabase$app_telvoTraReleaseFactory(DbModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabaseImpl get() {
    // The factory keeps no instance of its own, so each get calls the module again with a freshly
    // resolved context.
    return Preconditions.checkNotNull(module.provideAppDatabase$app_telvoTraRelease(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DbModule_ProvideAppDatabase$app_telvoTraReleaseFactory create(DbModule module,
      Provider<Context> contextProvider) {
    return new DbModule_ProvideAppDatabase$app_telvoTraReleaseFactory(module, contextProvider);
  }

  public static AppDatabaseImpl proxyProvideAppDatabase$app_telvoTraRelease(DbModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideAppDatabase$app_telvoTraRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
