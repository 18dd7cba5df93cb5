/* Stand-in for the Microsoft Band SDK and its device, which can't be had here. */
package com.microsoft.band;

import android.graphics.Bitmap;

/** One simulated band: its versions and the MeTile image it holds. */
public class BandDeviceInfo {
    final String hardwareVersion;
    final String firmwareVersion;
    Bitmap meTile;

    BandDeviceInfo(String hardwareVersion, String firmwareVersion) {
        this.hardwareVersion = hardwareVersion;
        this.firmwareVersion = firmwareVersion;
    }
}
