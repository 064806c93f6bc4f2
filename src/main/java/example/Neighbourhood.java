/*
 * Connector that relays a cell's state to its four orthogonal neighbours on a size-by-size grid.
 * For each state influence carrying i, j and a message, it sends one send influence to the
 * automaton port per neighbour inside the grid, dropping neighbours past an edge. Example with
 * size 3: cell (0,2) reaches (1,2) and (0,1) only, as i-1 and j+1 fall outside.
 */
package example;

import mimosa.scheduler.EntityException;
import mimosa.scheduler.Influence;
import mimosa.state.NativeState;

public class Neighbourhood extends NativeState{

    private int size;

    @Override
    public void doInitialize() throws EntityException {
        // Connector has one parameter :
        // size is the size of the automaton
        size = toInt(getParameter("size"));
    }

    @Override
    public void doLogicalTransition() throws EntityException {
        for (Influence influence : getAllInfluences()) {
            if (influence.is("state")) {
            	// takes the fields of the influence (i, j & message)
                Object[] content = contentOf(influence);
                		int i = toInt(content[0]);
                		int j = toInt(content[1]);
                // The message is passed on unchanged to each neighbour.
                Object inMessage = content[2];
                // sends the message to neighbours
	                int nextI, nextJ;
		            // right
		            nextI = i + 1;
		            nextJ = j;
		            // Each bound check uses size from the parameter, so it must match the
		            // automaton's grid size.
		            if (nextI < size) {
		            	// if the neighbour exists...
		                sendLogical("automaton", "send", array(object(nextI), object(nextJ), inMessage));
		            }
		            // left
		            nextI = i - 1;
		            nextJ = j;
		            if (nextI >= 0) {
		                sendLogical("automaton", "send", array(object(nextI), object(nextJ), inMessage));
		            }
		            // up
		            nextI = i;
		            nextJ = j + 1;
		            if (nextJ < size) {
		                sendLogical("automaton", "send", array(object(nextI), object(nextJ), inMessage));
		            }
		            // down
		            nextI = i;
		            nextJ = j - 1;
		            if (nextJ >= 0) {
		                sendLogical("automaton", "send", array(object(nextI), object(nextJ), inMessage));
		            }
            }
        }
    }
}
