package app.ui.actions;

/**
 * Holds up to three listeners; a null listener ignores its action.
 */
public class ActionHost {
    public ActionListener firstListener;
    public ActionListener secondListener;
    public ActionListener thirdListener;
}
