// Stand-in for the simulation framework (a host program no registry serves), written from its callers.
package mimosa.scheduler;

public class EntityException extends Exception {

    private static final long serialVersionUID = 1L;
}
