/*
 * Stores each agent's position per tick in an AGENTPOSITION table of a local PostGIS database. A
 * position influence inserts a row as given; a move influence loads the row for the previous tick,
 * adds the velocity, wraps the result into the bounding box received earlier through a size
 * influence, and inserts it for the new tick. The table is dropped and recreated at start, so each
 * run begins empty.
 */
package example;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import mimosa.Mimosa;
import mimosa.scheduler.EntityException;
import mimosa.scheduler.Influence;
import mimosa.state.NativeState;

import org.postgis.DriverWrapper;
import org.postgis.PGgeometry;
import org.postgis.Point;
import org.postgresql.PGConnection;

public class Position extends NativeState {

    private double minX, minY, maxX, maxY;
    /**
     * Both are prepared once in doInitialize and reused for every influence; get is prepared last,
     * so it is null whenever preparation failed.
     */
    private PreparedStatement add, get;

    @Override
    public void doInitialize() throws EntityException {
        try {
            Class.forName("org.postgresql.Driver", true, Mimosa.getClassLoader());
            System.out.println("Position: opening connection.");
            Connection dbConn = DriverManager.getConnection("jdbc:postgresql://localhost:5432/Senegal",
                    "test", "test");
            DriverWrapper.addGISTypes80((PGConnection) dbConn);
            System.out.println("Position: creating the table.");
            Statement stmt = dbConn.createStatement();
            // Dropping first discards rows from any earlier run.
            stmt.executeUpdate("DROP TABLE IF EXISTS AGENTPOSITION");
            stmt.close();
            stmt = dbConn.createStatement();
            stmt.executeUpdate(
                    "CREATE TABLE AGENTPOSITION (ID " + "Integer NOT NULL,TIME Integer NOT NULL,POSITION Geometry)");
            stmt.close();
            System.out.println("Position: preparing the statements.");
            // Geometry is passed as text and converted by GeomFromText; the Point's string form
            // supplies that text.
            add = dbConn.prepareStatement("INSERT INTO AGENTPOSITION VALUES (?,?,GeomFromText(?))");
            get = dbConn.prepareStatement("SELECT AsText(POSITION) FROM AGENTPOSITION WHERE ID=? AND TIME=?");
            System.out.println("Position: close connection.");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLogicalTransition() throws EntityException {
        if (get == null) {
            // doInitialize could not prepare the statements and reported why, so nothing is stored.
            return;
        }
        for (Influence influence : getAllInfluences()) {
            if (influence.is("position")) {
                Object[] content = contentOf(influence);
                try {
                    System.out.println("Position: agent " + toInt(content[0]) + " positionned.");
                    add.setInt(1, toInt(content[0]));
                    add.setInt(2, toInt(content[1]));
                    // Rows are keyed by agent id and tick, which move looks up with time minus
                    // one.
                    add.setString(3, new Point(toDouble(content[2]), toDouble(content[3])).toString());
                    add.executeUpdate();
                } catch (SQLException e) {
                    Mimosa.displayProgrammingErrorMessage(null, null, e);
                }
            } else if (influence.is("move")) {
                Object[] content = contentOf(influence);
                try {
                    System.out.println("Position: agent " + toInt(content[0]) + " moved.");
                    get.setInt(1, toInt(content[0]));
                    // The agent sends move with its already incremented time, so the row to extend
                    // is one tick back: tick 1 reads the time 0 position.
                    get.setInt(2, toInt(content[1]) - 1);
                    ResultSet result = get.executeQuery();
                    // A row for the previous tick must exist; without one, reading the column
                    // fails with an SQLException that is reported below.
                    result.next();
                    Point previousPosition = (Point) PGgeometry.geomFromString(result.getString(1));
                    double newX = previousPosition.x + toDouble(content[2]);
                    double newY = previousPosition.y + toDouble(content[3]);
                    // Each axis wraps once across the box: with minX 0 and maxX 100, -10 becomes
                    // 90 and 120 becomes 20.
                    if (newX < minX) {
                        newX = maxX - (minX - newX);
                    }
                    if (newX > maxX) {
                        newX = minX + (newX - maxX);
                    }
                    if (newY < minY) {
                        newY = maxY - (minY - newY);
                    }
                    if (newY > maxY) {
                        newY = minY + (newY - maxY);
                    }
                    add.setInt(1, toInt(content[0]));
                    add.setInt(2, toInt(content[1]));
                    add.setString(3, new Point(newX, newY).toString());
                    add.executeUpdate();
                } catch (SQLException e) {
                    Mimosa.displayProgrammingErrorMessage(null, null, e);
                }
            } else if (influence.is("size")) {
                System.out.println("Position: size initialized.");
                Object[] content = contentOf(influence);
                // Bounds arrive in the order Environment sends them: minX, minY, maxX, maxY.
                minX = toDouble(content[0]);
                minY = toDouble(content[1]);
                maxX = toDouble(content[2]);
                maxY = toDouble(content[3]);
            }
        }
    }
}
