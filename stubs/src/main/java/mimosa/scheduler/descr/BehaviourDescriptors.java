// Stand-in for the simulation framework (a host program no registry serves), written from its callers.
package mimosa.scheduler.descr;

import java.util.HashMap;
import java.util.Map;

public class BehaviourDescriptors {

    private final Map<String, BehaviourDescriptor> behaviours = new HashMap<String, BehaviourDescriptor>();

    public void add(BehaviourDescriptor behaviour) {
        behaviours.put(behaviour.getName(), behaviour);
    }

    public BehaviourDescriptor get(String name) {
        return behaviours.get(name);
    }
}
