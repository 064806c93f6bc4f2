/*
 * Moves a ball in a straight line, storing only the position at the last kick and the velocity. A
 * kick first rolls x0 and y0 forward by the inherited duration and then adds the kick's direction
 * to the velocity; an observation extrapolates the current position without changing state and
 * returns it to the observer port.
 */
package example;

import mimosa.scheduler.EntityException;
import mimosa.scheduler.Influence;
import mimosa.state.NativeState;

/**
 * Simple rolling ball dynamic model. x0 and y0 hold the position at the last kick,
 * vx and vy the velocity. A simple linear dynamic model is applied.
 */
public class RollingBall extends NativeState {

    private double x0;
    private double y0;
    private double vx;
    private double vy;

    @Override
    public void doInitialize() throws EntityException {
        x0 = toDouble(getParameter("x0"));
        y0 = toDouble(getParameter("y0"));
        vx = toDouble(getParameter("vx"));
        vy = toDouble(getParameter("vy"));
        sendProbe("state", array(x0, y0, vx, vy));
        System.out.println("Ball initialized: " + x0 + "," + y0 + "," + vx + "," + vy);
    }

    @Override
    public void doExternalTransition() throws EntityException {
        for (Influence influence : getAllInfluences()) {
            if (influence.is("kick")) {
                // Advancing the position before changing velocity keeps the stretch before the
                // kick at the old speed.
                x0 += vx * duration;
                y0 += vy * duration;
                Object[] direction = contentOf(influence);
                vx += toDouble(direction[0]);
                vy += toDouble(direction[1]);
                sendProbe("state", array(x0, y0, vx, vy));
                System.out.println("RollingBall: kicked");
            }
        }
    }

    @Override
    public void doLogicalTransition() throws EntityException {
        for (Influence influence : getAllInfluences()) {
            if (influence.is("observation")) {
                System.out.println("RollingBall: observation received " + duration);
                // Example: x0 1, vx 2 and duration 3 give posx 7.
                double posx = x0 + vx * duration;
                double posy = y0 + vy * duration;
                sendLogical("observer", "observationResult", array(object(posx), object(posy)));
            }
        }
    }
}
