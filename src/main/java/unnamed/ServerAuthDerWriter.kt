/*
 * Writes the server-authentication OID as a DER object identifier into a packet builder; the
 * companion keeps one shared instance.
 */
package unnamed

import io.ktor.network.tls.OID
import io.ktor.network.tls.certificates.writeDerObjectIdentifier
import io.ktor.utils.io.core.BytePacketBuilder

class ServerAuthDerWriter : (BytePacketBuilder) -> Unit {
    override fun invoke(builder: BytePacketBuilder) {
        builder.writeDerObjectIdentifier(OID.ServerAuth)
    }

    companion object {
        val instance: ServerAuthDerWriter = ServerAuthDerWriter()
    }
}
