/* Stand-in for the Microsoft Band SDK and its device, which can't be had here. */
package com.microsoft.band;

/** A result the simulated band has already answered: its value, or the exception it failed with. */
public class BandPendingResult<T> {
    private final T value;
    private final BandException failure;

    BandPendingResult(T value, BandException failure) {
        this.value = value;
        this.failure = failure;
    }

    public T await() throws InterruptedException, BandException {
        if (failure != null) {
            throw failure;
        }
        return value;
    }
}
