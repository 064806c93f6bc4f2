// Stand-in for the simulation framework (a host program no registry serves), written from its callers.
package mimosa.probe;

/** The values that an entity probes under a name. */
public class Probe {

    private final String name;
    private final Object[] values;

    public Probe(String name, Object[] values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public String getString(int index) {
        return String.valueOf(values[index]);
    }

    public int getInt(int index) {
        return ((Number) values[index]).intValue();
    }
}
