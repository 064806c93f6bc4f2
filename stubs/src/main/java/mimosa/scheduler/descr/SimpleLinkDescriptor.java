// Stand-in for the simulation framework (a host program no registry serves), written from its callers.
package mimosa.scheduler.descr;

/** The probes of an entity go to a view. */
public class SimpleLinkDescriptor {

    private final String entity;
    private final String output;

    public SimpleLinkDescriptor(String entity, String output) {
        this.entity = entity;
        this.output = output;
    }

    public String getEntity() {
        return entity;
    }

    public String getOutput() {
        return output;
    }
}
