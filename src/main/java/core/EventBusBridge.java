package core;

/**
 * The event bus slot published as AppContext.eventBus by ClientApplication.initGlobalLiteDeps;
 * events themselves go through EventBusHolder.INSTANCE.
 */
public final class EventBusBridge {
}
