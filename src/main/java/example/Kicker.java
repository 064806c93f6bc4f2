package example;

import java.util.Random;

import mimosa.scheduler.EntityException;
import mimosa.state.NativeState;

/**
 * Kicks the ball at random whole-unit intervals. Nothing ticks it: it schedules itself.
 */
public class Kicker extends NativeState {

    // Longest interval between two kicks
    private static final int MAXINTERVAL = 5;
    /**
     * Intervals and kicks draw from this one generator, so any added draw changes every later kick
     * for the same seed.
     */
    private Random generator;

    @Override
    public void doInitialize() throws EntityException {
        // The same seed gives the same kicks at the same times.
        generator = newRandom((Long) getParameter("seed"));
        System.out.println("Kicker initialized");
    }

    @Override
    public void doInternalTransition() throws EntityException {
        if (getInternalInfluence().is("kick")) {
            // The content (dvx, dvy), each between -1 and 1, is added by the ball to its velocity.
            double dvx = nextDouble(generator) * 2 - 1;
            double dvy = nextDouble(generator) * 2 - 1;
            sendExternal("kicked", "kick", array(object(dvx), object(dvy)));
            // The empty probe only marks the kick; KickerView counts these probes.
            sendProbe("kick", array());
            System.out.println("Kicker: kick " + dvx + "," + dvy);
        }
    }

    @Override
    public void doGetInternal() throws EntityException {
        // The next kick is 1 to MAXINTERVAL time units ahead.
        sendInternal(1 + generator.nextInt(MAXINTERVAL), "kick");
    }
}
