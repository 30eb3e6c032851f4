/*
 * Turns a streamed response body into a flow of multipart frames by delegating to
 * processMultipartResponse.
 */
package com.pelrafen.api.intellect

import com.pelrafen.api.util.MultipartFrame
import com.pelrafen.api.util.processMultipartResponse
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody

class AudioInLiveMultipart {
    suspend operator fun invoke(body: ResponseBody): Flow<MultipartFrame> {
        return processMultipartResponse(body)
    }
}
