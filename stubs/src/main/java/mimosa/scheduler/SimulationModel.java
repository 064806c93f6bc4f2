// Stand-in for the simulation framework (a host program no registry serves), written from its callers.
package mimosa.scheduler;

import mimosa.scheduler.descr.SchedulerDescriptor;

/** The model to simulate. */
public class SimulationModel {

    private final SchedulerDescriptor descriptor;

    public SimulationModel(SchedulerDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public SchedulerDescriptor getDescriptor() {
        return descriptor;
    }
}
