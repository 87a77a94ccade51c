package app.bottomsheet.adapter.listener;

/**
 * Asked for the next page once the end of a list is reached.
 */
public interface OnLoadMoreListener {
    /**
     * Called when the last item of the list becomes visible.
     */
    void onLoadMore();
}
