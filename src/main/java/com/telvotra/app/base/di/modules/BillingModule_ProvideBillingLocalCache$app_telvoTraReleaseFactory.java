/*
 * Builds the LocalCacheBillingClient by passing the AppDatabaseImpl from dbProvider to
 * BillingModule's provideBillingLocalCache$app_telvoTraRelease. get resolves the database first
 * and then calls the module. If the module returns null, get throws a NullPointerException with
 * the fixed message instead of returning it.
 */
package com.telvotra.app.base.di.modules;

import com.telvotra.app.base.database.AppDatabaseImpl;
import com.telvotra.app.domain.billing.LocalCacheBillingClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingModule_ProvideBillingLocalCache$app_telvoTraReleaseFactory implements Factory<LocalCacheBillingClient> {
  private final BillingModule module;

  /**
   * Asked again on each get, so whether every cache shares one database depends on how this
   * provider behaves.
   */
  private final Provider<AppDatabaseImpl> dbProvider;

  public BillingModule_ProvideBillingLocalCache$app_telvoTraReleaseFactory(
      BillingModule module, Provider<AppDatabaseImpl> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public LocalCacheBillingClient get() {
    return Preconditions.checkNotNull(module.provideBillingLocalCache$app_telvoTraRelease(dbProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BillingModule_ProvideBillingLocalCache$app_telvoTraReleaseFactory create(
      BillingModule module, Provider<AppDatabaseImpl> dbProvider) {
    return new BillingModule_ProvideBillingLocalCache$app_telvoTraReleaseFactory(module, dbProvider);
  }

  /**
   * Makes the same module call with the same null check for a database the caller already holds.
   */
  public static LocalCacheBillingClient proxyProvideBillingLocalCache$app_telvoTraRelease(
      BillingModule instance, AppDatabaseImpl db) {
    return Preconditions.checkNotNull(instance.provideBillingLocalCache$app_telvoTraRelease(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
