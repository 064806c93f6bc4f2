/*
 * Models one cell of a forest-fire grid that is EMPTY, TREE or FIRE. Each tick it first lets fire
 * spread in from neighbour states collected since the previous tick, then may ignite a tree at
 * random, and finally reports its own state to a probe and, with its grid coordinates, to its
 * neighbours port. Those reports come back to other cells through doLogicalTransition.
 */
package example;

import java.util.Random;
import java.util.Vector;

import mimosa.scheduler.EntityException;
import mimosa.scheduler.Influence;
import mimosa.state.NativeState;
import mimosa.util.MTRandom;

public class Cell extends NativeState {

    public final static int EMPTY = 0;
    public final static int TREE = 1;
    public final static int FIRE = 2;
    private static final double fireProb = 0.01;
    private static final double treeProb = 0.7;
    /**
     * Shared by every cell and seeded once from the clock, so all cells draw from one sequence.
     */
    private static Random generator = new MTRandom(System.currentTimeMillis());
    private short state;
    /**
     * Neighbour states received through doLogicalTransition, consumed and cleared on the next
     * tick.
     */
    private Vector<Short> answers = new Vector<Short>();
    private int i;
    private int j;

    @Override
    public void doInitialize() throws EntityException {

        i = toInt(getParameter("i"));
        j = toInt(getParameter("j"));
        if (generator.nextDouble() < treeProb) {
            state = TREE;
        } else {
            state = EMPTY;
        }
    }

    @Override
    public void doExternalTransition() throws EntityException {
        for (Influence influence : getAllInfluences()) {
            if (influence.is("tick")) {
                // One FIRE answer is enough to ignite a TREE.
                for (Short answer : answers) {
                    if (answer.shortValue() == FIRE
                            && state == TREE) {
                        state = FIRE;
                    }
                }
                answers.clear();
                if (state == TREE
                        && generator.nextDouble() < fireProb) {
                    state = FIRE;
                }
                sendProbe("state", array(state));
                sendLogical("neighbours", "state", array(object(i), object(j), object(state)));
            }
        }
    }

    @Override
    public void doLogicalTransition() throws EntityException {
        for (Influence influence : getAllInfluences()) {
            if (influence.is("state")) {
                answers.add((Short) contentOf(influence)[0]);
            }
        }
    }
}
