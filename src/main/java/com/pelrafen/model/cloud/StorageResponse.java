/*
 * Declares no members beyond those it inherits from BaseResponse.
 */
package com.pelrafen.model.cloud;

public class StorageResponse extends BaseResponse{
}
