/*
 * Generic wrapper that carries one payload of type T and extends BaseResponseV1.
 */
package com.pelrafen.model.cloud.lists.face

import com.pelrafen.model.cloud.BaseResponseV1

data class ResultObject<T>(
    val resultObject: T
) : BaseResponseV1()
