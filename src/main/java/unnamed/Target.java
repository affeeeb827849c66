package unnamed;

/**
 * Pairs a soft-key label with the Action to run for it; widgets keep one in linkC.
 */
public final class Target {
    public String label;
    public Action listener;
    
    public Target(final String label, final Action listener) {
        this.label = label;
        this.listener = listener;
    }
}
