// Stand-in for the simulation framework (a host program no registry serves), written from its callers.
package mimosa.probe;

import javax.swing.JPanel;

/** A view in the output window: it receives the probes of the entities linked to it. */
public abstract class AbstractPanelProbeObserver extends JPanel {

    private static final long serialVersionUID = 1L;

    public abstract void receiveProbe(Probe probe);

    /** Called when the model is initialized, before any probe. */
    public abstract void initialize();
}
