/*
 * CloudApiError is an exception that turns a failed cloud response into a Reason. Each secondary
 * constructor copies the response's message text into data and then classifies it by substring
 * matching. The primary constructor lets callers set reason and data directly.
 */
package com.pelrafen.model.cloud.lists

import com.pelrafen.model.cloud.BaseResponse
import com.pelrafen.model.cloud.BaseResponseV1

class CloudApiError(
    var reason: Reason = Reason.UNKNOWN,
    var data: String = ""
) : Exception() {

    constructor(response: BaseResponse) : this() {
        data = response.description ?: ""
        // This must run after data is assigned, because getReasonFromResponse reads data; a null
        // description leaves data empty and reason UNKNOWN.
        reason = getReasonFromResponse()
    }

    constructor(response: BaseResponseV1) : this() {
        data = response.messageKey ?: ""
        reason = getReasonFromResponse()
    }

    /**
     * Case-sensitive substring checks run in order and the first match wins, so "field number must
     * be at least 1 character in length" gives NUMBER_LENGTH. Text that matches nothing, including
     * an empty string, gives UNKNOWN.
     */
    private fun getReasonFromResponse(): Reason {
        return when {
            data.contains("comment must be a maximum of 255 characters in length") -> {
                Reason.LONG_COMMENT
            }
            data.contains("number must be a maximum of 50 characters in length") -> {
                Reason.NUMBER_LENGTH
            }
            data.contains("number must be at least 1 character in length") -> {
                Reason.NUMBER_LENGTH
            }

            data.contains("lpr list name can't be blank") -> {
                Reason.LIST_NAME_LENGTH
            }

            data.contains("name must be a maximum of 100 characters in length") -> {
                Reason.LIST_NAME_LENGTH
            }

            data.contains("description must be a maximum of 1,024 characters in length") -> {
                Reason.DESCRIPTION
            }

            data.contains("number len should be at [1..50]") -> {
                Reason.NUMBER_LENGTH
            }
            data.contains("plate number contains incorrect symbols") -> {
                Reason.INVALID_NUMBER
            }

            data.contains("internal.server.error") -> {
                Reason.SERVER
            }

            data.contains("error.face.list.name.empty") -> {
                Reason.LIST_NAME_LENGTH
            }

            data.contains("error.face.list.name.too.long") -> {
                Reason.LIST_NAME_LENGTH
            }

            else -> Reason.UNKNOWN
        }
    }

    /**
     * getReasonFromResponse can yield only LIST_NAME_LENGTH, INVALID_NUMBER, DESCRIPTION,
     * LONG_COMMENT, NUMBER_LENGTH, SERVER and UNKNOWN, so the other values must be assigned
     * through reason.
     */
    enum class Reason {
        LIST_NAME_LENGTH,
        INVALID_NUMBER,
        DESCRIPTION,
        LONG_COMMENT,
        NUMBER_LENGTH,
        INCORRECT_EXPIRE,
        UNKNOWN,

        DUPLICATE_LIST,
        DUPLICATE_NUMBER,
        SERVER,
        NAME_LENGTH,
        LONG_SURNAME,
        LONG_ADD_COMMENT,
        LONG_TITLE,
        LONG_DEPARTMENT
    }
}
