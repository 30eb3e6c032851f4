/*
 * Builds a FeedbackManager from a Context and an Analytics, each taken from its own provider,
 * through the module's provideFeedbackManager. Java evaluates arguments left to right, so the
 * Context is resolved before the Analytics. If either provider throws, the module method is never
 * reached. No instance is kept between calls.
 */
package com.pelrafen.an4.utils;

import android.content.Context;

import com.pelrafen.utils.Analytics;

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
public final class ContextModule_ProvideFeedbackManagerFactory implements Factory<FeedbackManager> {
  private final ContextModule module;

  private final Provider<Context> contextProvider;

  // Consulted after contextProvider on every get(); its value is used only as an argument and is
  // not stored.
  private final Provider<Analytics> analyticsProvider;

  public ContextModule_ProvideFeedbackManagerFactory(ContextModule module,
      Provider<Context> contextProvider, Provider<Analytics> analyticsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public FeedbackManager get() {
    // Argument order mirrors the module method's signature: context first, then analytics.
    // Swapping the providers here would not compile because the types differ.
    return provideFeedbackManager(module, contextProvider.get(), analyticsProvider.get());
  }

  public static ContextModule_ProvideFeedbackManagerFactory create(ContextModule module,
      Provider<Context> contextProvider, Provider<Analytics> analyticsProvider) {
    return new ContextModule_ProvideFeedbackManagerFactory(module, contextProvider, analyticsProvider);
  }

  public static FeedbackManager provideFeedbackManager(ContextModule instance, Context context,
      Analytics analytics) {
    // A null FeedbackManager from the module makes checkNotNullFromProvides throw
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideFeedbackManager(context, analytics));
  }
}
