package app.bottomsheet.adapter.listener;

/**
 * Receives clicks and long clicks on the items of a list.
 *
 * @param <T> type of the items
 */
public interface OnItemClickListener<T> {
    /**
     * Called when an item is clicked.
     *
     * @param position adapter position of the item
     * @param item     the item at that position (may be null for a loading item)
     */
    void onClickItem(int position, T item);

    /**
     * Called when an item is long clicked.
     *
     * @param position adapter position of the item
     * @param item     the item at that position (may be null for a loading item)
     */
    void onLongClickItem(int position, T item);
}
