// Stand-in for the simulation framework (a host program no registry serves), written from its callers.
package mimosa.scheduler.descr;

import java.awt.Dimension;
import java.awt.Point;

/** A view, made with the view class's no-argument constructor, at its place in the output window. */
public class OutputDescriptor {

    private final String id;
    private final Point location;
    private final Dimension size;
    private final Class<?> view;

    public OutputDescriptor(String id, Point location, Dimension size, Class<?> view) {
        this.id = id;
        this.location = location;
        this.size = size;
        this.view = view;
    }

    public String getId() {
        return id;
    }

    public Point getLocation() {
        return location;
    }

    public Dimension getSize() {
        return size;
    }

    public Class<?> getView() {
        return view;
    }
}
