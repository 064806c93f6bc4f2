package example;

import mimosa.scheduler.EntityException;
import mimosa.scheduler.Influence;
import mimosa.state.NativeState;

/**
 * Turns the automaton's "state" influences into "cell" probes for AutomatonObserverView.
 */
public class AutomatonObserver extends NativeState {

    @Override
    public void doInitialize() throws EntityException {
        // The grid is square, so both dimensions come from "size".
        int size = toInt(getParameter("size"));
        // The grid's size is probed first, so a view can lay the cells out before they arrive.
        sendProbe("size", array(object(size), object(size)));
        System.out.println("Automaton observer initialized");
    }

    @Override
    public void doLogicalTransition() throws EntityException {
        for (Influence influence : getAllInfluences()) {
            if (influence.is("state")) {
                // Content is (i, j, state), as the automaton forwards it.
                Object[] content = contentOf(influence);
                // The state must be a number, because the view compares it with Cell.FIRE and
                // Cell.TREE.
                sendProbe("cell", array(object(toInt(content[0])), object(toInt(content[1])),
                        object(toInt(content[2]))));
            }
        }
    }
}
