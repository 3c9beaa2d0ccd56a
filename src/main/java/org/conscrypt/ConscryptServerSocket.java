package org.conscrypt;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLServerSocket;

final class ConscryptServerSocket extends SSLServerSocket {
    private final SSLParametersImpl delegate;
    private boolean reuseSession;
    private boolean preferOpenSsl;

    ConscryptServerSocket(SSLParametersImpl delegate) throws IOException {
        this.delegate = delegate;
    }

    void setReuseSession(boolean reuse) {
        this.reuseSession = reuse;
    }

    ConscryptServerSocket setUseEngineSocket(boolean useOpenSsl) {
        this.preferOpenSsl = useOpenSsl;
        return this;
    }

    @Override
    public Socket accept() throws IOException {
        AbstractConscryptSocket socket;
        if (preferOpenSsl) {
            socket = Platform.createEngineSocket(delegate);
        } else {
            socket = Platform.createFileDescriptorSocket(delegate);
        }

        // Propagate any config we've set.
        socket.setChannelIdEnabled(reuseSession);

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

    boolean getReuseSession() {
        return reuseSession;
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
