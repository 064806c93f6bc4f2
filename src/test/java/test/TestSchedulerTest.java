/*
 * Runs the model that TestScheduler.main builds through its Swing windows, as a user would. start
 * launches it once for all tests and keeps its SchedulerPane; click presses that pane's buttons by
 * their text; find walks the output window's components to reach the views. All tests share the
 * one running application, and each clicks Initialize before stepping so it starts from time 0.
 * Results are read from the views' text fields, from the forest view painted into an image, and
 * from the AGENTPOSITION and landuse tables of a local database. Two tests change shared state,
 * the x0 field and the landuse table, and put it back in finally blocks.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import example.AutomatonObserverView;
import example.ClockView;
import example.KickerView;
import example.ObserverView;
import example.RollingBallView;
import mimosa.MimosaOutput;
import mimosa.scheduler.ui.SchedulerPane;

/** The jobs of the model that TestScheduler builds, run as a user runs them: through its windows. */
public class TestSchedulerTest {

    /**
     * Set once by start and searched by click for its buttons.
     */
    private static SchedulerPane pane;

    @BeforeClass
    public static void start() throws Exception {
        // The application is built on the event thread, then its frames are searched and the last
        // SchedulerPane found is kept; with none, pane stays null, find returns nothing for it and
        // click presses no button.
        SwingUtilities.invokeAndWait(() -> TestScheduler.main(new String[0]));
        for (Frame frame : Frame.getFrames()) {
            for (SchedulerPane found : find(frame, SchedulerPane.class)) {
                pane = found;
            }
        }
    }

    @Test
    public void clockViewCountsTheSteps() throws Exception {
        click("Initialize");
        // Initialize resets the clock's first field to 0, and after three steps it must read 3.
        assertEquals("0", texts(ClockView.class).get(0));
        click("Step");
        click("Step");
        click("Step");
        assertEquals("3", texts(ClockView.class).get(0));
    }

    @Test
    public void ballStartsFromTheTypedValueAndIsObservedBetweenKicks() throws Exception {
        JTextField x0Field = null;
        for (JLabel label : find(MimosaOutput.getOutput(), JLabel.class)) {
            // Only the parameter field's label points at its field through setLabelFor; the x0
            // label that RollingBallView adds has none, so the view's own field is not picked.
            if ("x0".equals(label.getText()) && label.getLabelFor() != null) {
                x0Field = (JTextField) label.getLabelFor();
            }
        }
        JTextField typed = x0Field;
        // The typed text is read when Initialize builds the entities, so the ball starts with x0 =
        // 5.
        SwingUtilities.invokeAndWait(() -> typed.setText("5"));
        try {
            click("Initialize");
            // RollingBallView's fields are x0, y0, vx, vy, so index 0 is x0 and index 2 is vx.
            assertEquals(5.0, values(RollingBallView.class)[0], 0.0);
            // The reference for the expected position is the time of the last kick, the position
            // then and the velocity since; vx = 1 is the ball's starting velocity that the test
            // assumes.
            double kickTime = 0, x0 = 5, vx = 1;
            int kicks = 0;
            for (int t = 1; t <= 12; t++) {
                click("Step");
                double[] ball = values(RollingBallView.class);
                String count = texts(KickerView.class).get(0);
                // The kick count is empty until the first kick; a count above the kicks seen so
                // far means a kick happened in this step.
                if (!count.isEmpty() && Integer.parseInt(count) > kicks) {
                    // The kick moves the reference position to its time with the old velocity.
                    assertEquals(x0 + vx * (t - kickTime), ball[0], 1e-9);
                    assertTrue(ball[2] != vx);
                    kicks++;
                    kickTime = t;
                    x0 = ball[0];
                    vx = ball[2];
                }
                // Between kicks the observer's x follows the reference line; with no kick yet, at
                // t = 3 it is 5 + 1 * 3 = 8.
                assertEquals(x0 + vx * (t - kickTime), values(ObserverView.class)[0], 1e-9);
            }
            // The kicker waits 1 to 5 units between kicks, so within 12 units the first kick comes
            // by time 5 and the second by time 10.
            assertTrue(kicks >= 2);
        } finally {
            // 0.0 goes back into the field even when an assertion fails, so later tests do not
            // start the ball at 5.
            SwingUtilities.invokeAndWait(() -> typed.setText("0.0"));
        }
    }

    @Test
    public void forestViewShowsTheCellsAndTheFire() throws Exception {
        click("Initialize");
        // The test expects no cell to be drawn right after Initialize, since the view skips cells
        // with no reported state.
        assertEquals(0, cellsColoured(Color.GREEN) + cellsColoured(Color.WHITE) + cellsColoured(Color.RED));
        for (int t = 1; t <= 20; t++) {
            click("Step");
        }
        // After 20 steps all 100 sampled cells of the 10 by 10 grid must have a state, and at
        // least one must be on fire.
        assertEquals(100, cellsColoured(Color.GREEN) + cellsColoured(Color.WHITE) + cellsColoured(Color.RED));
        assertTrue(cellsColoured(Color.RED) > 0);
    }

    @Test
    public void agentsStoreOnePositionPerTickInsideTheLanduseBox() throws Exception {
        // The test expects each agent's time 0 position plus one more per step, so three steps
        // give 4 rows per agent.
        click("Initialize");
        click("Step");
        click("Step");
        click("Step");
        try (Connection conn = connect(); Statement s = conn.createStatement()) {
            // The box is the extent of all landuse geometry, the same bounds the positions must
            // stay in.
            ResultSet box = s.executeQuery("SELECT ST_XMin(b), ST_YMin(b), ST_XMax(b), ST_YMax(b) "
                    + "FROM (SELECT ST_Extent(the_geom) AS b FROM landuse) e");
            box.next();
            double minX = box.getDouble(1), minY = box.getDouble(2), maxX = box.getDouble(3), maxY = box.getDouble(4);
            List<double[]> rows = positions(s);
            assertEquals(10 * 4, rows.size());
            Set<Long> firstMoves = new HashSet<>();
            for (int k = 0; k < rows.size(); k++) {
                double[] row = rows.get(k);
                // Rows are ordered by id then time, so the row at index k must be time k % 4 of
                // agent k / 4.
                assertEquals(k % 4, row[1], 0.0);
                if (row[1] == 1) {
                    // Each agent's first move in x, taken modulo the box width and rounded to
                    // thousandths, goes into a set.
                    firstMoves.add(Math.round(remainder(row[2] - rows.get(k - 1)[2], maxX - minX) * 1000));
                }
                assertTrue(row[2] >= minX && row[2] <= maxX && row[3] >= minY && row[3] <= maxY);
                if (row[1] >= 2) {
                    // Each move adds the same velocity, less a whole box where it wraps.
                    double[] first = rows.get(k - (int) row[1]), second = rows.get(k - (int) row[1] + 1);
                    // first and second are this agent's rows at times 0 and 1. With a first move
                    // of 3 in a box 100 wide, a step from 98 to 1 gives 1 - 98 - 3 = -100, whose
                    // remainder is 0.
                    double[] previous = rows.get(k - 1);
                    assertEquals(0, remainder(row[2] - previous[2] - (second[2] - first[2]), maxX - minX), 1e-6);
                    assertEquals(0, remainder(row[3] - previous[3] - (second[3] - first[3]), maxY - minY), 1e-6);
                }
            }
            // The agents are created at once, and each still moves its own way.
            assertEquals(10, firstMoves.size());
        }
    }

    @Test
    public void emptyLanduseKeepsTheZeroBoxAndTheRunGoesOn() throws Exception {
        // The landuse table is moved aside, and an empty one with the same geometry column takes
        // its place for this run.
        try (Connection conn = connect(); Statement s = conn.createStatement()) {
            s.executeUpdate("ALTER TABLE landuse RENAME TO landuse_kept");
            s.executeUpdate("CREATE TABLE landuse (the_geom geometry)");
            try {
                click("Initialize");
                click("Step");
                click("Step");
            } finally {
                // The landuse table is put back even if a click fails, and before any assertion
                // runs.
                s.executeUpdate("DROP TABLE landuse");
                s.executeUpdate("ALTER TABLE landuse_kept RENAME TO landuse");
            }
            // The clock reached 2, so the run went on after initializing with an empty box.
            assertEquals("2", texts(ClockView.class).get(0));
            List<double[]> rows = positions(s);
            // Times 0, 1 and 2 give 3 rows per agent for 10 agents.
            assertEquals(10 * 3, rows.size());
            for (int k = 0; k < rows.size(); k += 3) {
                // k steps over each agent's first row; with a zero-size box, AgentPopulation
                // places every agent at minX + r * 0 = 0, and likewise for y.
                assertEquals(0.0, rows.get(k)[2], 0.0);
                assertEquals(0.0, rows.get(k)[3], 0.0);
            }
        }
    }

    private static double remainder(double value, double width) {
        // Brings value into about -width / 2 to width / 2 by taking off whole widths: with width
        // 100, a change of 90 gives 90 - 100 = -10, the same move as one that wrapped.
        return value - width * Math.round(value / width);
    }

    private static Connection connect() throws SQLException {
        // Each call opens its own connection, and the callers close it in try-with-resources.
        return DriverManager.getConnection("jdbc:postgresql://localhost:5432/Senegal", "test", "test");
    }

    /** The rows of AGENTPOSITION as (id, time, x, y), by id then time. */
    private static List<double[]> positions(Statement s) throws SQLException {
        ResultSet r = s.executeQuery("SELECT ID, TIME, ST_X(POSITION), ST_Y(POSITION) FROM AGENTPOSITION ORDER BY ID, TIME");
        List<double[]> rows = new ArrayList<double[]>();
        while (r.next()) {
            // Id and time are read as int and kept as double, so they compare exactly with k % 4.
            rows.add(new double[] { r.getInt(1), r.getInt(2), r.getDouble(3), r.getDouble(4) });
        }
        return rows;
    }

    private static int cellsColoured(Color colour) throws Exception {
        // The first AutomatonObserverView in the output window is painted into an image on the
        // event thread, and the centre of each square of a 10 by 10 grid of 30 pixels is compared
        // with the colour.
        AutomatonObserverView view = find(MimosaOutput.getOutput(), AutomatonObserverView.class).get(0);
        BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> view.paint(image.getGraphics()));
        int count = 0;
        // Centres 15, 45, ..., 285: in a 300 pixel view a cell is 300 / 10 = 30 wide and drawn 29
        // wide from 30 * i, so the sample falls inside it; a view smaller than 300 pixels makes
        // getRGB throw.
        for (int x = 15; x < 300; x += 30) {
            for (int y = 15; y < 300; y += 30) {
                count += image.getRGB(x, y) == colour.getRGB() ? 1 : 0;
            }
        }
        return count;
    }

    private static void click(String text) throws Exception {
        // Every button with exactly this text is pressed on the event thread and awaited; if no
        // button matches, nothing is pressed.
        for (AbstractButton button : find(pane, AbstractButton.class)) {
            if (button.getText().equals(text)) {
                SwingUtilities.invokeAndWait(button::doClick);
            }
        }
    }

    private static List<String> texts(Class<? extends Container> view) {
        List<String> texts = new ArrayList<String>();
        // The fields of the first view of the class, in component order, such as x0, y0, vx, vy
        // for RollingBallView; with no such view, get(0) throws.
        for (JTextField field : find(find(MimosaOutput.getOutput(), view).get(0), JTextField.class)) {
            texts.add(field.getText());
        }
        return texts;
    }

    private static double[] values(Class<? extends Container> view) {
        // An empty field, as before any probe, makes parseDouble throw.
        return texts(view).stream().mapToDouble(Double::parseDouble).toArray();
    }

    private static <T> List<T> find(Component root, Class<T> type) {
        // Depth first: a component comes before its children, which follow getComponents order; a
        // null root gives an empty list.
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }
}
