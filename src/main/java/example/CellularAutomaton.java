/*
 * Builds a size-by-size grid of cells around one neighbourhood connector and routes their state
 * messages. Cells report to the connector, the connector answers with send influences naming a
 * target cell, and doLogicalTransition delivers each one to that cell while copying it to the
 * observer. An external tick sets ticked, which makes doGetInternal schedule an internal tick one
 * time unit later; that internal transition clears the flag.
 */
package example;

import mimosa.scheduler.EntityException;
import mimosa.scheduler.Influence;
import mimosa.state.NativeState;
import mimosa.util.Pair;

public class CellularAutomaton extends NativeState {

    private int size;
    private boolean ticked;

    @Override
    public void doInitialize() throws EntityException {
        size = toInt(self.getParameter("size"));
        String cellType = (String)self.getParameter("cell");
        String neighbourType = (String)self.getParameter("neighbour");
        addPort("neighbourhood", neighbourType, parameters(pair("size", size)));
        // Links the connector's automaton port back here, which is where its send influences
        // arrive.
        linkPort("neighbourhood.automaton", "self");
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                // Cells are stored row-major in the cell port: with size 10, cell (2,3) is index
                // 2*10+3 = 23.
                addPort(portRef(port("cell", i * size + j)), cellType, parameters(pair("i", i), pair("j", j)));
                linkPort(portRef(port("cell", i * size + j), "neighbours"), "neighbourhood");
            }
        }
        ticked = false;
        System.out.println("Automaton initialized with a " + size + "x" + size + " cells");
    }

    /*
     * (non-Javadoc)
     * 
     * @see mimosa.state.NativeState#doGetExternal()
     */
    @Override
    public void doGetExternal() throws EntityException {
        sendExternal("cell", "tick");
        sendExternal("observer", "tick");
    }

    /*
     * (non-Javadoc)
     * 
     * @see mimosa.state.NativeState#doInternalTransition()
     */
    @Override
    public void doInternalTransition() throws EntityException {
        if (getInternalInfluence().is("tick")) {
            ticked = false;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see mimosa.state.NativeState#doExternalTransition()
     */
    @Override
    public void doExternalTransition() throws EntityException {
        for (Influence influence : getAllInfluences()) {
            if (influence.is("tick")) {
                System.out.println("CellularAutomaton: tick received");
                ticked = true;
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see mimosa.state.NativeState#doLogicalTransition()
     */
    @Override
    public void doLogicalTransition() throws EntityException {
        for (Influence influence : getAllInfluences()) {
            if (influence.is("send")) {
                Object[] content = contentOf(influence);
                // Uses the same row-major index as doInitialize and forwards only the state value,
                // content[2], which Cell reads as the first element.
                sendLogical(port("cell", (toInt(content[0]) * size + toInt(content[1]))), "state", array(content[2]));
                sendLogical("observer", "state", contentOf(influence));
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see mimosa.state.NativeState#doGetInternal()
     */
    @Override
    public void doGetInternal() throws EntityException {
        // Without an external tick since the last internal one, no internal tick is scheduled.
        if (ticked) {
            sendInternal(1L, "tick");
        }
    }
}
