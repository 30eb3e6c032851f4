/*
 * Resumes a suspended TLS negotiation: each invokeSuspend stores the resume outcome in
 * resumeValue, sets the sign bit of label and calls negotiate on the stored handshake with itself
 * as the continuation, returning what negotiate returns. The @Throws list declares the security
 * and I/O checked exceptions for this call, so Java callers see them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import io.ktor.network.tls.Digest
import io.ktor.network.tls.TLSClientHandshake

import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SignatureException
import java.security.cert.CertificateException
import java.security.spec.InvalidKeySpecException

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class TlsNegotiateContinuation(
    val tlsClientHandshakeScope: TLSClientHandshake,
    delegate: Continuation<Any?>?,
) : ContinuationImpl(delegate) {
    var result: Any? = null
    var label = 0
    var digest: Digest? = null
    var clientHandshake: TLSClientHandshake? = null
    var spilledInt = 0
    /**
     * Holds the latest outcome passed to invokeSuspend; each resume replaces it.
     */
    var resumeValue: Result<Any?> = Result.success(null)

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        SignatureException::class,
        CertificateException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
    )
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.resumeValue = result
        // OR with Int.MIN_VALUE sets only the top bit and keeps the state number: label 1 becomes
        // 0x80000001, and a second OR leaves it unchanged.
        this.label = label or Int.MIN_VALUE
        // Resumes the suspended handshake with this continuation.
        return (TLSClientHandshake::negotiate as (TLSClientHandshake, Continuation<Any?>) -> Any?)(
            tlsClientHandshakeScope,
            this,
        )
    }
}
