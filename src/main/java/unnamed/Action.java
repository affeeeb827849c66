package unnamed;

/**
 * The one action type that Targets, Buttons, list panels and option lists run.
 */
public interface Action {
    void perform();
}
