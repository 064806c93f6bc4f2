// Stand-in for the simulation framework (a host program no registry serves), written from its callers.
package mimosa.scheduler.descr;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModelDescriptor {

    private final Map<String, EntityDescriptor> entities = new LinkedHashMap<String, EntityDescriptor>();
    private final List<LinkDescriptor> links = new ArrayList<LinkDescriptor>();

    public void add(EntityDescriptor entity) {
        entities.put(entity.getId(), entity);
    }

    public void add(LinkDescriptor link) {
        links.add(link);
    }

    /** The entities, in the order they were added. */
    public Map<String, EntityDescriptor> getEntities() {
        return entities;
    }

    public List<LinkDescriptor> getLinks() {
        return links;
    }
}
