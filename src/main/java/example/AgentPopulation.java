package example;

import java.util.Random;

import mimosa.scheduler.EntityException;
import mimosa.scheduler.Influence;
import mimosa.state.NativeState;

/**
 * Creates AGENTS agents at random places inside the environment's box once the environment answers
 * "size", then ticks them every time unit.
 */
public class AgentPopulation extends NativeState {

    // Number of agents, created once the environment's size is known
    private static final int AGENTS = 10;
    private Random generator;

    @Override
    public void doInitialize() throws EntityException {
        // The "seed" parameter must hold a Long, or the cast throws. The same seed gives the same
        // starting places.
        generator = newRandom((Long) getParameter("seed"));
        // The parameters hold behaviour names, as the automaton's "cell" and "neighbour" do.
        addPort("environment", (String) getParameter("environment"), parameters());
        addPort("position", (String) getParameter("position"), parameters());
        // The environment's population port loops back here, so its "size" answer reaches
        // doLogicalTransition.
        linkPort("environment.population", "self");
        sendLogical("environment", "getSize");
        System.out.println("Agent population initialized");
    }

    @Override
    public void doLogicalTransition() throws EntityException {
        // Every "size" influence creates a full set of AGENTS agents.
        for (Influence influence : getAllInfluences()) {
            if (influence.is("size")) {
                // The box is minX, minY, maxX, maxY. The position store wraps the moves in it.
                Object[] box = contentOf(influence);
                sendLogical("position", "size", box);
                String agentType = (String) getParameter("agent");
                for (int id = 0; id < AGENTS; id++) {
                    // The draw is scaled across the box: with minX 0, maxX 100 and a draw of 0.25,
                    // x is 25.
                    double x = toDouble(box[0]) + nextDouble(generator) * (toDouble(box[2]) - toDouble(box[0]));
                    double y = toDouble(box[1]) + nextDouble(generator) * (toDouble(box[3]) - toDouble(box[1]));
                    addPort(port("agent", id), agentType, parameters(pair("id", (short) id), pair("x", x), pair("y", y)));
                    // Each agent's positions go to the population's position store.
                    linkPort(portRef(port("agent", id), "position"), "position");
                }
            }
        }
    }

    @Override
    public void doInternalTransition() throws EntityException {
        if (getInternalInfluence().is("tick")) {
            sendExternal("agent", "tick");
        }
    }

    @Override
    public void doGetInternal() throws EntityException {
        // The population ticks itself every time unit.
        sendInternal(1L, "tick");
    }
}
