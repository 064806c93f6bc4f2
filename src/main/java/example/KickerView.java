package example;

import javax.swing.JTextField;

import mimosa.probe.AbstractPanelProbeObserver;
import mimosa.probe.Probe;

public class KickerView extends AbstractPanelProbeObserver {
    private JTextField kicks;
    private int count;

    public KickerView() {
        kicks = new JTextField(5);
        // Disabled because the field only displays the number of kicks.
        kicks.setEnabled(false);
        add(kicks);
    }

    /* (non-Javadoc)
     * @see mimosa.probe.AbstractPanelProbeObserver#receiveProbe(mimosa.probe.Probe)
     */
    public void receiveProbe(Probe probe) {
        if (probe.getName().equals("kick")) {
            // The field stays empty until the first kick, and TestSchedulerTest reads an empty
            // field as no kick.
            count++;
            kicks.setText(Integer.toString(count));
            repaint();
        }
    }

    /* (non-Javadoc)
     * @see mimosa.probe.AbstractPanelProbeObserver#initialize()
     */
    @Override
    public void initialize() {
        // The kicks of a previous run are not counted.
        count = 0;
        kicks.setText("");
    }

}
