// Stand-in for the simulation framework (a host program no registry serves), written from its callers.
package mimosa.scheduler.descr;

public class InfluenceDescriptor {

    public InfluenceDescriptor(String name) {
    }
}
