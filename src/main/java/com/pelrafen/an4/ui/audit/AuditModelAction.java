package com.pelrafen.an4.ui.audit;

import kotlin.jvm.functions.Function0;

/**
 * Callback on the model: pull-to-refresh (kind 0), the error retry (1) and the empty-view button
 * (any other value) all reload the list.
 */
public final class AuditModelAction implements Function0 {
  public final int kind;

  public final AuditModel model;

  public AuditModelAction(AuditModel model, int kind) {
    this.kind = kind;
    this.model = model;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    // Pull-to-refresh, the error view's retry and the empty view's button all reload the list.
    this.model.refresh();
    return kotlin.Unit.INSTANCE;
  }
}
