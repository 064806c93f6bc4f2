// Stand-in for the simulation framework (a host program no registry serves): type only, written from its callers.
package mimosa.scheduler.descr;

/** The handler class named for the "Scheduler" tag. */
public class SchedulerHandler {
}
