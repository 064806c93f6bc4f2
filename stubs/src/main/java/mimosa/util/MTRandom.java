// Stand-in for the simulation framework (a host program no registry serves), written from its callers:
// hands on to commons-math3's Mersenne Twister.
package mimosa.util;

import org.apache.commons.math3.random.MersenneTwister;
import org.apache.commons.math3.random.RandomAdaptor;

/** A java.util.Random drawing from a Mersenne Twister. */
public class MTRandom extends RandomAdaptor {

    private static final long serialVersionUID = 1L;

    public MTRandom(long seed) {
        super(new MersenneTwister(seed));
    }
}
