package example;

/**
 * Shows the ball's position as the observer sees it.
 */
public class ObserverView extends FieldsView {

    public ObserverView() {
        // Fields x and y take, in order, the two values of the "position" probe.
        super("position", "x", "y");
    }
}
