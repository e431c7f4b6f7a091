/*
 * Catalog of session fields, each with a numeric wire code, an optional extra code and the
 * WireType of its value.
 */
package app.core;

public enum SessionField {
    /**
     * Codes run from 1 to 31 in declaration order, one per constant, with none repeated.
     */
    DEPRECATED_SESSION_PREDICTION_ENABLED(1, WireType.VAR_INT),
    DEPRECATED_IS_PERSISTENT_PROPS_STAMP(2, WireType.BYTE_ARRAY),
    DEPRECATED_PUSH_NOTIFICATION_PREFETCH_ENABLED(3, WireType.VAR_INT),
    DEPRECATED_TURDUCKEN_OPT_IN_TAG(4, WireType.STRING),
    DEPRECATED_WAS_PRIMED(5, WireType.BOOL),
    DEPRECATED_SESSION_PREDICTION_ID(6, WireType.VAR_LONG),
    /**
     * A middle number, when present, is stored as extraCode.
     */
    IP_POOL_TYPE(7, 650, WireType.VAR_INT),
    DEPRECATED_TURDUCKEN_LANGUAGE_SYNC(8, WireType.STRING),
    SEND_BACKGROUND_CRC(9, 675, WireType.FIXED_INT),
    DEPRECATED_TURDUCKEN_DBL_MACHINE_ID(10, WireType.STRING),
    DEPRECATED_TURDUCKEN_DBL_USER_IDS(11, WireType.STRING_ARRAY),
    DEPRECATED_TURDUCKEN_DBL_NONCES(12, WireType.STRING_ARRAY),
    DEPRECATED_TURDUCKEN_DBL_USERNAMES(13, WireType.STRING_ARRAY),
    DEPRECATED_TURDUCKEN_DBL_LOGIN_TIMES(14, WireType.STRING_ARRAY),
    DEPRECATED_TURDUCKEN_FLEX_MODE_SYNC(15, WireType.BOOL),
    NAVIGATION_STACK_CLIENT_HISTORY_ENABLED(16, 815, WireType.BOOL),
    SERVER_REBOUND_BUFFER(17, WireType.BYTE_ARRAY),
    OVERRIDE_MACHINE_ID(18, WireType.STRING),
    SECURE_BROWSER_ID(19, WireType.STRING),
    NONCE_MAP(20, WireType.STRING),
    DEPRECATED_SNAPTU_PROTOCOL_TYPE(21, WireType.VAR_INT),
    SSO_NONCE(22, WireType.STRING),
    UDP_PRIMING_TOKEN(23, WireType.STRING),
    TRANSACTION_ID(24, 1600, WireType.VAR_INT),
    HEADLESS_LOGIN_USERNAME(25, WireType.STRING),
    MOCK_SESSION(26, WireType.BOOL),
    USE_NEW_DPI_ROUNDING_POLICY(27, WireType.BOOL),
    CLIENT_NATIVE_TEXT_ENABLED(28, WireType.BOOL),
    KITE_CLIENT_CANARY_GROUP(29, WireType.STRING),
    FLIPPER_STATUS(30, WireType.VAR_INT),
    MOBILELAB_GATING_OVERRIDES(31, WireType.STRING);
    
    public final int code;
    /**
     * Set to -1 when the two-argument constructor is used; only IP_POOL_TYPE, SEND_BACKGROUND_CRC,
     * NAVIGATION_STACK_CLIENT_HISTORY_ENABLED and TRANSACTION_ID set their own.
     */
    public final int extraCode;
    /**
     * Not final, so it can be reassigned after the constants are built; because each constant is a
     * single shared instance, every user sees such a change.
     */
    public WireType valueType;

    private SessionField(int code, WireType valueType) {
        this(code, -1, valueType);
    }

    private SessionField(int code, int i, WireType valueType) {
        this.code = code;
        this.extraCode = i;
        this.valueType = valueType;
    }
}
