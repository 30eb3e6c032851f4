/*
 * Models list-screen actions as a closed hierarchy: payload-free singletons, plus classes carrying
 * the list, item id, face, plate or search text each needs.
 */
package com.pelrafen.an4.ui.lists

import com.pelrafen.model.cloud.lists.ListResponse
import com.pelrafen.model.cloud.lists.face.Face
import com.pelrafen.model.cloud.lists.lpr.LprNumber

sealed class Action {
    data object None : Action()
    data object NewList : Action()
    /**
     * As plain classes, these compare by reference, so two instances with equal payloads are not
     * equal.
     */
    class EditList(val item: ListResponse) : Action()
    class DeleteList(val id: Long) : Action()

    class NewListItem(val listId: Long) : Action()
    class EditFace(val item: Face) : Action()
    class EditPlate(val item: LprNumber) : Action()
    class DeleteListItem(val id: Long) : Action()

    class SearchByItem(val value: String) : Action()
}
