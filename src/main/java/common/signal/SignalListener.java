package common.signal;

/**
 * Called by SignalMonitor after each signal reading.
 */
public interface SignalListener {
    void onSignalStrength(SignalMonitor monitor);
}
