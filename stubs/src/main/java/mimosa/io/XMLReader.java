// Stand-in for the simulation framework (a host program no registry serves): the stand-in reads no XML; it
// only records the handler class of each tag.
package mimosa.io;

import java.util.HashMap;
import java.util.Map;

public class XMLReader {

    private static final Map<String, Class<?>> tags = new HashMap<String, Class<?>>();

    public static void setTag(String tag, Class<?> handler) {
        tags.put(tag, handler);
    }
}
