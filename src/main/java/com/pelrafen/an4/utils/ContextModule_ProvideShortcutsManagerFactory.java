/*
 * Supplies a ShortcutsManager by resolving a Context through its provider and passing it to the
 * module's provideShortcutsManager. A null result is rejected. Because get() repeats the lookup
 * and the module call each time, this class keeps no instance and relies on its holder for the
 * Singleton scope its metadata lists.
 */
package com.pelrafen.an4.utils;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContextModule_ProvideShortcutsManagerFactory implements Factory<ShortcutsManager> {
  private final ContextModule module;

  // Read only when get() runs, so building the factory does not touch the Context.
  private final Provider<Context> contextProvider;

  public ContextModule_ProvideShortcutsManagerFactory(ContextModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ShortcutsManager get() {
    return provideShortcutsManager(module, contextProvider.get());
  }

  public static ContextModule_ProvideShortcutsManagerFactory create(ContextModule module,
      Provider<Context> contextProvider) {
    return new ContextModule_ProvideShortcutsManagerFactory(module, contextProvider);
  }

  public static ShortcutsManager provideShortcutsManager(ContextModule instance, Context context) {
    // NullPointerException is thrown here whenever the module hands back null.
    return Preconditions.checkNotNullFromProvides(instance.provideShortcutsManager(context));
  }
}
