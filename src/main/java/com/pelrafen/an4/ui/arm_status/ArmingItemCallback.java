package com.pelrafen.an4.ui.arm_status;

// Maps a list item to its updated form, using the transformation selected by kind.
public final class ArmingItemCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;

    public ArmingItemCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p0) {
        ListItem item = (ListItem) p0;
        // Kind 0 marks the row as in progress, kind 3 as done; kinds 1, 2 and any kind above 3 mark
        // it as failed. Name, id and arm state stay as they were.
        switch (kind) {
            case 0:
                return withLoading(item, new com.pelrafen.utils.ui.Loading.Progress());
            case 3:
                return withLoading(item, new com.pelrafen.utils.ui.Loading.Success());
            default:
                return withLoading(item, new com.pelrafen.utils.ui.Loading.Error());
        }
    }

    static ListItem withLoading(ListItem item, com.pelrafen.utils.ui.Loading loading) {
        return item.copy(item.getType(), item.getId(), item.getName(), item.getGroupId(),
                item.getArmState(), loading);
    }
}
