/*
 * Carries an error message and integer gRPC error code, both without defaults.
 */
package com.pelrafen.an3.model.axxonnext.arming

data class ChangeArmStateResponse(
    val errorMessage: String,
    val grpcErrorCode: Int
)
