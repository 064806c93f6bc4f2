// Stand-in for the simulation framework (a host program no registry serves), written from its callers.
package mimosa.scheduler;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import mimosa.Mimosa;
import mimosa.MimosaOutput;
import mimosa.probe.AbstractPanelProbeObserver;
import mimosa.scheduler.descr.EntityDescriptor;
import mimosa.scheduler.descr.LinkDescriptor;
import mimosa.scheduler.descr.OutputDescriptor;
import mimosa.scheduler.descr.ParameterVisualDescriptor;
import mimosa.scheduler.descr.SchedulerDescriptor;
import mimosa.scheduler.descr.SimpleLinkDescriptor;
import mimosa.state.NativeState;

/**
 * A discrete-event scheduler. Each instant runs the due internal influences, then delivers the
 * external influences, then the logical ones, while transitions send more; last, the entities that
 * had an internal or external transition tell their next internal influence.
 */
public class Scheduler {

    private SimulationModel model;
    private final Map<String, AbstractPanelProbeObserver> views = new HashMap<String, AbstractPanelProbeObserver>();
    private final Map<ParameterVisualDescriptor, JTextField> fields = new LinkedHashMap<ParameterVisualDescriptor, JTextField>();
    private final List<NativeState> entities = new ArrayList<NativeState>();
    /** Entities created and not initialized yet. */
    private final List<NativeState> created = new ArrayList<NativeState>();
    /** Entities whose doGetInternal is due at the end of the instant. */
    private final Set<NativeState> active = new LinkedHashSet<NativeState>();
    private Map<NativeState, List<Influence>> external = new LinkedHashMap<NativeState, List<Influence>>();
    private Map<NativeState, List<Influence>> logical = new LinkedHashMap<NativeState, List<Influence>>();
    private long time;

    public long getTime() {
        return time;
    }

    /** Lays the model's views and parameter fields out in the output window, then initializes it. */
    public void setSelectedModel(SimulationModel model) {
        this.model = model;
        SchedulerDescriptor descriptor = model.getDescriptor();
        JFrame output = MimosaOutput.getOutput();
        Container pane = output.getContentPane();
        pane.removeAll();
        views.clear();
        fields.clear();
        Rectangle all = new Rectangle();
        for (OutputDescriptor o : descriptor.getOutputs().getViews()) {
            try {
                AbstractPanelProbeObserver view = (AbstractPanelProbeObserver) o.getView().getDeclaredConstructor()
                        .newInstance();
                all.add(place(pane, view, new Rectangle(o.getLocation(), o.getSize())));
                views.put(o.getId(), view);
            } catch (ReflectiveOperationException e) {
                Mimosa.displayProgrammingErrorMessage(output, "Cannot create the view " + o.getId(), e);
            }
        }
        for (ParameterVisualDescriptor p : descriptor.getOutputs().getParameters()) {
            EntityDescriptor entity = descriptor.getModel().getEntities().get(p.getEntity());
            JTextField field = new JTextField(String.valueOf(entity.getParameters().get(p.getParameter())));
            JLabel label = new JLabel(p.getParameter());
            label.setLabelFor(field);
            JPanel panel = new JPanel(new BorderLayout(5, 0));
            panel.add(label, BorderLayout.WEST);
            panel.add(field);
            all.add(place(pane, panel, new Rectangle(p.getLocation(), p.getSize())));
            fields.put(p, field);
        }
        pane.setPreferredSize(all.getSize());
        output.pack();
        initialize();
    }

    private Rectangle place(Container pane, JComponent component, Rectangle bounds) {
        component.setBounds(bounds);
        pane.add(component);
        return bounds;
    }

    /** Starts over at time 0 with new entities, which get the values that the parameter fields hold. */
    public void initialize() {
        time = 0;
        entities.clear();
        created.clear();
        active.clear();
        external.clear();
        logical.clear();
        for (AbstractPanelProbeObserver view : views.values()) {
            view.initialize();
        }
        SchedulerDescriptor descriptor = model.getDescriptor();
        Map<String, NativeState> byId = new HashMap<String, NativeState>();
        for (EntityDescriptor e : descriptor.getModel().getEntities().values()) {
            Map<String, Object> parameters = new HashMap<String, Object>(e.getParameters());
            for (Map.Entry<ParameterVisualDescriptor, JTextField> field : fields.entrySet()) {
                String name = field.getKey().getParameter();
                if (field.getKey().getEntity().equals(e.getId())) {
                    try {
                        Class<?> type = descriptor.getBehaviours().get(e.getBehaviour()).getParameterType(name);
                        parameters.put(name, type.getMethod("valueOf", String.class).invoke(null,
                                field.getValue().getText().trim()));
                    } catch (ReflectiveOperationException x) {
                        Mimosa.displayErrorMessage(field.getValue(), "Wrong value of " + name, x);
                    }
                }
            }
            byId.put(e.getId(), create(e.getBehaviour(), parameters));
        }
        for (LinkDescriptor l : descriptor.getModel().getLinks()) {
            byId.get(l.getFrom()).getLinks(l.getPort()).add(byId.get(l.getTo()));
        }
        for (SimpleLinkDescriptor l : descriptor.getOutputs().getLinks()) {
            byId.get(l.getEntity()).addObserver(views.get(l.getOutput()));
        }
        List<NativeState> top = new ArrayList<NativeState>(created);
        created.clear();
        for (NativeState s : top) {
            s.run(s::doInitialize, Collections.<Influence>emptyList(), true);
        }
        endInstant();
    }

    /** A new entity of the behaviour, initialized right after the hook that is running. */
    public NativeState create(String behaviour, Map<String, Object> parameters) {
        try {
            NativeState s = (NativeState) model.getDescriptor().getBehaviours().get(behaviour).getStateClass()
                    .getDeclaredConstructor().newInstance();
            s.setUp(this, parameters);
            entities.add(s);
            created.add(s);
            active.add(s);
            return s;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create an entity of " + behaviour, e);
        }
    }

    public void initializeCreated() {
        while (!created.isEmpty()) {
            NativeState s = created.remove(0);
            s.run(s::doInitialize, Collections.<Influence>emptyList(), true);
        }
    }

    /** Delivers the influence at the current instant. */
    public void send(NativeState target, Influence influence, boolean isExternal) {
        (isExternal ? external : logical).computeIfAbsent(target, t -> new ArrayList<Influence>()).add(influence);
    }

    /** Goes to the earliest time at which an internal influence is due and runs that instant. */
    public void step() {
        Long next = null;
        for (NativeState s : entities) {
            if (s.getNextTime() != null && (next == null || s.getNextTime() < next)) {
                next = s.getNextTime();
            }
        }
        if (next == null) {
            return;
        }
        time = next;
        for (NativeState s : new ArrayList<NativeState>(entities)) {
            if (next.equals(s.getNextTime())) {
                List<Influence> internal = Collections.singletonList(s.getNextInfluence());
                s.run(s::doGetExternal, internal, false);
                s.run(s::doInternalTransition, internal, true);
                active.add(s);
            }
        }
        endInstant();
    }

    private void endInstant() {
        while (!external.isEmpty() || !logical.isEmpty()) {
            Map<NativeState, List<Influence>> batch = external;
            external = new LinkedHashMap<NativeState, List<Influence>>();
            batch.forEach((s, influences) -> {
                s.run(s::doExternalTransition, influences, true);
                active.add(s);
            });
            batch = logical;
            logical = new LinkedHashMap<NativeState, List<Influence>>();
            batch.forEach((s, influences) -> s.run(s::doLogicalTransition, influences, false));
        }
        List<NativeState> done = new ArrayList<NativeState>(active);
        active.clear();
        for (NativeState s : done) {
            s.run(s::doGetInternal, Collections.<Influence>emptyList(), false);
        }
    }
}
