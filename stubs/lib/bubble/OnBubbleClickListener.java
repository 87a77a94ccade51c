// Stand-in for the click listener of BubbleTabBar (com.fxn, not served here), under the name the
// project code uses. Written from the callers.
package lib.bubble;

/**
 * Told which tab of a {@link com.fxn.BubbleTabBar} was tapped.
 */
public interface OnBubbleClickListener {
    void onBubbleClick(int id);
}
