// Stand-in for the simulation framework (a host program no registry serves), written from its callers.
package mimosa.scheduler.descr;

import java.util.ArrayList;
import java.util.List;

public class OutputDescriptors {

    private final List<OutputDescriptor> views = new ArrayList<OutputDescriptor>();
    private final List<ParameterVisualDescriptor> parameters = new ArrayList<ParameterVisualDescriptor>();
    private final List<SimpleLinkDescriptor> links = new ArrayList<SimpleLinkDescriptor>();

    public void add(OutputDescriptor view) {
        views.add(view);
    }

    public void add(ParameterVisualDescriptor parameter) {
        parameters.add(parameter);
    }

    public void add(SimpleLinkDescriptor link) {
        links.add(link);
    }

    public List<OutputDescriptor> getViews() {
        return views;
    }

    public List<ParameterVisualDescriptor> getParameters() {
        return parameters;
    }

    public List<SimpleLinkDescriptor> getLinks() {
        return links;
    }
}
