package example;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

import mimosa.probe.AbstractPanelProbeObserver;
import mimosa.probe.Probe;

/**
 * Shows the values of one probe, each in a labelled field.
 */
public class FieldsView extends AbstractPanelProbeObserver {
    private String probeName;
    private JTextField[] values;

    /**
     * Field k shows value k of the probe, so the labels must follow the order of the probe's
     * values.
     */
    public FieldsView(String probeName, String... labels) {
        this.probeName = probeName;
        values = new JTextField[labels.length];
        // Any number of rows in two columns, so each label sits left of its field.
        setLayout(new GridLayout(0, 2));
        for (int k = 0; k < labels.length; k++) {
            values[k] = new JTextField(5);
            // Disabled because the field only displays the probe.
            values[k].setEnabled(false);
            add(new JLabel(labels[k]));
            add(values[k]);
        }
    }

    /* (non-Javadoc)
     * @see mimosa.probe.AbstractPanelProbeObserver#receiveProbe(mimosa.probe.Probe)
     */
    public void receiveProbe(Probe probe) {
        // Probes of other names are ignored, and values past the last label are not shown.
        if (probe.getName().equals(probeName)) {
            for (int k = 0; k < values.length; k++) {
                values[k].setText(probe.getString(k));
                // The leading digits are the ones shown.
                values[k].setCaretPosition(0);
            }
            repaint();
        }
    }

    /* (non-Javadoc)
     * @see mimosa.probe.AbstractPanelProbeObserver#initialize()
     */
    @Override
    public void initialize() {
        for (JTextField value : values) {
            value.setText("");
        }
    }

}
