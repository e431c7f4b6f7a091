package core;

/**
 * Named moments of application start, up to the scheduling of the early connection, queued as
 * events by EventQueue under their names.
 */
public enum EarlyConnectionPhase {
    LITE_INIT_START("lite_init_start"),
    LITE_INIT_END("lite_init_end"),
    PRE_SECONDARY_DEX_MARKER("pre_secondary_dex_marker"),
    START_SECONDARY_DEX_LOAD("start_secondary_dex_load"),
    END_SECONDARY_DEX_LOAD("end_secondary_dex_load"),
    CLIENT_APPLICATION_ON_CREATE("client_application_on_create"),
    CLIENT_APPLICATION_PRE_VERIFY_TIME("client_application_pre_verify_time"),
    CLIENT_APPLICATION_POST_VERIFY_TIME("client_application_post_verify_time"),
    SHARED_PREFERENCES_FIRST_ACCESS_START("shared_preferences_first_access_start"),
    SHARED_PREFERENCES_FIRST_ACCESS_END("shared_preferences_first_access_end"),
    UDP_PRIMING_START("udp_priming_start"),
    UDP_PRIMING_END("udp_priming_end"),
    INIT_ERROR_REPORTER_END("init_error_reporter_end"),
    FB_SO_LOADER_INIT_END("fb_so_loader_init_end"),
    FOREGROUND_DETECTION_START("foreground_detection_start"),
    FOREGROUND_DETECTION_END("foreground_detection_end"),
    EARLY_SOCKET_TASK_START("early_socket_task_start"),
    MAIN_PROCESS_CREATE_START("main_process_create_start"),
    MODULARITY_INIT_START("modularity_init_start"),
    MODULARITY_INIT_END("modularity_init_end"),
    PROFILO_END("profilo_end"),
    HEAP_EXPANSION_END("heap_expansion_end"),
    SNAPTU_INJECTOR_END("snaptu_injector_end"),
    APP_CONTROLLER_ON_CREATE_START("app_controller_on_create_start"),
    APP_CONTROLLER_ON_CREATE_END("app_controller_on_create_end"),
    MAIN_PROCESS_CREATE_END("main_process_create_end"),
    EARLY_CONNECTION_START("early_connection_start"),
    EARLY_CONNECTION_SCHEDULE_TASK("early_connection_schedule_task");

    /** The event name queued for this phase. */
    public final String name;

    EarlyConnectionPhase(String name) {
        this.name = name;
    }
}
