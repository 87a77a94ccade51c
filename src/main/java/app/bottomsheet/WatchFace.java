package app.bottomsheet;

import java.util.Objects;

/**
 * A watch face as stored in the GTS_WatchFaces collection. Two faces are equal when their ids
 * are equal; the natural order puts the most downloaded first.
 */
public class WatchFace implements Comparable<WatchFace> {
    /**
     * Document id (documents also carry it in an "id" field).
     */
    private String id;
    private String title;
    private String author;
    /**
     * Storage path of the preview image.
     */
    private String image;
    /**
     * Number of downloads.
     */
    private long count;
    /**
     * Creation time in milliseconds.
     */
    private long createDate;
    /**
     * Only active faces are listed.
     */
    private boolean active;

    public WatchFace() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getImage() {
        return image;
    }

    public long getCount() {
        return count;
    }

    public long getCreateDate() {
        return createDate;
    }

    public boolean getActive() {
        return active;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WatchFace)) {
            return false;
        }
        return Objects.equals(id, ((WatchFace) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    /**
     * Most downloads first.
     */
    @Override
    public int compareTo(WatchFace other) {
        return Long.compare(other.count, count);
    }
}
