package app.bridge;

/**
 * Interface providing a method accepting and processing arbitrary byte.
 */
public interface ByteSink {
    /**
     * Method accepting and processing a byte.
     */
    void accept(byte b);
}
