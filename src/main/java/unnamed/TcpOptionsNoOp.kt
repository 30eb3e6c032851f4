package unnamed

import io.ktor.network.sockets.SocketOptions

/** Configuration block for TCP client socket options that sets nothing. */
class TcpOptionsNoOp : (SocketOptions.TCPClientSocketOptions) -> Unit {
    override fun invoke(self: SocketOptions.TCPClientSocketOptions) = Unit

    companion object {
        /**
         * The block keeps no state, so one shared instance serves every caller.
         */
        val INSTANCE = TcpOptionsNoOp()
    }
}
