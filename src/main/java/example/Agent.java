package example;

import java.util.Random;

import mimosa.scheduler.EntityException;
import mimosa.scheduler.Influence;
import mimosa.state.NativeState;

public class Agent extends NativeState {

    private static final int MAXSPEED = 200;
    private int id;
    // Velocity
    private double vx;
    private double vy;
    // Time (expressed in tick event)
    private int time;

    @Override
    public void doInitialize() throws EntityException {
        id = toInt(getParameter("id"));
        double x = toDouble(getParameter("x"));
        double y = toDouble(getParameter("y"));
        // Agents are created at once, so each draws its own seed instead of sharing the clock's.
        Random generator = newRandom(new Random().nextLong());
        // Each velocity component is scaled by MAXSPEED and gets its sign from a separate coin
        // flip.
        vx = nextDouble(generator) * MAXSPEED * (nextBoolean(generator) ? 1 : -1);
        vy = nextDouble(generator) * MAXSPEED * (nextBoolean(generator) ? 1 : -1);

        // Registers the initial position at time 0
        sendLogical("position", "position", array(object(id), object(0), object(x), object(y)));
        System.out.println("Agent " + id + ": (" + x + "," + y + ")");
    }

    @Override
    public void doExternalTransition() throws EntityException {
        for (Influence influence : getAllInfluences()) {
            if (influence.is("tick")) {
                System.out.println("Agent " + id + " received tick.");
                // Time is advanced before the move is sent, so the first move carries time 1.
                // Position reads the row at time minus one, which the time 0 entry from
                // doInitialize supplies.
                time++;
                sendLogical("position", "move", array(object(id), object(time), object(vx), object(vy)));
            }
        }
    }
}
