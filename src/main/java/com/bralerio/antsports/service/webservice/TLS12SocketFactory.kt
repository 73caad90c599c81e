/*
 * An SSLSocketFactory wrapper that passes every socket creation to mDelegate and then restricts
 * each resulting SSL socket to TLS 1.2. Cipher-suite queries go straight through to the delegate.
 */
package com.bralerio.antsports.service.webservice

import java.io.IOException
import java.net.InetAddress
import java.net.Socket

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Create TLS 12 SSL socket Factory for enable request tls 1.2
 */
internal class TLS12SocketFactory(var mDelegate: SSLSocketFactory) : SSLSocketFactory() {

    override fun getDefaultCipherSuites(): Array<String> {
        return mDelegate.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return mDelegate.supportedCipherSuites
    }

    @Throws(IOException::class)
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket {
        // This layered variant wraps an existing connected socket; autoClose decides whether
        // closing the SSL socket also closes s.
        return create(mDelegate.createSocket(s, host, port, autoClose))
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int): Socket {
        return create(mDelegate.createSocket(host, port))
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket {
        return create(mDelegate.createSocket(host, port, localHost, localPort))
    }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress, port: Int): Socket {
        return create(mDelegate.createSocket(host, port))
    }

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        return create(mDelegate.createSocket(address, port, localAddress, localPort))
    }

    /**
     * Only SSLSocket instances are changed; a plain Socket is returned as it is. Enabling a single
     * protocol turns off every other version, such as TLSv1.3 or TLSv1.1. setEnabledProtocols
     * throws IllegalArgumentException if the platform does not support TLSv1.2.
     */
    private fun create(s: Socket): Socket {
        if (s is SSLSocket) {
            s.setEnabledProtocols(arrayOf("TLSv1.2"))
        }
        return s
    }
}
