/*
 * Kotlin predicate that tells whether a ListResponse has the captured list id; DeleteListPredicate
 * wraps it.
 */
package com.pelrafen.an4.ui.lists;

import com.pelrafen.model.cloud.lists.ListResponse;

import kotlin.jvm.functions.Function1;

public final class DeleteListMatcher implements Function1 {
    public final long listId;

    public DeleteListMatcher(long listId) {
        this.listId = listId;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // Returns a boxed Boolean, and a non-ListResponse argument throws ClassCastException.
        return ((ListResponse) value).getId() == this.listId;
    }
}
