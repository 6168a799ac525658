package unnamed

/**
 * The states VoipService reports to its listeners through VoipBinder.
 */
enum class VoipState {
    WAIT_CONNECTION, CONNECTED, DISCONNECT, ERROR, NETWORK_ANOMALY
}
