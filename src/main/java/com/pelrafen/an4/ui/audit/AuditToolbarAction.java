package com.pelrafen.an4.ui.audit;

import com.pelrafen.an4.ui.utils.events.EventsModelBase;
import com.pelrafen.utils.ui.OverflowMenuScope;

import kotlin.jvm.functions.Function0;

/**
 * Overflow-menu entry. Kind 0 refreshes and any other value opens the filter. Both calls receive
 * the model and the menu scope.
 */
public final class AuditToolbarAction implements Function0 {
  public final int kind;

  public final EventsModelBase model;

  public final OverflowMenuScope scope;

  /**
   * Note the argument order, which differs from the field order: model, scope, then kind.
   */
  public AuditToolbarAction(EventsModelBase eventsModelBase, OverflowMenuScope overflowMenuScope, int kind) {
    this.kind = kind;
    this.model = eventsModelBase;
    this.scope = overflowMenuScope;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        return AuditViewKt$ToolbarActions$1.onRefreshClick(this.model, this.scope);
      default:
        return AuditViewKt$ToolbarActions$1.onFilterClick(this.model, this.scope);
    }
  }
}
