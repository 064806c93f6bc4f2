// Stand-in for the simulation framework (a host program no registry serves), written from its callers.
package mimosa.scheduler.descr;

/** A model to simulate: the behaviours, the entities and their links, and the outputs. */
public class SchedulerDescriptor {

    private final BehaviourDescriptors behaviours;
    private final ModelDescriptor model;
    private final OutputDescriptors outputs;

    public SchedulerDescriptor(String name, BehaviourDescriptors behaviours, ModelDescriptor model,
            OutputDescriptors outputs) {
        this.behaviours = behaviours;
        this.model = model;
        this.outputs = outputs;
    }

    public BehaviourDescriptors getBehaviours() {
        return behaviours;
    }

    public ModelDescriptor getModel() {
        return model;
    }

    public OutputDescriptors getOutputs() {
        return outputs;
    }
}
