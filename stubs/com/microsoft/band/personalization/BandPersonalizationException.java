/* Stand-in for the Microsoft Band SDK and its device, which can't be had here. */
package com.microsoft.band.personalization;

import com.microsoft.band.BandException;

public class BandPersonalizationException extends BandException {
    public BandPersonalizationException(String message) {
        super(message);
    }
}
