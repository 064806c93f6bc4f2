/*
 * Computes the bounding box of every point of every geometry in the landuse table of a local
 * PostGIS database once at start, and hands it to the population port on request. The box is minX,
 * minY, maxX, maxY; it stays all zero if the table is empty or the query fails before any point is
 * read.
 */
package example;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import mimosa.Mimosa;
import mimosa.scheduler.EntityException;
import mimosa.scheduler.Influence;
import mimosa.state.NativeState;

import org.postgis.DriverWrapper;
import org.postgis.Geometry;
import org.postgis.PGgeometry;
import org.postgis.Point;
import org.postgresql.PGConnection;

public class Environment extends NativeState {

    private double minX = 0.0;
    private double maxX = 0.0;
    private double minY = 0.0;
    private double maxY = 0.0;

    /* (non-Javadoc)
     * @see mimosa.state.NativeState#doInitialize()
     */
    @Override
    public void doInitialize() throws EntityException {
        Connection conn = null;
        try {
            Class.forName("org.postgresql.Driver", true, Mimosa.getClassLoader());
            System.out.println("Environment: open connection.");
            conn = DriverManager
                    .getConnection("jdbc:postgresql://localhost:5432/Senegal",
                            "test", "test");
            // Registers the PostGIS geometry types on this connection so geometry values can be
            // handled.
            DriverWrapper.addGISTypes80((PGConnection) conn);

            System.out.println("Environment: create statement.");
            Statement s = conn.createStatement();
            System.out.println("Environment: execute query.");
            // Geometries are read as text and parsed by PGgeometry below.
            ResultSet r = s.executeQuery("SELECT AsText(the_geom) FROM landuse");
            // The first point seeds all four bounds, so the box never mixes in the initial zeros.
            boolean first = true;
            while (r.next()) {
                PGgeometry geom = new PGgeometry(r.getString(1));
                Geometry geometry = geom.getGeometry();
                for (int p = 0; p < geometry.numPoints(); p++) {
                    Point point = geometry.getPoint(p);
                    if (first) {
                        minX = maxX = point.x;
                        minY = maxY = point.y;
                        first = false;
                    } else {
                        // The else-if is enough because minX <= maxX holds once seeded: a point
                        // below minX cannot also be above maxX. Example: after (2,5) and (4,1) the
                        // box is 2,1,4,5.
                        if (point.x < minX) {
                            minX = point.x;
                        } else if (point.x > maxX) {
                            maxX = point.x;
                        }
                        if (point.y < minY) {
                            minY = point.y;
                        } else if (point.y > maxY) {
                            maxY = point.y;
                        }
                    }
                }
            }
            System.out.println("Bounding box: " + minX + "," + minY + "," + maxX + "," + maxY);
            System.out.println("Environment: close statement.");
            s.close();
            System.out.println("Environment: close connection.");
            conn.close();
        } catch (Exception e) {
            // Any failure is reported and leaves the bounds as computed so far.
            Mimosa.displayErrorMessage(null, "Exception: " + e, e);
        } finally {
            // Closing the connection also closes its statement and result set, on any path.
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    Mimosa.displayErrorMessage(null, "Exception: " + e, e);
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see mimosa.state.NativeState#doLogicalTransition()
     */
    @Override
    public void doLogicalTransition() throws EntityException {
        for (Influence influence : getAllInfluences()) {
            if (influence.is("getSize")) {
                System.out.println("Environment: size fetched.");
                // The order minX, minY, maxX, maxY is the order Position reads its size influence
                // in.
                sendLogical("population", "size", array(object(minX), object(minY), object(maxX), object(maxY)));
            }
        }
    }

}
