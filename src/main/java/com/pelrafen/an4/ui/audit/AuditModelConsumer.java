package com.pelrafen.an4.ui.audit;

import androidx.compose.foundation.lazy.LazyListScope;

import com.pelrafen.an4.utils.FilterInterval;

import kotlin.jvm.functions.Function1;

/**
 * One-argument callback on the model. obj is cast according to kind, so an argument of the wrong
 * type throws ClassCastException at invoke time.
 */
public final class AuditModelConsumer implements Function1 {
  public final int kind;

  public final AuditModel model;

  public AuditModelConsumer(AuditModel model, int kind) {
    this.kind = kind;
    this.model = model;
  }

  @Override // kotlin.jvm.functions.Function1
  public final Object invoke(Object obj) {
    switch (this.kind) {
      case 0:
        return AuditViewKt$AuditView$4$1$2.listContent(this.model, (LazyListScope) obj);
      case 1:
        return AuditViewKt$AuditView$4$2.onIntervalChange(this.model, (FilterInterval) obj);
      case 2:
        return AuditViewKt$AuditView$4$2.onSearchTextChange(this.model, (String) obj);
      case 3:
        return AuditViewKt$AuditView$4$2.onEventTypeSelected(this.model, (AuditEventType) obj);
      // Kind 4, and any value above 3, deselects the event type. Kind 3 selects it.
      default:
        return AuditViewKt$AuditView$4$2.onEventTypeDeselected(this.model, (AuditEventType) obj);
    }
  }
}
