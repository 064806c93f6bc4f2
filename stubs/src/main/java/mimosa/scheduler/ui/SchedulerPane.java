// Stand-in for the simulation framework (a host program no registry serves), written from its callers.
package mimosa.scheduler.ui;

import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import mimosa.Mimosa;
import mimosa.scheduler.Scheduler;

/** Initialize, Step, Run and Stop buttons and the current time. */
public class SchedulerPane extends JPanel {

    private static final long serialVersionUID = 1L;
    /** The pause between two steps of a run, so that the views can be watched. */
    private static final long PAUSE = 200;
    private final Scheduler scheduler;
    private final JLabel time = new JLabel();
    private volatile Thread runner;

    public SchedulerPane(Scheduler scheduler) {
        this.scheduler = scheduler;
        addButton("Initialize", e -> {
            runner = null;
            scheduler.initialize();
            showTime();
        });
        addButton("Step", e -> {
            scheduler.step();
            showTime();
        });
        addButton("Run", e -> {
            if (runner == null) {
                runner = new Thread(this::steps);
                runner.start();
            }
        });
        addButton("Stop", e -> runner = null);
        add(time);
        showTime();
    }

    private void addButton(String text, ActionListener action) {
        JButton button = new JButton(text);
        button.addActionListener(action);
        add(button);
    }

    private void showTime() {
        time.setText("Time: " + scheduler.getTime());
    }

    /** Steps on the event thread, with a pause in between, until Stop or Initialize. */
    private void steps() {
        Thread me = Thread.currentThread();
        try {
            while (runner == me) {
                SwingUtilities.invokeAndWait(() -> {
                    if (runner == me) {
                        scheduler.step();
                        showTime();
                    }
                });
                Thread.sleep(PAUSE);
            }
        } catch (InterruptedException | InvocationTargetException e) {
            runner = null;
            Mimosa.displayProgrammingErrorMessage(this, "The run stopped", e);
        }
    }
}
