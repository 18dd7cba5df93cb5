/* Stand-in for the Microsoft Band SDK and its device, which can't be had here. */
package com.microsoft.band;

import android.graphics.Bitmap;

import com.microsoft.band.personalization.BandPersonalizationManager;

/** A client of one simulated band; every call but connect() needs the connection. */
public class BandClient {
    private final BandDeviceInfo band;
    private boolean connected;

    BandClient(BandDeviceInfo band) {
        this.band = band;
    }

    /**
     * Never reaches a device: connect succeeds at once unless the manager's inRange flag is off.
     * The Band SDK instead connects to the band over Bluetooth.
     */
    public BandPendingResult<ConnectionResult> connect() {
        if (!BandClientManager.getInstance().inRange) {
            return new BandPendingResult<>(null, new BandIOException("The band is out of range"));
        }
        connected = true;
        return new BandPendingResult<>(ConnectionResult.OK, null);
    }

    public BandPendingResult<Void> disconnect() {
        connected = false;
        return new BandPendingResult<>(null, null);
    }

    public boolean isConnected() {
        return connected;
    }

    public BandPendingResult<String> getFirmwareVersion() {
        return answer(band.firmwareVersion);
    }

    public BandPendingResult<String> getHardwareVersion() {
        return answer(band.hardwareVersion);
    }

    public BandPersonalizationManager getPersonalizationManager() {
        return new BandPersonalizationManager() {
            @Override
            public BandPendingResult<Void> setMeTileImage(Bitmap image) {
                if (connected) {
                    band.meTile = image;
                }
                return answer(null);
            }

            @Override
            public BandPendingResult<Bitmap> getMeTileImage() {
                return answer(band.meTile);
            }
        };
    }

    private <T> BandPendingResult<T> answer(T value) {
        return new BandPendingResult<>(value, connected ? null : new BandIOException("The band is not connected"));
    }
}
