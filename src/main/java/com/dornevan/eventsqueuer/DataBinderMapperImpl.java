/*
 * Turns inflated views from three layouts into their binding classes, using a table from layout
 * resource ids to small local numbers and a check of each root view's tag. getLayoutId maps a tag
 * string back to a layout id, convertBrIdToString maps a local property id to its name, and
 * collectDependencies supplies further mappers. The lookup tables are filled once in static
 * initializers and only read afterwards.
 */
package com.dornevan.eventsqueuer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevan.eventsqueuer.databinding.ActivityEqlogBindingImpl;
import com.dornevan.eventsqueuer.databinding.FragmentEqlogActivityBindingImpl;
import com.dornevan.eventsqueuer.databinding.ItemLogRowBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYEQLOG = 1;

  private static final int LAYOUT_FRAGMENTEQLOGACTIVITY = 2;

  private static final int LAYOUT_ITEMLOGROW = 3;

  /**
   * SparseIntArray.get returns 0 for a missing key, which is why the local numbers start at 1: 0
   * then means the layout is not one of these three.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eqlog, LAYOUT_ACTIVITYEQLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_eqlog_activity, LAYOUT_FRAGMENTEQLOGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_log_row, LAYOUT_ITEMLOGROW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the exact "_0" tag is accepted for each layout. A missing tag throws
      // RuntimeException, and any other tag throws IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYEQLOG: {
          if("layout/activity_eqlog_0".equals(tag)) {
            return new ActivityEqlogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_eqlog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEQLOGACTIVITY: {
          if("layout/fragment_eqlog_activity_0".equals(tag)) {
            return new FragmentEqlogActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_eqlog_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOGROW: {
          if("layout/item_log_row_0".equals(tag)) {
            return new ItemLogRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_log_row is invalid. Received: " + tag);
        }
      }
    }
    // A layout absent from the table returns null instead of throwing.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so after the null and tag checks this overload returns null for
      // every input, the three layouts above included.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Tags are matched exactly in the HashMap, and a null or unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside 0 to 4, so an unknown property id yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Adds the base adapters library's mapper and the com.dornevan module's mapper, so their layouts
    // resolve alongside these.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dornevan.DataBinderMapperImpl());
    return result;
  }

  /**
   * As nested holder classes, these tables are built only when first read, on the first call to
   * the method that uses them.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "handler");
      sKeys.put(2, "item");
      sKeys.put(3, "onItemClick");
      sKeys.put(4, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_eqlog_0", R.layout.activity_eqlog);
      sKeys.put("layout/fragment_eqlog_activity_0", R.layout.fragment_eqlog_activity);
      sKeys.put("layout/item_log_row_0", R.layout.item_log_row);
    }
  }
}
