/*
 * SSL server socket whose TLS settings live in a shared SSLParametersImpl. Every getter and setter
 * for session creation, cipher suites, protocols, client mode and client auth reads or writes that
 * object, while the supported suites and protocols come from NativeCrypto. accept builds either an
 * engine-based or a file-descriptor-based Conscrypt socket from the same parameters, copies the
 * channel ID flag onto it, and completes the accept through implAccept.
 */
package org.conscrypt;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLServerSocket;

final class ConscryptServerSocket extends SSLServerSocket {
    private final SSLParametersImpl delegate;
    private boolean channelIdEnabled;
    private boolean useEngineSocket;

    /**
     * Creates an unbound socket, which must be bound before accept is called.
     */
    ConscryptServerSocket(SSLParametersImpl delegate) throws IOException {
        this.delegate = delegate;
    }

    void setChannelIdEnabled(boolean enabled) {
        this.channelIdEnabled = enabled;
    }

    /**
     * Returns this so the call can be chained after construction; the flag is read on each accept.
     */
    ConscryptServerSocket setUseEngineSocket(boolean useEngineSocket) {
        this.useEngineSocket = useEngineSocket;
        return this;
    }

    @Override
    public Socket accept() throws IOException {
        AbstractConscryptSocket socket;
        // The flag picks which Platform factory builds the socket, and both factories receive the
        // same parameters.
        if (useEngineSocket) {
            socket = Platform.createEngineSocket(delegate);
        } else {
            socket = Platform.createFileDescriptorSocket(delegate);
        }

        // Propagate any config we've set.
        socket.setChannelIdEnabled(channelIdEnabled);

        // implAccept waits for a client and attaches the connection to the socket configured
        // above, so the channel ID setting is already in place when the socket is returned.
        implAccept(socket);
        return socket;
    }

    @Override
    public boolean getEnableSessionCreation() {
        return delegate.getEnableSessionCreation();
    }

    @Override
    public String[] getEnabledCipherSuites() {
        return delegate.getEnabledCipherSuites();
    }

    @Override
    public String[] getEnabledProtocols() {
        return delegate.getEnabledProtocols();
    }

    @Override
    public boolean getNeedClientAuth() {
        return delegate.getNeedClientAuth();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        // The supported lists come from the native library rather than from delegate, so enabling
        // or disabling suites and protocols does not change them.
        return NativeCrypto.getSupportedCipherSuites();
    }

    @Override
    public String[] getSupportedProtocols() {
        return NativeCrypto.getSupportedProtocols();
    }

    @Override
    public boolean getUseClientMode() {
        return delegate.getUseClientMode();
    }

    @Override
    public boolean getWantClientAuth() {
        return delegate.getWantClientAuth();
    }

    /**
     * Reports only the flag held here; each accepted socket got its own value when it was
     * accepted.
     */
    boolean isChannelIdEnabled() {
        return channelIdEnabled;
    }

    @Override
    public void setEnableSessionCreation(boolean flag) {
        delegate.setEnableSessionCreation(flag);
    }

    @Override
    public void setEnabledCipherSuites(String[] suites) {
        delegate.setEnabledCipherSuites(suites);
    }

    @Override
    public void setEnabledProtocols(String[] protocols) {
        delegate.setEnabledProtocols(protocols);
    }

    @Override
    public void setNeedClientAuth(boolean need) {
        delegate.setNeedClientAuth(need);
    }

    @Override
    public void setUseClientMode(boolean mode) {
        delegate.setUseClientMode(mode);
    }

    @Override
    public void setWantClientAuth(boolean want) {
        delegate.setWantClientAuth(want);
    }

    /**
     * The bound variants pass port, backlog and address to SSLServerSocket, which binds at once
     * and throws IOException if binding fails.
     */
    ConscryptServerSocket(int port, SSLParametersImpl delegate) throws IOException {
        super(port);
        this.delegate = delegate;
    }

    ConscryptServerSocket(int port, int backlog, SSLParametersImpl delegate) throws IOException {
        super(port, backlog);
        this.delegate = delegate;
    }

    ConscryptServerSocket(
            int port, int backlog, InetAddress iAddress, SSLParametersImpl delegate)
            throws IOException {
        super(port, backlog, iAddress);
        this.delegate = delegate;
    }

}
