package app.bottomsheet.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dev.galrolor.gts_watchface.R;

/**
 * Binding of layout watcface_list_item: the preview image and the title of a watch face.
 */
public class WatcfaceListItemBinding extends ViewDataBinding {
    public final ImageView preview;
    public final TextView title;

    public WatcfaceListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.preview = root.findViewById(R.id.preview);
        this.title = root.findViewById(R.id.title);
    }
}
