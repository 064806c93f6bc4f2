// Stand-in for the simulation framework (a host program no registry serves), written from its callers.
package mimosa.scheduler.descr;

import java.awt.Dimension;
import java.awt.Point;

/** A labelled field, at its place in the output window, that holds a parameter of an entity. */
public class ParameterVisualDescriptor {

    private final String entity;
    private final String parameter;
    private final Point location;
    private final Dimension size;

    public ParameterVisualDescriptor(String entity, String parameter, Point location, Dimension size) {
        this.entity = entity;
        this.parameter = parameter;
        this.location = location;
        this.size = size;
    }

    public String getEntity() {
        return entity;
    }

    public String getParameter() {
        return parameter;
    }

    public Point getLocation() {
        return location;
    }

    public Dimension getSize() {
        return size;
    }
}
