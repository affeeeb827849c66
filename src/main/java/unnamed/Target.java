package unnamed;

/**
 * Pairs a string with the Action to run for it; widgets keep one in linkC.
 */
public final class Target {
    public String address;
    public Action listener;
    
    public Target(final String address, final Action listener) {
        this.address = address;
        this.listener = listener;
    }
}
