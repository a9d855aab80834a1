package common.signal;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import common.Logger;

/**
 * Reads the phone's signal strength between start and stop. Each reading fills the fields below
 * and then calls the listener, if one is set.
 */
public class SignalMonitor extends PhoneStateListener {

    public TelephonyManager telephonyManager;
    public String simOperator;
    public String simOperatorName;
    public String networkOperator;
    public String networkOperatorName;
    public int asu; // GSM asu: 0-31, or 99 when unknown
    public int dbm;
    public int displayAsu; // asu and dBm as shown, the unknown 99 as 0 asu
    public int displayDbm;
    public int signalLevel; // 0-5
    private SignalListener listener;

    public SignalMonitor() {
        telephonyManager = (TelephonyManager) Logger.activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void setListener(SignalListener l) {
        listener = l;
    }

    public void start() {
        telephonyManager.listen(this, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    public void stop() {
        telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        simOperator = telephonyManager.getSimOperator();
        simOperatorName = telephonyManager.getSimOperatorName();
        networkOperator = telephonyManager.getNetworkOperator();
        networkOperatorName = telephonyManager.getNetworkOperatorName();
        asu = signalStrength.getGsmSignalStrength();
        dbm = 2 * asu - 113;
        displayAsu = asu == 99 ? 0 : asu;
        displayDbm = 2 * displayAsu - 113;
        signalLevel = levelOf(asu);
        if (listener != null) listener.onSignalStrength(this);
    }

    /**
     * The GSM signal level of an asu: 0-2 or 99 is 0, then 1 below 5, 2 below 8, 3 below 12,
     * 4 below 31, and 5 for 31.
     */
    private static int levelOf(int asu) {
        if (asu <= 2 || asu == 99) return 0;
        if (asu < 5) return 1;
        if (asu < 8) return 2;
        if (asu < 12) return 3;
        if (asu < 31) return 4;
        return 5;
    }
}
