package app.common.util;

/**
 * A dotted version such as "4.0.7", compared part by part as numbers.
 */
public class AppVersion implements Comparable<AppVersion> {
    /**
     * The dotted version string.
     */
    private final String version;

    public AppVersion(String version) {
        this.version = version;
    }

    /**
     * Compares the parts from the left as numbers; a missing part counts as 0, so "4.0" equals
     * "4.0.0" and "4.0.10" is after "4.0.7".
     *
     * @return -1, 0 or 1
     */
    @Override
    public int compareTo(AppVersion other) {
        String[] parts = version.split("\\.");
        String[] otherParts = other.version.split("\\.");
        int length = Math.max(parts.length, otherParts.length);
        for (int i = 0; i < length; i++) {
            int part = i < parts.length ? Integer.parseInt(parts[i]) : 0;
            int otherPart = i < otherParts.length ? Integer.parseInt(otherParts[i]) : 0;
            if (part < otherPart) {
                return -1;
            }
            if (part > otherPart) {
                return 1;
            }
        }
        return 0;
    }
}
