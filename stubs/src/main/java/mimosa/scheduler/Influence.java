// Stand-in for the simulation framework (a host program no registry serves), written from its callers.
package mimosa.scheduler;

/** A named influence with its content. */
public class Influence {

    private final String name;
    private final Object[] content;

    public Influence(String name, Object[] content) {
        this.name = name;
        this.content = content == null ? new Object[0] : content;
    }

    public boolean is(String name) {
        return this.name.equals(name);
    }

    public Object[] getContent() {
        return content;
    }
}
