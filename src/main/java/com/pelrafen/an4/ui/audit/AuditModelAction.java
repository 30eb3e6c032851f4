package com.pelrafen.an4.ui.audit;

import kotlin.jvm.functions.Function0;

/**
 * Callback on the model chosen by kind: 0 refreshes, 1 loads more, and any other value retries.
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
    switch (this.kind) {
      case 0:
        return AuditViewKt$AuditView$4$1.onRefresh(this.model);
      case 1:
        return AuditViewKt$AuditView$4$1$2.onLoadMore(this.model);
      // An unknown kind falls through to retry instead of failing.
      default:
        return AuditViewKt$AuditView$4$1$2$3.onRetry(this.model);
    }
  }
}
