/* Stand-in for the Microsoft Band SDK and its device, which can't be had here. */
package com.microsoft.band;

public enum ConnectionResult {
    OK, DEVICE_ERROR
}
