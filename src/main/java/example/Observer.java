/*
 * On each tick asks the observed port for an observation, and when the observationResult comes
 * back, prints its first two values as a position and publishes them on the position probe.
 */
package example;

import mimosa.scheduler.EntityException;
import mimosa.scheduler.Influence;
import mimosa.state.NativeState;

public class Observer extends NativeState {

    @Override
    public void doInitialize() throws EntityException {
        // Publishes an origin position so views have a value before the first result.
        sendProbe("position", array(0.0, 0.0));
        System.out.println("Ball observer initialized");
    }

    @Override
    public void doExternalTransition() throws EntityException {
        for (Influence influence : getAllInfluences()) {
            if (influence.is("tick")) {
                sendLogical("observed", "observation");
                System.out.println("Observer: tick received");
            }
        }
    }

    @Override
    public void doLogicalTransition() throws EntityException {
        for (Influence influence : getAllInfluences()) {
            if (influence.is("observationResult")) {
                // Only the first two values are used; any further values are ignored.
                Object[] position = contentOf(influence);
                System.out.println("Ball position is: " + position[0] + "," + position[1]);
                sendProbe("position", array(position[0], position[1]));
            }
        }
    }
}
