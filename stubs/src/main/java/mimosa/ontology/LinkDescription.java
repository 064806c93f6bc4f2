// Stand-in for the simulation framework (a host program no registry serves): type only, written from its callers.
package mimosa.ontology;

public interface LinkDescription {
}
