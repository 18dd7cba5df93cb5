/* Stand-in for the Microsoft Band SDK and its device, which can't be had here. */
package com.microsoft.band;

public class BandIOException extends BandException {
    public BandIOException(String message) {
        super(message);
    }
}
