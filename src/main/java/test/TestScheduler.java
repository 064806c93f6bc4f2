/*
 * Builds a fixed simulation setup for the mimosa scheduler in code and shows it in a Swing window.
 * main loads the framework configuration, registers the XML handler and seeds the static behaviour
 * catalogue with a root "example:Entity" type. installHardCodedModels then fills the three shared
 * static fields: behaviour types, a model of entity instances and links, and a view layout.
 * MyModel is a ConcreteModel that packs those statics into a SchedulerDescriptor, and main hands
 * that descriptor to a Scheduler shown through a SchedulerPane. The statics must be filled before
 * getSchedulerDescriptor runs, because it reads them at call time.
 */
package test;

import example.Agent;
import example.AgentPopulation;
import example.AutomatonObserver;
import example.AutomatonObserverView;
import example.Cell;
import example.CellularAutomaton;
import example.Clock;
import example.ClockView;
import example.Environment;
import example.Kicker;
import example.KickerView;
import example.Neighbourhood;
import example.Observer;
import example.ObserverView;
import example.Position;
import example.RollingBall;
import example.RollingBallView;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.util.Collection;

import javax.swing.JFrame;

import mimosa.Mimosa;
import mimosa.MimosaOutput;
import mimosa.editor.GGraph;
import mimosa.editor.MGraph;
import mimosa.io.XMLReadException;
import mimosa.io.XMLReader;
import mimosa.ontology.ConcreteModel;
import mimosa.ontology.ConcreteModelChangeListener;
import mimosa.ontology.Individual;
import mimosa.ontology.Link;
import mimosa.ontology.LinkDescription;
import mimosa.ontology.OutputDescription;
import mimosa.scheduler.Scheduler;
import mimosa.scheduler.SimulationModel;
import mimosa.scheduler.descr.BehaviourDescriptor;
import mimosa.scheduler.descr.BehaviourDescriptors;
import mimosa.scheduler.descr.EntityDescriptor;
import mimosa.scheduler.descr.InfluenceDescriptor;
import mimosa.scheduler.descr.LinkDescriptor;
import mimosa.scheduler.descr.ModelDescriptor;
import mimosa.scheduler.descr.OutputDescriptor;
import mimosa.scheduler.descr.OutputDescriptors;
import mimosa.scheduler.descr.ParameterVisualDescriptor;
import mimosa.scheduler.descr.SchedulerDescriptor;
import mimosa.scheduler.descr.SchedulerHandler;
import mimosa.scheduler.descr.SimpleLinkDescriptor;
import mimosa.scheduler.ui.SchedulerPane;
import mimosa.state.NativeState;
import mimosa.table.dictionary.Dictionary;
import mimosa.util.ObjectChangeListener;

/**
 * Holds the shared descriptors as static state, so main and MyModel see the same catalogue, model
 * and view without passing them around.
 */
public class TestScheduler {

  /**
   * Catalogue of behaviour types. It is created in main with the root type, and
   * installHardCodedModels appends to it without reassigning it, so it must already be non-null
   * when that method runs.
   */
  private static BehaviourDescriptors behaviours;

  /**
   * Model of entity instances and links. installHardCodedModels assigns a fresh instance here, so
   * the empty one made in main is what is replaced.
   */
  private static ModelDescriptor model;

  /**
   * Layout of views and parameter editors. Like model, it is reassigned by installHardCodedModels,
   * and getSchedulerDescriptor reads whatever is current.
   */
  private static OutputDescriptors view;

  /**
   * Registers each example behaviour with its influences, parameters, ports and probes. It then
   * builds a model that instantiates several of them, wires them by ports and lays out their
   * views.
   */
  private static void installHardCodedModels() {
    // Handle to the descriptor just added. Each "behaviours.add(b = ...)" stores the new
    // descriptor here, so the add* calls that follow configure that descriptor and not an earlier
    // one.
    BehaviourDescriptor b;
    // the clock

    behaviours.add(b = new BehaviourDescriptor("example:Clock", "example:Entity", 2L, Clock.class));
    b.addInfluence(new InfluenceDescriptor("tick"));
    // The clock's "clocked" port is the one the model links to both a4 and a5 further down.
    b.addPort("clocked", -1, "example:Entity");
    b.addProbe("time", 1, Long.class);

    // the ball's kicker

    behaviours.add(b = new BehaviourDescriptor("example:Kicker", "example:Entity", 2L, Kicker.class));
    b.addInfluence(new InfluenceDescriptor("kicked"));
    b.addInfluence(new InfluenceDescriptor("kick"));
    b.addParameter("seed", 1, Long.class);
    b.addPort("kicked", -1, "example:RollingBall");
    b.addProbe("kick", 0, null);

    // the ball itself

    behaviours.add(b = new BehaviourDescriptor("example:RollingBall", "example:Entity", 2L,
            RollingBall.class));
    // Parameter names registered here (x0, y0, vx, vy) are the keys that entity a3 sets and that
    // the ParameterVisualDescriptor entries refer to. Renaming one side alone would leave the
    // other pointing at nothing.
    b.addInfluence(new InfluenceDescriptor("position"));
    b.addInfluence(new InfluenceDescriptor("observationResult"));
    b.addParameter("x0", 1, Double.class);
    b.addParameter("y0", 1, Double.class);
    b.addParameter("vx", 1, Double.class);
    b.addParameter("vy", 1, Double.class);
    b.addPort("observer", -1, "example:Observer");
    b.addProbe("state", 4, Double.class);

    // the observer

    behaviours.add(b = new BehaviourDescriptor("example:Observer", "example:Entity", 2L, Observer.class));
    b.addInfluence(new InfluenceDescriptor("position"));
    b.addInfluence(new InfluenceDescriptor("observation"));
    b.addPort("observed", -1, "example:RollingBall");
    b.addProbe("position", 2, Double.class);

    // the cell

    behaviours.add(b = new BehaviourDescriptor("example:Cell", "example:Entity", 1L, Cell.class));
    // Cell and CellularAutomaton name each other, and both name Neighbourhood, in their ports by
    // behaviour name. Those names must stay identical to the names these descriptors are
    // registered under.
    b.addInfluence(new InfluenceDescriptor("state"));
    b.addParameter("i", 1, Integer.class);
    b.addParameter("j", 1, Integer.class);
    b.addPort("neighbours", 1, "example:Neighbourhood");
    b.addPort("automaton", 1, "example:CellularAutomaton");
    b.addProbe("state", 1, Short.class);

    // the automaton

    behaviours.add(b =
            new BehaviourDescriptor("example:CellularAutomaton", "example:Entity", 1L,
                    CellularAutomaton.class));
    b.addInfluence(new InfluenceDescriptor("tick"));
    b.addInfluence(new InfluenceDescriptor("state"));
    b.addParameter("size", 1, Integer.class);
    b.addPort("cell", -1, "example:Cell");
    b.addPort("observer", -1, "example:CellularObserver");
    b.addPort("neighbourhood", 1, "example:Neighbourhood");

    // the observer

    behaviours.add(b =
            new BehaviourDescriptor("example:CellularObserver", "example:Entity", 1L, AutomatonObserver.class));
    b.addParameter("size", 1, Integer.class);
    b.addProbe("size", 2, Integer.class);
    b.addProbe("cell", 3, Integer.class);

    // the neighbourhood

    behaviours.add(b =
            new BehaviourDescriptor("example:Neighbourhood", "example:Entity", 1L, Neighbourhood.class));
    b.addInfluence(new InfluenceDescriptor("send"));
    b.addParameter("size", 1, Integer.class);
    b.addPort("automaton", 1, "example:CellularAutomaton");

    // agent system

    behaviours.add(b =
            new BehaviourDescriptor("example:Environment", "example:Entity", 1L, Environment.class));
    b.addInfluence(new InfluenceDescriptor("size"));
    b.addPort("population", 1, "example:AgentPopulation");

    behaviours.add(b =
            new BehaviourDescriptor("example:Agent", "example:Entity", 1L, Agent.class));
    b.addInfluence(new InfluenceDescriptor("position"));
    b.addInfluence(new InfluenceDescriptor("move"));
    b.addParameter("id", 1, Short.class);
    b.addParameter("x", 1, Double.class);
    b.addParameter("y", 1, Double.class);
    b.addPort("position", 1, "example:Position");

    // Position is registered with no influences, parameters, ports or probes; only its type name
    // and class are given.
    behaviours.add(b =
            new BehaviourDescriptor("example:Position", "example:Entity", 1L, Position.class));

    behaviours.add(b =
            new BehaviourDescriptor("example:AgentPopulation", "example:Entity", 1L,
                    AgentPopulation.class));
    b.addInfluence(new InfluenceDescriptor("getSize"));
    b.addInfluence(new InfluenceDescriptor("tick"));
    b.addInfluence(new InfluenceDescriptor("size"));
    b.addParameter("seed", 1, Long.class);
    b.addPort("environment", 1, "example:Environment");
    b.addPort("position", 1, "example:Position");
    b.addPort("agent", 1, "example:Agent");

    // set up a pre-defined model

    model = new ModelDescriptor();

    // add entities and parameters

    model.add(new EntityDescriptor("a1", "example:Clock"));

    EntityDescriptor s2;

    model.add(s2 = new EntityDescriptor("a2", "example:Kicker"));
    // The seed needs the L suffix because 16528751521 exceeds the int maximum of 2147483647, so
    // without it the literal does not compile.
    s2.add("seed", 16528751521L);

    EntityDescriptor s3;

    model.add(s3 = new EntityDescriptor("a3", "example:RollingBall"));
    // Written as double literals so the boxed values are Double, matching the Double.class
    // declared for these four RollingBall parameters.
    s3.add("x0", 0.0);
    s3.add("y0", 0.0);
    s3.add("vx", 1.0);
    s3.add("vy", 1.0);

    model.add(new EntityDescriptor("a4", "example:Observer"));

    // add the links between the entities

    model.add(new LinkDescriptor("a1", "clocked", -1, "a4"));
    model.add(new LinkDescriptor("a2", "kicked", -1, "a3"));
    // The ball and its observer are linked in both directions, each through its own port: a4
    // "observed" to a3 and a3 "observer" to a4.
    model.add(new LinkDescriptor("a4", "observed", -1, "a3"));
    model.add(new LinkDescriptor("a3", "observer", -1, "a4"));

    EntityDescriptor s5;

    model.add(s5 = new EntityDescriptor("a5", "example:CellularAutomaton"));
    // Size 10 is an int literal, boxed to Integer to match the declared parameter. The "cell" and
    // "neighbour" values are behaviour type names given as strings.
    s5.add("size", 10);
    s5.add("cell", "example:Cell");
    s5.add("neighbour", "example:Neighbourhood");

    EntityDescriptor s6;

    model.add(s6 = new EntityDescriptor("a6", "example:CellularObserver"));
    // The observer gets the same size, 10, as the automaton it watches through link a5 to a6.
    s6.add("size", 10);

    // A second "clocked" link from a1, so one clock drives both the observer a4 and the automaton
    // a5.
    model.add(new LinkDescriptor("a1", "clocked", -1, "a5"));
    model.add(new LinkDescriptor("a5", "observer", -1, "a6"));

    EntityDescriptor a7;

    model.add(a7 = new EntityDescriptor("a7", "example:AgentPopulation"));
    // Uses the same seed value as kicker a2. a7 gets no links in this model, and its agent,
    // position and environment values are behaviour type names.
    a7.add("seed", 16528751521L);
    a7.add("agent", "example:Agent");
    a7.add("position", "example:Position");
    a7.add("environment", "example:Environment");

    // view descriptors for visualised models

    view = new OutputDescriptors();

    // Arguments are view id, top-left point, size and view class. v2 starts at x=110, leaving a
    // 10-pixel gap after v1's width of 100. Row two starts at y=40, which is the 30-pixel height
    // plus the same gap.
    view.add(new OutputDescriptor("v1", new Point(0, 0), new Dimension(100, 30), ClockView.class));
    view.add(new OutputDescriptor("v2", new Point(110, 0), new Dimension(100, 30), KickerView.class));
    view.add(new OutputDescriptor("v3", new Point(0, 40), new Dimension(100, 100), RollingBallView.class));
    view.add(new OutputDescriptor("v4", new Point(110, 40), new Dimension(100, 50), ObserverView.class));
    // Editors for a3's start parameters sit in one row at y=460, each 150 wide and stepping 160 in
    // x (0, 160, 320, 480) for a 10-pixel gap. v5 spans y=150 to 450, so this row sits 10 below
    // it.
    view.add(new ParameterVisualDescriptor("a3", "x0", new Point(0, 460), new Dimension(150, 30)));
    view.add(new ParameterVisualDescriptor("a3", "y0", new Point(160, 460), new Dimension(150, 30)));
    view.add(new ParameterVisualDescriptor("a3", "vx", new Point(320, 460), new Dimension(150, 30)));
    view.add(new ParameterVisualDescriptor("a3", "vy", new Point(480, 460), new Dimension(150, 30)));
    // Binds entity ids to view ids, so each view shows its entity: a1 to the ClockView v1, through
    // a4 to the ObserverView v4.
    view.add(new SimpleLinkDescriptor("a1", "v1"));
    view.add(new SimpleLinkDescriptor("a2", "v2"));
    view.add(new SimpleLinkDescriptor("a3", "v3"));
    view.add(new SimpleLinkDescriptor("a4", "v4"));

    // A 300 by 300 view for the cellular observer, placed below the 100-high ball view (40 + 100 +
    // 10 = 150). It is bound to a6 on the next line.
    view.add(new OutputDescriptor("v5", new Point(0, 150), new Dimension(300, 300), AutomatonObserverView.class));
    view.add(new SimpleLinkDescriptor("a6", "v5"));
  }

  /**
   * Minimal ConcreteModel used only to produce a SchedulerDescriptor. Apart from
   * getSchedulerDescriptor, its methods do nothing or return null, false, true or the object
   * itself.
   */
  static class MyModel implements ConcreteModel {

    /**
     * @see mimosa.ontology.ConcreteModel#addIndividual(mimosa.ontology.Individual)
     */
    @Override
    public void addIndividual(Individual s) {
    }

    /**
     * @see mimosa.ontology.ConcreteModel#addLink(mimosa.ontology.Individual, mimosa.ontology.Link,
     *      mimosa.ontology.Individual)
     */
    @Override
    public void addLink(Individual s, Link l, Individual t) {
    }

    /**
     * @see mimosa.ontology.ConcreteModel#addModelChangeListener(mimosa.ontology.ConcreteModelChangeListener)
     */
    @Override
    public void addModelChangeListener(ConcreteModelChangeListener l) {
    }

    /**
     * @see mimosa.ontology.ConcreteModel#addObjectChangeListener(mimosa.util.ObjectChangeListener)
     */
    @Override
    public void addObjectChangeListener(ObjectChangeListener l) {
    }

    /**
     * @see mimosa.ontology.ConcreteModel#clear()
     */
    @Override
    public void clear() {
    }

    /**
     * @see mimosa.ontology.ConcreteModel#getIndividuals()
     */
    @Override
    public Collection<Individual> getIndividuals() {
      return null;
    }

    /**
     * @see mimosa.ontology.ConcreteModel#getFile()
     */
    @Override
    public File getFile() {
      return null;
    }

    /**
     * @see mimosa.ontology.ConcreteModel#getGraphicsGraph()
     */
    @Override
    public GGraph getGraphicsGraph() {
      return null;
    }

    /**
     * @see mimosa.ontology.ConcreteModel#getLinks(mimosa.ontology.Individual)
     */
    @Override
    public Collection<LinkDescription> getLinks(Individual r) {
      return null;
    }

    /**
     * @see mimosa.ontology.ConcreteModel#getModelGraph()
     */
    @Override
    public MGraph getModelGraph() {
      return null;
    }

    /**
     * @see mimosa.ontology.ConcreteModel#isModified()
     */
    @Override
    public boolean isModified() {
      return false;
    }

    /**
     * @see mimosa.ontology.ConcreteModel#removeIndividual(mimosa.ontology.Individual)
     */
    @Override
    public void removeIndividual(Individual s) {
    }

    /**
     * @see mimosa.ontology.ConcreteModel#removeLink(mimosa.ontology.Individual, mimosa.ontology.Link,
     *      mimosa.ontology.Individual)
     */
    @Override
    public void removeLink(Individual s, Link l, Individual t) {
    }

    /**
     * @see mimosa.ontology.ConcreteModel#removeModelChangeListener(mimosa.ontology.ConcreteModelChangeListener)
     */
    @Override
    public void removeModelChangeListener(ConcreteModelChangeListener l) {
    }

    /**
     * @see mimosa.ontology.ConcreteModel#removeObjectChangeListener(mimosa.util.ObjectChangeListener)
     */
    @Override
    public void removeObjectChangeListener(ObjectChangeListener l) {
    }

    /**
     * @see mimosa.ontology.ConcreteModel#setFile(java.io.File)
     */
    @Override
    public void setFile(File f) {
    }

    /**
     * @see mimosa.ontology.ConcreteModel#setModified(boolean)
     */
    @Override
    public void setModified(boolean b) {
    }

    /**
     * @see mimosa.ontology.ConcreteModel#cleanup()
     */
    @Override
    public void cleanup() {
    }

    /**
     * @see mimosa.ontology.ConcreteModel#getDictionary()
     */
    @Override
    public Dictionary getDictionary() {
      return null;
    }

    /**
     * @see mimosa.ontology.ConcreteModel#getName()
     */
    @Override
    public String getName() {
      return null;
    }

    /**
     * @see mimosa.ontology.ConcreteModel#initialize()
     */
    @Override
    public void initialize() {
    }

    /**
     * @see mimosa.ontology.ConcreteModel#setDictionary(mimosa.table.dictionary.Dictionary)
     */
    @Override
    public void setDictionary(Dictionary dictionary) {
    }

    /**
     * @see mimosa.ontology.ConcreteModel#setName(java.lang.String)
     */
    @Override
    public void setName(String name) {
    }

    /**
     * @see mimosa.ontology.ConcreteModel#getValue()
     */
    @Override
    public Object getValue() {
      // Returns the model object itself as its value.
      return this;
    }

    @Override
    public SchedulerDescriptor getSchedulerDescriptor() {
      // Builds a new descriptor on each call from the current static fields under the name "test".
      // Calling it before installHardCodedModels would pass the empty or null descriptors.
      return new SchedulerDescriptor("test", behaviours, model, view);
    }

    @Override
    public void addLink(Individual s, OutputDescription t) {

    }

    @Override
    public void addOutput(OutputDescription o) {

    }

    @Override
    public Collection<OutputDescription> getOutputs() {
      return null;
    }

    @Override
    public Collection<OutputDescription> getOutputs(Individual i) {
      return null;
    }

    @Override
    public GGraph getControlPanelGraphicsGraph() {
      return null;
    }

    @Override
    public MGraph getControlPanelModelGraph() {
      return null;
    }

    @Override
    public boolean load(File f) throws XMLReadException, IOException {
      // Reports success without reading the file or changing any state.
      return true;
    }

    @Override
    public void removeLink(Individual s, OutputDescription t) {
    }

    @Override
    public void removeOutput(OutputDescription o) {
    }

    @Override
    public void save(File f) throws IOException {
    }

  }

  public static void main(String[] args) {
    // Loads the framework configuration first, ahead of any other mimosa call in this method.
    Mimosa.loadConfigFiles();
    // Maps the "Scheduler" XML element to SchedulerHandler, so XMLReader can turn such elements
    // into scheduler descriptors.
    XMLReader.setTag("Scheduler", SchedulerHandler.class);

    // recursive definition: all native states are entities

    behaviours = new BehaviourDescriptors();
    // Root type with no parent, backed by NativeState. It is added before installHardCodedModels,
    // which names "example:Entity" as the parent of every type it registers.
    behaviours.add(new BehaviourDescriptor("example:Entity", null, 1L, NativeState.class));
    // empty model and view definition

    model = new ModelDescriptor();
    view = new OutputDescriptors();

    // fill all the initial hard coded models

    installHardCodedModels();

    JFrame frame = new JFrame();
    // One Scheduler is shared by the pane, which displays and controls it, and by the simulation
    // model selected below.
    Scheduler sched = new Scheduler();

    Container pane = frame.getContentPane();
    pane.setLayout(new FlowLayout());
    // The pane is bound to the scheduler before any model is selected. The selected model is set
    // afterwards on the same scheduler instance.
    pane.add(new SchedulerPane(sched));

    // The MyModel instance is used only to build the descriptor from the now-filled static fields.
    SchedulerDescriptor descr = new MyModel().getSchedulerDescriptor();

    // Wraps the descriptor in a SimulationModel and makes it the scheduler's current model.
    sched.setSelectedModel(new SimulationModel(descr));

    // Sizes the frame to the preferred size of the FlowLayout content, here the single
    // SchedulerPane, before it is shown.
    frame.pack();
    frame.setVisible(true);

    // Also shows the framework's global output window alongside the scheduler frame.
    MimosaOutput.getOutput().setVisible(true);
  }
}
