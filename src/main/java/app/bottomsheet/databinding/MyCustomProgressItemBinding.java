/*
 * Data binding for the loading row layout; the constructor looks the progress bar up by id in the
 * inflated root, and WatchFaceAdapter creates it for its loading item.
 */
package app.bottomsheet.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dev.galrolor.gts_watchface.R;

/**
 * Binding of layout my_custom_progress_item: its progress bar.
 */
public class MyCustomProgressItemBinding extends ViewDataBinding {
    public final ProgressBar progressBar;

    public MyCustomProgressItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // findViewById gives null when the root has no view with this id.
        this.progressBar = root.findViewById(R.id.progressBar);
    }
}
