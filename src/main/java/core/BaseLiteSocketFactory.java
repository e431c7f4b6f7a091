package core;

import app.core.LiteSocketFactory;

/**
 * The socket factories that can drive the early connection: they open real sockets to the gateway
 * and can take over an early socket, as LiteSocketFactoryImpl does. A factory that is not one
 * (the test run's DummySocketFactory) gets no early connection.
 */
public abstract class BaseLiteSocketFactory implements LiteSocketFactory {
}
