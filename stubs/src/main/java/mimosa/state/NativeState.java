// Stand-in for the simulation framework (a host program no registry serves), written from its callers.
package mimosa.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mimosa.Mimosa;
import mimosa.probe.AbstractPanelProbeObserver;
import mimosa.probe.Probe;
import mimosa.scheduler.EntityException;
import mimosa.scheduler.Influence;
import mimosa.scheduler.Scheduler;
import mimosa.util.MTRandom;
import mimosa.util.Pair;

/**
 * An entity: the behaviours extend it and override its hooks, which the scheduler runs. Its ports
 * are named lists of linked entities; "cell[23]" is one entry of the port "cell".
 */
public class NativeState {

    /** A hook that the scheduler runs. */
    public interface Hook {
        void run() throws EntityException;
    }

    /** This entity. */
    protected final NativeState self = this;
    /** The time since the initialization or the last internal or external transition. */
    protected long duration;

    private Scheduler scheduler;
    private Map<String, Object> parameters;
    private final Map<String, List<NativeState>> links = new LinkedHashMap<String, List<NativeState>>();
    private final List<AbstractPanelProbeObserver> observers = new ArrayList<AbstractPanelProbeObserver>();
    private List<Influence> influences;
    private long last;
    private Long nextTime;
    private Influence next;

    public void doInitialize() throws EntityException {
    }

    public void doExternalTransition() throws EntityException {
    }

    public void doLogicalTransition() throws EntityException {
    }

    public void doInternalTransition() throws EntityException {
    }

    public void doGetInternal() throws EntityException {
    }

    public void doGetExternal() throws EntityException {
    }

    public void setUp(Scheduler scheduler, Map<String, Object> parameters) {
        this.scheduler = scheduler;
        this.parameters = parameters;
    }

    /**
     * Runs a hook with the influences it sees. A transition restarts the duration and drops the
     * internal influence to come. The entities that the hook created are initialized right after it.
     */
    public void run(Hook hook, List<Influence> received, boolean transition) {
        influences = received;
        duration = scheduler.getTime() - last;
        if (transition) {
            last = scheduler.getTime();
            nextTime = null;
        }
        try {
            hook.run();
        } catch (EntityException e) {
            Mimosa.displayErrorMessage(null, "Entity error", e);
        }
        scheduler.initializeCreated();
    }

    /** The time of the internal influence to come, or null when the entity is passive. */
    public Long getNextTime() {
        return nextTime;
    }

    public Influence getNextInfluence() {
        return next;
    }

    /** The entities linked on a port. */
    public List<NativeState> getLinks(String port) {
        return links.computeIfAbsent(port, p -> new ArrayList<NativeState>());
    }

    public void addObserver(AbstractPanelProbeObserver observer) {
        observers.add(observer);
    }

    public Object getParameter(String name) {
        return parameters.get(name);
    }

    protected String port(String name, int index) {
        return name + "[" + index + "]";
    }

    protected String portRef(String port) {
        return port;
    }

    protected String portRef(String port, String sub) {
        return port + "." + sub;
    }

    /** A new entity of the behaviour, with the parameters, on the port. */
    protected void addPort(String portRef, String behaviour, Map<String, Object> parameters) {
        getLinks(portRef).add(scheduler.create(behaviour, parameters));
    }

    /** Links the port from ("p", or "p.sub" of the entity on p) to "self" or to the entities on a port. */
    protected void linkPort(String from, String to) {
        int dot = from.lastIndexOf('.');
        NativeState source = dot < 0 ? this : getLinks(from.substring(0, dot)).get(0);
        source.getLinks(from.substring(dot + 1)).addAll(to.equals("self") ? List.of(this) : getLinks(to));
    }

    protected Map<String, Object> parameters(Pair... pairs) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (Pair pair : pairs) {
            map.put(pair.getName(), pair.getValue());
        }
        return map;
    }

    protected Pair pair(String name, Object value) {
        return new Pair(name, value);
    }

    protected void sendExternal(String port, String name) {
        sendExternal(port, name, null);
    }

    protected void sendExternal(String port, String name, Object[] content) {
        send(port, new Influence(name, content), true);
    }

    protected void sendLogical(String port, String name) {
        sendLogical(port, name, null);
    }

    protected void sendLogical(String port, String name, Object[] content) {
        send(port, new Influence(name, content), false);
    }

    /** Sends to every entity linked on the port: "cell" reaches all of "cell[k]". */
    private void send(String port, Influence influence, boolean external) {
        for (Map.Entry<String, List<NativeState>> link : links.entrySet()) {
            if (link.getKey().equals(port) || link.getKey().startsWith(port + "[")) {
                for (NativeState target : link.getValue()) {
                    scheduler.send(target, influence, external);
                }
            }
        }
    }

    /** This entity's next internal influence, at now + delay; it replaces an earlier one. */
    protected void sendInternal(long delay, String name) {
        nextTime = scheduler.getTime() + delay;
        next = new Influence(name, null);
    }

    protected void sendProbe(String name, Object[] values) {
        for (AbstractPanelProbeObserver observer : observers) {
            observer.receiveProbe(new Probe(name, values));
        }
    }

    protected List<Influence> getAllInfluences() {
        return influences;
    }

    protected Influence getInternalInfluence() {
        return influences.get(0);
    }

    protected Object[] contentOf(Influence influence) {
        return influence.getContent();
    }

    protected Object[] array(Object... values) {
        return values;
    }

    protected Object object(Object value) {
        return value;
    }

    protected int toInt(Object value) {
        return ((Number) value).intValue();
    }

    protected double toDouble(Object value) {
        return ((Number) value).doubleValue();
    }

    protected Random newRandom(long seed) {
        return new MTRandom(seed);
    }

    protected double nextDouble(Random generator) {
        return generator.nextDouble();
    }

    protected boolean nextBoolean(Random generator) {
        return generator.nextBoolean();
    }
}
