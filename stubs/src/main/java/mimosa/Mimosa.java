// Stand-in for the simulation framework (a host program no registry serves), written from its callers.
package mimosa;

import java.awt.Component;

public class Mimosa {

    /** The stand-in has no configuration files: nothing to load. */
    public static void loadConfigFiles() {
    }

    /** The class loader that loads the behaviours. */
    public static ClassLoader getClassLoader() {
        return Mimosa.class.getClassLoader();
    }

    public static void displayErrorMessage(Component parent, String message, Throwable e) {
        System.err.println(message);
        e.printStackTrace();
    }

    public static void displayProgrammingErrorMessage(Component parent, String message, Throwable e) {
        displayErrorMessage(parent, message, e);
    }
}
