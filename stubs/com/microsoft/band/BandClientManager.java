/* Stand-in for the Microsoft Band SDK and its device, which can't be had here. */
package com.microsoft.band;

import android.content.Context;

/** One simulated band is paired; a test may pair others, or none, or take the bands out of range. */
public class BandClientManager {
    private static final BandClientManager INSTANCE = new BandClientManager();
    private BandDeviceInfo[] pairedBands = {new BandDeviceInfo("20", "2.0.5202.0")};
    boolean inRange = true;

    public static BandClientManager getInstance() {
        return INSTANCE;
    }

    public BandDeviceInfo[] getPairedBands() {
        return pairedBands.clone();
    }

    public void setPairedBands(BandDeviceInfo... bands) {
        pairedBands = bands;
    }

    public void setInRange(boolean inRange) {
        this.inRange = inRange;
    }

    public BandClient create(Context context, BandDeviceInfo info) {
        return new BandClient(info);
    }
}
