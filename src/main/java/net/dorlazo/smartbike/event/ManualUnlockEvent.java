/*
 * Immutable event carrying one bike number, set once in the constructor.
 */
package net.dorlazo.smartbike.event;

public class ManualUnlockEvent {

    private final String bikeNumber;

    public ManualUnlockEvent(String bikeNumber) {
        this.bikeNumber = bikeNumber;
    }

    public String getManualBikeNumber() {
        return bikeNumber;
    }
}
