/*
 * Turns an archived-audio response body into a flow of MultipartFrame by handing the body to
 * processMultipartResponse and returning its flow.
 */
package com.pelrafen.api.intellect

import com.pelrafen.api.util.MultipartFrame
import com.pelrafen.api.util.processMultipartResponse
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody

internal class AudioInArcMultipart : suspend (ResponseBody) -> Flow<MultipartFrame> {
  override suspend fun invoke(body: ResponseBody): Flow<MultipartFrame> = processMultipartResponse(body)
}
