// Stand-in for the simulation framework (a host program no registry serves), written from its callers.
package mimosa.scheduler.descr;

import java.util.HashMap;
import java.util.Map;

/**
 * A behaviour: its name and the class of its state. Influences, ports and probes are declared only;
 * the parameters' types are kept, to read the values typed into parameter fields.
 */
public class BehaviourDescriptor {

    private final String name;
    private final Class<?> stateClass;
    private final Map<String, Class<?>> parameters = new HashMap<String, Class<?>>();

    public BehaviourDescriptor(String name, String parent, long version, Class<?> stateClass) {
        this.name = name;
        this.stateClass = stateClass;
    }

    public void addInfluence(InfluenceDescriptor influence) {
    }

    public void addParameter(String name, int count, Class<?> type) {
        parameters.put(name, type);
    }

    public void addPort(String name, int cardinality, String behaviour) {
    }

    public void addProbe(String name, int count, Class<?> type) {
    }

    public String getName() {
        return name;
    }

    public Class<?> getStateClass() {
        return stateClass;
    }

    public Class<?> getParameterType(String parameter) {
        return parameters.get(parameter);
    }
}
