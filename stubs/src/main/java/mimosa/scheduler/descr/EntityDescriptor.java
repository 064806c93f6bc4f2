// Stand-in for the simulation framework (a host program no registry serves), written from its callers.
package mimosa.scheduler.descr;

import java.util.HashMap;
import java.util.Map;

/** An entity of the model: its id, its behaviour's name and its parameters. */
public class EntityDescriptor {

    private final String id;
    private final String behaviour;
    private final Map<String, Object> parameters = new HashMap<String, Object>();

    public EntityDescriptor(String id, String behaviour) {
        this.id = id;
        this.behaviour = behaviour;
    }

    public void add(String parameter, Object value) {
        parameters.put(parameter, value);
    }

    public String getId() {
        return id;
    }

    public String getBehaviour() {
        return behaviour;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }
}
