// Stand-in for the simulation framework (a host program no registry serves), written from its callers.
package mimosa;

import javax.swing.JFrame;

public class MimosaOutput {

    private static JFrame output;

    /** The one output window, which holds the selected model's views and parameter fields. */
    public static synchronized JFrame getOutput() {
        if (output == null) {
            output = new JFrame("Output");
            output.getContentPane().setLayout(null);
        }
        return output;
    }
}
