/*
 * Supplies a BadgesCounter from StorageModule.INSTANCE.provideBadgesCounter, which takes no
 * arguments. The factory therefore needs no fields, and create hands every caller the one shared
 * instance kept in InstanceHolder.
 */
package com.pelrafen.an4.utils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StorageModule_ProvideBadgesCounterFactory implements Factory<BadgesCounter> {
  @Override
  public BadgesCounter get() {
    return provideBadgesCounter();
  }

  public static StorageModule_ProvideBadgesCounterFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BadgesCounter provideBadgesCounter() {
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideBadgesCounter());
  }

  // The JVM initializes this holder class only on its first use, so the single factory instance is
  // created lazily, just once, when create is first called.
  public static final class InstanceHolder {
    private static final StorageModule_ProvideBadgesCounterFactory INSTANCE = new StorageModule_ProvideBadgesCounterFactory();

    private InstanceHolder() {}
  }
}
