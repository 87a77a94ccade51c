/*
 * Maps layout resources to their data-binding classes for three layouts: my_custom_progress_item,
 * proggress_view and watcface_list_item. A layout resource id is first turned into a local number
 * from 1 to 3. A view's root tag must then match that layout's tag string before its binding
 * object is built. getLayoutId goes the other way, from tag to resource id. Binding-variable ids
 * are turned back into names through BrIdLookup. Requests the mapper does not handle go to the
 * base-adapters mapper returned by collectDependencies.
 */
package dev.galrolor.gts_watchface;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bottomsheet.databinding.MyCustomProgressItemBinding;
import app.bottomsheet.databinding.ProggressViewBinding;
import app.bottomsheet.databinding.WatcfaceListItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_MYCUSTOMPROGRESSITEM = 1;

  private static final int LAYOUT_PROGGRESSVIEW = 2;

  private static final int LAYOUT_WATCFACELISTITEM = 3;

  /**
   * Holds the resource-id to local-number mapping, filled once in the static block below;
   * SparseIntArray.get yields 0 for an unknown resource id, which is why 0 is kept free of the
   * local numbers.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_custom_progress_item, LAYOUT_MYCUSTOMPROGRESSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.proggress_view, LAYOUT_PROGGRESSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watcface_list_item, LAYOUT_WATCFACELISTITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized 1 because exactly one dependent mapper is added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 ("_all") is registered, so any other id gives null from the SparseArray.
    String tmpBrId = BrIdLookup.sKeys.get(localId);
    return tmpBrId;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // An unknown layoutId gives 0 here, skipping the tag check and returning null so another
    // mapper can handle it.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MYCUSTOMPROGRESSITEM: {
          // The tag must be the exact string for this layout, e.g. a proggress_view root tagged
          // "layout/proggress_view_0"; any other non-null tag throws instead of binding the wrong
          // class.
          if ("layout/my_custom_progress_item_0".equals(tag)) {
            return new MyCustomProgressItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for my_custom_progress_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PROGGRESSVIEW: {
          if ("layout/proggress_view_0".equals(tag)) {
            return new ProggressViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for proggress_view is invalid. Received: " + tag);
        }
        case  LAYOUT_WATCFACELISTITEM: {
          if ("layout/watcface_list_item_0".equals(tag)) {
            return new WatcfaceListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for watcface_list_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array yields null before views[0] is touched.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; no binding is built from a view array for these
      // layouts, so this overload returns null even for a known layout.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unregistered tags both map to 0, the same "not handled" value used by the lookup
    // above.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class LayoutLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/my_custom_progress_item_0", R.layout.my_custom_progress_item);
      sKeys.put("layout/proggress_view_0", R.layout.proggress_view);
      sKeys.put("layout/watcface_list_item_0", R.layout.watcface_list_item);
    }

    private LayoutLookup() {
    }
  }

  public static class BrIdLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }

    private BrIdLookup() {
    }
  }
}
