/*
 * Checks the rolling ball, the neighbourhood and the position store one at a time. Each runs as
 * entity t of a two-entity model whose other entity, d, drives it and receives its answers. start
 * registers both behaviours, links d's port "to" to t and t's named port back to d, and selects
 * the model on the Swing event thread; a test then steps the returned scheduler or reads what the
 * driver collected. Driver and Player get their input and give their results through static
 * fields, since the scheduler builds them from their classes. The position test reads its result
 * from the AGENTPOSITION table of a local database rather than from influences.
 */
package test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

import example.Neighbourhood;
import example.Position;
import example.RollingBall;
import mimosa.scheduler.Influence;
import mimosa.scheduler.Scheduler;
import mimosa.scheduler.SimulationModel;
import mimosa.scheduler.descr.BehaviourDescriptor;
import mimosa.scheduler.descr.BehaviourDescriptors;
import mimosa.scheduler.descr.EntityDescriptor;
import mimosa.scheduler.descr.LinkDescriptor;
import mimosa.scheduler.descr.ModelDescriptor;
import mimosa.scheduler.descr.OutputDescriptors;
import mimosa.scheduler.descr.SchedulerDescriptor;
import mimosa.state.NativeState;

/** The rules that the jobs rest on, each behaviour driven on its own by a test entity. */
public class RulesTest {

    /** Sends its script on the port "to" when initialized, and keeps the influences it gets back. */
    public static class Driver extends NativeState {
        /**
         * The scheduler builds the driver from its class with no arguments, so the test hands over
         * the rows to send and reads back what arrived through these static fields; received is
         * cleared only by the test that reads it.
         */
        static Object[][] script;
        static List<String> received = new ArrayList<String>();

        @Override
        public void doInitialize() {
            for (Object[] influence : script) {
                // Each row is an influence name followed by its content: {"state", 0, 0, "a"}
                // sends "state" with the content [0, 0, a].
                sendLogical("to", (String) influence[0], Arrays.copyOfRange(influence, 1, influence.length));
            }
        }

        @Override
        public void doLogicalTransition() {
            for (Influence influence : getAllInfluences()) {
                // Contents are kept as Arrays.toString text, such as "[1, 0, a]", which is the
                // form the neighbourhood test compares.
                received.add(Arrays.toString(contentOf(influence)));
            }
        }
    }

    /** Kicks the ball with (2, 3) at time 2 and observes it at time 3. */
    public static class Player extends NativeState {
        static Object[] seen;

        @Override
        public void doInitialize() {
            // The delay counts from time 0, so the kick falls at time 2, and the look scheduled
            // with it one unit later falls at time 3.
            sendInternal(2L, "kick");
        }

        @Override
        public void doInternalTransition() {
            if (getInternalInfluence().is("kick")) {
                // The kick goes as an external influence, so the ball changes its state; the later
                // observation is a logical request, which the ball answers on its port linked back
                // here.
                sendExternal("to", "kick", array(2.0, 3.0));
                sendInternal(1L, "look");
            } else {
                sendLogical("to", "observation");
            }
        }

        @Override
        public void doLogicalTransition() {
            // Only the first reply is kept; it carries the ball's position (x, y) at time 3.
            seen = contentOf(getAllInfluences().get(0));
        }
    }

    @Test
    public void kickAddsToTheVelocityFromThePositionReachedAtTheKick() throws Exception {
        // The ball is entity t with its back port "observer" linked to the player, starting at (0,
        // 0) with velocity (1, 1).
        Scheduler scheduler = start(Player.class, "example:RollingBall", RollingBall.class, "observer", "x0", 0.0,
                "y0", 0.0, "vx", 1.0, "vy", 1.0);
        // Each step runs on the Swing event thread and is awaited. The test counts on the first
        // step reaching the kick at time 2 and the second the look at time 3, when the ball has
        // moved one unit at (3, 4) from (2, 2), which gives (5, 6).
        SwingUtilities.invokeAndWait(scheduler::step);
        SwingUtilities.invokeAndWait(scheduler::step);
        // At the kick (time 2) the ball is at (2, 2); its velocity becomes (3, 4).
        assertArrayEquals(new Object[] { 5.0, 6.0 }, Player.seen);
    }

    @Test
    public void neighbourhoodReachesOnlyTheSideNeighboursInsideTheGrid() throws Exception {
        // Cells (0, 0), (1, 1) and (2, 2) of a 3 by 3 grid: a corner has two side neighbours
        // inside the grid, the centre four.
        Driver.script = new Object[][] { { "state", 0, 0, "a" }, { "state", 1, 1, "b" }, { "state", 2, 2, "c" } };
        Driver.received.clear();
        // No step is taken: the test expects the answers to the influences sent while initializing
        // to have arrived by the time start returns.
        start(Driver.class, "example:Neighbourhood", Neighbourhood.class, "automaton", "size", 3);
        // Each answer is the neighbour's (i, j) followed by the sender's state, in the order i +
        // 1, i - 1, j + 1, j - 1, with neighbours outside the grid left out; for (2, 2) that
        // leaves (1, 2) then (2, 1).
        assertEquals(Arrays.asList("[1, 0, a]", "[0, 1, a]", "[2, 1, b]", "[0, 1, b]", "[1, 2, b]", "[1, 0, b]",
                "[1, 2, c]", "[2, 1, c]"), Driver.received);
    }

    @Test
    public void positionMovesByTheVelocityAndWrapsAtTheEdges() throws Exception {
        // The box is 0 to 100 on both axes; agent 0 starts at (95, 50) at time 0, moves by (10,
        // -60) at time 1, then by (-10, 20) at time 2.
        Driver.script = new Object[][] { { "size", 0.0, 0.0, 100.0, 100.0 }, { "position", 0, 0, 95.0, 50.0 },
                { "move", 0, 1, 10.0, -60.0 }, { "move", 0, 2, -10.0, 20.0 } };
        start(Driver.class, "example:Position", Position.class, "none");
        List<String> rows = new ArrayList<String>();
        // The result is read back as x and y of agent 0's stored positions, ordered by time.
        try (Connection conn = DriverManager.getConnection("jdbc:postgresql://localhost:5432/Senegal", "test", "test")) {
            ResultSet r = conn.createStatement().executeQuery(
                    "SELECT TIME, ST_X(POSITION), ST_Y(POSITION) FROM AGENTPOSITION WHERE ID = 0 ORDER BY TIME");
            while (r.next()) {
                rows.add(r.getInt(1) + ":" + r.getDouble(2) + "," + r.getDouble(3));
            }
        }
        // Wrapping by the box width of 100: 95 + 10 = 105 becomes 5 and 50 - 60 = -10 becomes 90;
        // then 5 - 10 = -5 becomes 95 and 90 + 20 = 110 becomes 10.
        assertEquals(Arrays.asList("0:95.0,50.0", "1:5.0,90.0", "2:95.0,10.0"), rows);
    }

    /** Initializes a model of a driver entity "d", linked on "to" to an entity of the behaviour, linked back on its port. */
    private static Scheduler start(Class<?> driver, String behaviour, Class<?> type, String back, Object... parameters)
            throws Exception {
        BehaviourDescriptors behaviours = new BehaviourDescriptors();
        // Both behaviours are registered under their names, and the entities below refer to them
        // by these names.
        behaviours.add(new BehaviourDescriptor("driver", null, 1L, driver));
        behaviours.add(new BehaviourDescriptor(behaviour, null, 1L, type));
        ModelDescriptor model = new ModelDescriptor();
        EntityDescriptor target = new EntityDescriptor("t", behaviour);
        // Parameters come as name, value pairs: ("size", 3) gives t the parameter size = 3; an odd
        // count runs past the end of the array.
        for (int k = 0; k < parameters.length; k += 2) {
            target.add((String) parameters[k], parameters[k + 1]);
        }
        model.add(new EntityDescriptor("d", "driver"));
        model.add(target);
        // d's port "to" reaches t, and t's port named by back reaches d, so the two can talk in
        // both directions.
        model.add(new LinkDescriptor("d", "to", -1, "t"));
        model.add(new LinkDescriptor("t", back, -1, "d"));
        Scheduler scheduler = new Scheduler();
        SchedulerDescriptor descriptor = new SchedulerDescriptor("rules", behaviours, model, new OutputDescriptors());
        // The model is selected on the Swing event thread and awaited, so whatever the selection
        // runs has finished when start returns.
        SwingUtilities.invokeAndWait(() -> scheduler.setSelectedModel(new SimulationModel(descriptor)));
        return scheduler;
    }
}
