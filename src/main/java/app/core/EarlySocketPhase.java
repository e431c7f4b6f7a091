package app.core;

/**
 * Named moments of the early socket and of the connecting thread, queued as events by EventQueue
 * under their names.
 */
public enum EarlySocketPhase {
    EARLY_SOCKET_CREATION_START("early_socket_creation_start"),
    EARLY_SOCKET_CREATION_END("early_socket_creation_end"),
    EARLY_SOCKET_USAGE_START("early_socket_usage_start"),
    EARLY_SOCKET_RETRIEVAL_END("early_socket_retrieval_end"),
    EARLY_SOCKET_USAGE_END("early_socket_usage_end"),
    EARLY_SOCKET_USAGE_FAILURE("early_socket_usage_failure"),
    EARLY_SOCKET_CONVERT_TO_FIZZ_START("early_socket_convert_to_fizz_start"),
    EARLY_SOCKET_CONVERT_TO_FIZZ_END("early_socket_convert_to_fizz_end"),
    CONNECTING_THREAD_START("connecting_thread_start"),
    CONNECTING_THREAD_CONNECTION_START("connecting_thread_connection_start"),
    CONNECTING_THREAD_CONNECTION_END("connecting_thread_connection_end"),
    GATEWAY_CONNECTOR_START_SENDING_AND_RECEIVING_THREADS("gateway_connector_start_sending_and_receiving_threads"),
    GATEWAY_CONNECTOR_FIRE_CONNECTED("gateway_connector_fire_connected"),
    WAIT_FOR_EARLY_CONNECTION_IN_CM_START("wait_for_early_connection_in_cm_start"),
    WAIT_FOR_EARLY_CONNECTION_IN_CM_END("wait_for_early_connection_in_cm_end"),
    CONSUME_EARLY_CONNECTION_IN_CM("consume_early_connection_in_cm"),
    INIT_CONNECTIVITY_AND_BATTERY_REPORTERS_START("init_connectivity_and_battery_reporters_start"),
    INIT_CONNECTIVITY_AND_BATTERY_REPORTERS_END("init_connectivity_and_battery_reporters_end"),
    REPORT_NETWORK_TYPE_CHANGE_START("report_network_type_change_start"),
    REPORT_NETWORK_TYPE_CHANGE_END("report_network_type_change_end");

    /** The event name queued for this phase. */
    public final String name;

    EarlySocketPhase(String name) {
        this.name = name;
    }
}
