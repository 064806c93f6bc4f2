/*
 * Shows the latest value of the time probe in a read-only text field and empties it when the view
 * is initialized.
 */
package example;

import javax.swing.JTextField;

import mimosa.probe.AbstractPanelProbeObserver;
import mimosa.probe.Probe;

public class ClockView extends AbstractPanelProbeObserver {
    private JTextField date;

    public ClockView() {
        date = new JTextField(5);
        date.setEnabled(false);
        add(date);
    }

    /* (non-Javadoc)
     * @see mimosa.probe.AbstractPanelProbeObserver#receiveProbe(mimosa.probe.Probe)
     */
    public void receiveProbe(Probe probe) {
        // Only the time probe updates the field; its first value is shown as text.
        if (probe.getName().equals("time")) {
            date.setText(probe.getString(0));
            repaint();
        }
    }

    /* (non-Javadoc)
     * @see mimosa.probe.AbstractPanelProbeObserver#initialize()
     */
    @Override
    public void initialize() {
        date.setText("");

    }

}
