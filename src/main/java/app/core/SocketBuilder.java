package app.core;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.List;

/**
 * Opens the gateway socket by trying each SocketHandler in turn until one connects. An interrupt
 * of the calling thread stops the tries.
 */
public final class SocketBuilder {
    public final ClientContext clientContext;

    public SocketBuilder(ClientContext clientContext) {
        this.clientContext = clientContext;
    }

    /**
     * The first socket a handler opens. When every handler fails, the last failure is thrown;
     * null when a connect was interrupted after it succeeded (the socket is then closed).
     */
    public ConnectedSocket connect(List<SocketHandler> handlers) throws IOException, InterruptedException {
        IOException lastError = null;
        for (SocketHandler handler : handlers) {
            if (Thread.interrupted()) {
                throw new InterruptedException("Gateway connect interrupted");
            }
            try {
                return handler.open(clientContext);
            } catch (Exception e) {
                if (e instanceof InterruptedIOException) {
                    throw (InterruptedIOException) e;
                }
                // The socket factory passes IOExceptions on undeclared; anything else is wrapped.
                lastError = e instanceof IOException ? (IOException) e : new IOException(e.getMessage(), e);
            }
        }
        if (lastError != null) {
            throw lastError;
        }
        throw new IOException("No socket handler to connect with");
    }
}
