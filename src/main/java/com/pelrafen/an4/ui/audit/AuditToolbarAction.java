package com.pelrafen.an4.ui.audit;

import com.pelrafen.an4.ui.utils.events.EventsModelBase;
import com.pelrafen.utils.ui.OverflowMenuScope;

import kotlin.jvm.functions.Function0;

import com.pelrafen.an4.ui.detectors.SortDirection;

/**
 * Overflow-menu entry. Kind 0 sorts from old to new and any other value from new to old. Both calls receive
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
        this.model.setSortDirection(SortDirection.ASC);
        this.scope.hideOverflowMenu();
        return kotlin.Unit.INSTANCE;
      default:
        this.model.setSortDirection(SortDirection.DSC);
        this.scope.hideOverflowMenu();
        return kotlin.Unit.INSTANCE;
    }
  }
}
