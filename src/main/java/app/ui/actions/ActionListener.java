package app.ui.actions;

/**
 * Called with the host whose action was triggered.
 */
public interface ActionListener {
    void onAction(ActionHost host);
}
