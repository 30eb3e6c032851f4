/*
 * Routes one-argument UI callbacks to the audit model by kind. Kind 0 builds the list items into a
 * LazyListScope, 1 sets the filter interval, 2 sets the host, and 3 adds an event type to the
 * filter. Any other value removes an event type. The argument's runtime type must match the kind,
 * or its cast throws ClassCastException.
 */
package com.pelrafen.an4.ui.audit;

import androidx.compose.foundation.lazy.LazyListScope;

import com.pelrafen.an4.utils.FilterInterval;

import kotlin.jvm.functions.Function1;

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
        ListContent.Companion.buildListItems(this.model, (LazyListScope) obj);
        return kotlin.Unit.INSTANCE;
      case 1:
        this.model.setFilterInterval((FilterInterval) obj);
        return kotlin.Unit.INSTANCE;
      case 2:
        // The host chosen in the filter.
        this.model.setHost((String) obj);
        return kotlin.Unit.INSTANCE;
      case 3:
        this.model.addFilterEventType((AuditEventType) obj);
        return kotlin.Unit.INSTANCE;
      default:
        this.model.delFilterEventType((AuditEventType) obj);
        return kotlin.Unit.INSTANCE;
    }
  }
}
