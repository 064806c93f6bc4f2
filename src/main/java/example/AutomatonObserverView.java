package example;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Arrays;

import mimosa.probe.AbstractPanelProbeObserver;
import mimosa.probe.Probe;

public class AutomatonObserverView extends AbstractPanelProbeObserver {
    // Last state reported for each cell (i, j), or -1 while none has been
    private int[][] cells = new int[0][0];

    /* (non-Javadoc)
     * @see mimosa.probe.AbstractPanelProbeObserver#receiveProbe(mimosa.probe.Probe)
     */
    public void receiveProbe(Probe probe) {
        if (probe.getName().equals("size")) {
            // A "size" probe replaces the whole grid, so every "cell" probe must come after it; on
            // the empty grid any index throws.
            cells = new int[probe.getInt(0)][probe.getInt(1)];
            for (int[] column : cells) {
                Arrays.fill(column, -1);
            }
        } else if (probe.getName().equals("cell")) {
            cells[probe.getInt(0)][probe.getInt(1)] = probe.getInt(2);
        }
        repaint();
    }

    /* (non-Javadoc)
     * @see mimosa.probe.AbstractPanelProbeObserver#initialize()
     */
    @Override
    public void initialize() {
        // Cleared on initialize so the forest of a previous run is not shown.
        cells = new int[0][0];
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                if (cells[i][j] >= 0) {
                    // States other than FIRE and TREE are painted white, and cells still at -1 are
                    // not painted.
                    g.setColor(cells[i][j] == Cell.FIRE ? Color.RED : cells[i][j] == Cell.TREE ? Color.GREEN
                            : Color.WHITE);
                    // i grows to the right and j upwards, as in Neighbourhood.
                    int width = getWidth() / cells.length;
                    int height = getHeight() / cells[i].length;
                    // A 300 by 300 panel with 10 by 10 cells gives 30-pixel squares, and j 0 is
                    // drawn at y 270. The minus one leaves a one-pixel gap.
                    g.fillRect(i * width, (cells[i].length - 1 - j) * height, width - 1, height - 1);
                }
            }
        }
    }
}
