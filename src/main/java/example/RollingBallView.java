package example;

/**
 * Shows the ball's state: the position at the last kick and the velocity.
 */
public class RollingBallView extends FieldsView {

    public RollingBallView() {
        // The values of the "state" probe must come as x0, y0, vx, vy.
        super("state", "x0", "y0", "vx", "vy");
    }
}
