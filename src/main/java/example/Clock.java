/*
 * Drives the simulation by scheduling an internal tick every time unit; each tick advances
 * cumulatedTime by one, publishes it on the time probe and sends a tick to the clocked port.
 */
package example;

import mimosa.scheduler.EntityException;
import mimosa.state.NativeState;

/**
 * Simple example of driver of the simulation.
 */
public class Clock extends NativeState {

    private long cumulatedTime;

    @Override
    public void doInitialize() throws EntityException {
        cumulatedTime = 0;
        // Publishes 0 so views show the start time before the first tick.
        sendProbe("time", array(cumulatedTime));
        System.out.println("Clock initialized");
    }

    @Override
    public void doInternalTransition() throws EntityException {
        // Is the timeout expired?
        if (getInternalInfluence().is("tick")) {
            cumulatedTime += 1L;
            sendProbe("time", array(cumulatedTime));
            sendExternal("clocked", "tick");
            System.out.println("Clock advanced");
        }
    }

    @Override
    public void doGetInternal() throws EntityException {
        sendInternal(1L, "tick");
    }
}
