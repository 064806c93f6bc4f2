// Stand-in for the simulation framework (a host program no registry serves): type only, written from its callers.
package mimosa.ontology;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import mimosa.editor.GGraph;
import mimosa.editor.MGraph;
import mimosa.io.XMLReadException;
import mimosa.scheduler.descr.SchedulerDescriptor;
import mimosa.table.dictionary.Dictionary;
import mimosa.util.ObjectChangeListener;

public interface ConcreteModel {

    void addIndividual(Individual s);

    void addLink(Individual s, Link l, Individual t);

    void addLink(Individual s, OutputDescription t);

    void addModelChangeListener(ConcreteModelChangeListener l);

    void addObjectChangeListener(ObjectChangeListener l);

    void addOutput(OutputDescription o);

    void cleanup();

    void clear();

    GGraph getControlPanelGraphicsGraph();

    MGraph getControlPanelModelGraph();

    Dictionary getDictionary();

    File getFile();

    GGraph getGraphicsGraph();

    Collection<Individual> getIndividuals();

    Collection<LinkDescription> getLinks(Individual r);

    MGraph getModelGraph();

    String getName();

    Collection<OutputDescription> getOutputs();

    Collection<OutputDescription> getOutputs(Individual i);

    SchedulerDescriptor getSchedulerDescriptor();

    Object getValue();

    void initialize();

    boolean isModified();

    boolean load(File f) throws XMLReadException, IOException;

    void removeIndividual(Individual s);

    void removeLink(Individual s, Link l, Individual t);

    void removeLink(Individual s, OutputDescription t);

    void removeModelChangeListener(ConcreteModelChangeListener l);

    void removeObjectChangeListener(ObjectChangeListener l);

    void removeOutput(OutputDescription o);

    void save(File f) throws IOException;

    void setDictionary(Dictionary dictionary);

    void setFile(File f);

    void setModified(boolean b);

    void setName(String name);
}
