/* Stand-in for the Microsoft Band SDK and its device, which can't be had here. */
package com.microsoft.band.personalization;

import android.graphics.Bitmap;

import com.microsoft.band.BandPendingResult;

public interface BandPersonalizationManager {
    BandPendingResult<Void> setMeTileImage(Bitmap image);

    BandPendingResult<Bitmap> getMeTileImage();
}
