/*
 * Maps a data-binding layout id and root view tag to a binding class for the one layout declared
 * here, and lists the base adapters mapper as a dependency. getDataBinder turns the global layout
 * id into a local constant, checks the root view's tag, then builds the binding. getLayoutId and
 * convertBrIdToString do reverse lookups from small static tables.
 */
package com.briretec.debug_tools;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretec.debug_tools.databinding.AhDebugToolsActivityDevSimpleSettingsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for unknown keys, which marks a
   * layout as not handled here.
   */
  private static final int LAYOUT_AHDEBUGTOOLSACTIVITYDEVSIMPLESETTINGS = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ah_debug_tools_activity_dev_simple_settings, LAYOUT_AHDEBUGTOOLSACTIVITYDEVSIMPLESETTINGS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // The root view must carry a tag, which identifies the layout variant that was inflated.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_AHDEBUGTOOLSACTIVITYDEVSIMPLESETTINGS: {
          // Only the _0 variant tag is accepted. Any other tag for this layout throws instead of
          // returning null.
          if ("layout/ah_debug_tools_activity_dev_simple_settings_0".equals(tag)) {
            return new AhDebugToolsActivityDevSimpleSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ah_debug_tools_activity_dev_simple_settings is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The multi-root form only checks the first view's tag, then returns null for every layout.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unknown tags map to 0, the same not-found value used by the layout lookup.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is returned so its mappings are consulted alongside this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Binding id 0 names the _all property.
      sKeys.put(0, "_all");
    }

    private InnerBrLookup() {
    }
  }

  static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/ah_debug_tools_activity_dev_simple_settings_0", R.layout.ah_debug_tools_activity_dev_simple_settings);
    }

    private InnerLayoutIdLookup() {
    }
  }
}
