/* Stand-in for the Microsoft Band SDK and its device, which can't be had here. */
package com.microsoft.band;

public class BandException extends Exception {
    public BandException(String message) {
        super(message);
    }
}
