// Stand-in for com.asksira.dropdownview.OnDropDownSelectionListener (dropdownview, not served
// here). Written from the callers.
package com.asksira.dropdownview;

/**
 * Told when the user picks an item of a {@link DropDownView}.
 */
public interface OnDropDownSelectionListener {
    void onItemSelected(DropDownView view, int position);
}
