// Stand-in for the simulation framework (a host program no registry serves), written from its callers.
package mimosa.util;

/** A named value, such as a parameter given to a new entity. */
public class Pair {

    private final String name;
    private final Object value;

    public Pair(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
