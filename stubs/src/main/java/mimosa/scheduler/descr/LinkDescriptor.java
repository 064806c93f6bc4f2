// Stand-in for the simulation framework (a host program no registry serves), written from its callers.
package mimosa.scheduler.descr;

/** Links the port of one entity to another entity; index -1 appends to the port. */
public class LinkDescriptor {

    private final String from;
    private final String port;
    private final String to;

    public LinkDescriptor(String from, String port, int index, String to) {
        this.from = from;
        this.port = index < 0 ? port : port + "[" + index + "]";
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public String getPort() {
        return port;
    }

    public String getTo() {
        return to;
    }
}
