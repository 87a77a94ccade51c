/*
 * Data binding for the proggress_view layout, holding the progress bar found by id in the root
 * when constructed.
 */
package app.bottomsheet.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dev.galrolor.gts_watchface.R;

/**
 * Binding of layout proggress_view: its progress bar.
 */
public class ProggressViewBinding extends ViewDataBinding {
    public final ProgressBar progressBar;

    public ProggressViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Null when the layout has no view with this id.
        this.progressBar = root.findViewById(R.id.progressBar);
    }
}
