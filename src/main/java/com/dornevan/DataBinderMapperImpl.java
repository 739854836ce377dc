/*
 * Turns a layout resource id plus an inflated root view into the matching generated binding
 * object, for the data binding library that this mapper extends. A static SparseIntArray first
 * narrows the framework's R.layout id to a local number 1 to 8. A switch on that number then
 * checks that the view's tag is exactly "layout/<name>_0" before it constructs the binding. Two
 * lazily built holder tables answer the reverse questions: the layout id for a tag string, and the
 * name for a small property id. collectDependencies hands back the library's base-adapters mapper
 * alongside this one.
 */
package com.dornevan;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevan.databinding.ActivityQuatenusEventGenerateBindingImpl;
import com.dornevan.databinding.ActivitySecondDisplayBindingImpl;
import com.dornevan.databinding.DialogRemoteControlConfigInstructionsBindingImpl;
import com.dornevan.databinding.DialogRemoteControlInstallInstructionsBindingImpl;
import com.dornevan.databinding.Informationviewrow3BindingImpl;
import com.dornevan.databinding.PopupTextSingleBindingImpl;
import com.dornevan.databinding.PreferenceSearchlist2BindingImpl;
import com.dornevan.databinding.PreferenceSearchlistRow2BindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every lookup table here is static and filled once in a static initializer, so instances carry no
 * state of their own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key; 0 must stay free
   * to mean "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYQUATENUSEVENTGENERATE = 1;

  private static final int LAYOUT_ACTIVITYSECONDDISPLAY = 2;

  private static final int LAYOUT_DIALOGREMOTECONTROLCONFIGINSTRUCTIONS = 3;

  private static final int LAYOUT_DIALOGREMOTECONTROLINSTALLINSTRUCTIONS = 4;

  private static final int LAYOUT_INFORMATIONVIEWROW3 = 5;

  private static final int LAYOUT_POPUPTEXTSINGLE = 6;

  private static final int LAYOUT_PREFERENCESEARCHLIST2 = 7;

  private static final int LAYOUT_PREFERENCESEARCHLISTROW2 = 8;

  /**
   * Maps each R.layout id to its local id; the capacity of 8 matches the eight put calls below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dornevan.R.layout.activity_quatenus_event_generate, LAYOUT_ACTIVITYQUATENUSEVENTGENERATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dornevan.R.layout.activity_second_display, LAYOUT_ACTIVITYSECONDDISPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dornevan.R.layout.dialog_remote_control_config_instructions, LAYOUT_DIALOGREMOTECONTROLCONFIGINSTRUCTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dornevan.R.layout.dialog_remote_control_install_instructions, LAYOUT_DIALOGREMOTECONTROLINSTALLINSTRUCTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dornevan.R.layout.informationviewrow3, LAYOUT_INFORMATIONVIEWROW3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dornevan.R.layout.popup_text_single, LAYOUT_POPUPTEXTSINGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dornevan.R.layout.preference_searchlist_2, LAYOUT_PREFERENCESEARCHLIST2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dornevan.R.layout.preference_searchlist_row_2, LAYOUT_PREFERENCESEARCHLISTROW2);
  }

  /**
   * Returns null when layoutId is not in the table. For a known layout it either builds the
   * binding or throws. Example: R.layout.popup_text_single looks up 6. A view tagged
   * "layout/popup_text_single_0" then yields a PopupTextSingleBindingImpl, while any other tag
   * raises IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero is the lookup's default for an unknown id, so the tag checks below never run for
    // layouts outside this table.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view carries no tag counts as an error rather than a null
      // result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYQUATENUSEVENTGENERATE: {
          // equals is called on the string literal, so a tag that is not a String simply fails the
          // match and reaches the throw below.
          if ("layout/activity_quatenus_event_generate_0".equals(tag)) {
            return new ActivityQuatenusEventGenerateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_quatenus_event_generate is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSECONDDISPLAY: {
          if ("layout/activity_second_display_0".equals(tag)) {
            return new ActivitySecondDisplayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_second_display is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREMOTECONTROLCONFIGINSTRUCTIONS: {
          if ("layout/dialog_remote_control_config_instructions_0".equals(tag)) {
            return new DialogRemoteControlConfigInstructionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_remote_control_config_instructions is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREMOTECONTROLINSTALLINSTRUCTIONS: {
          if ("layout/dialog_remote_control_install_instructions_0".equals(tag)) {
            return new DialogRemoteControlInstallInstructionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_remote_control_install_instructions is invalid. Received: " + tag);
        }
        case  LAYOUT_INFORMATIONVIEWROW3: {
          if ("layout/informationviewrow3_0".equals(tag)) {
            return new Informationviewrow3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for informationviewrow3 is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPTEXTSINGLE: {
          if ("layout/popup_text_single_0".equals(tag)) {
            return new PopupTextSingleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_text_single is invalid. Received: " + tag);
        }
        case  LAYOUT_PREFERENCESEARCHLIST2: {
          if ("layout/preference_searchlist_2_0".equals(tag)) {
            return new PreferenceSearchlist2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for preference_searchlist_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_PREFERENCESEARCHLISTROW2: {
          if ("layout/preference_searchlist_row_2_0".equals(tag)) {
            return new PreferenceSearchlistRow2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for preference_searchlist_row_2 is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids that the lookup table does not know.
    return null;
  }

  /**
   * Returns null for a null or empty array and checks only the first view's tag. The switch has no
   * cases, so a known layout with a tagged first view still ends in null, and one with an untagged
   * first view throws.
   */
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
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverses the tag check. It maps a tag string back to its R.layout id and returns 0 for null or
   * for any unlisted tag. For example, "layout/informationviewrow3_0" gives
   * R.layout.informationviewrow3, while "layout/informationviewrow3_1" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Boxed Integer plus the null test avoids the NullPointerException that unboxing a missing
    // HashMap entry would throw.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name stored for localId, or null when the id is absent, which is SparseArray.get's
   * default. For example, 2 gives "item" and 4 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new one-element list on each call, naming the library's base-adapters mapper as the
   * dependency of this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: its static table is built the first time convertBrIdToString reads sKeys, not
   * when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "handler");
      sKeys.put(2, "item");
      sKeys.put(3, "onItemClick");
    }
  }

  /**
   * Keys must match the tag literals tested in getDataBinder character for character, or
   * getLayoutId and getDataBinder disagree about a layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_quatenus_event_generate_0", com.dornevan.R.layout.activity_quatenus_event_generate);
      sKeys.put("layout/activity_second_display_0", com.dornevan.R.layout.activity_second_display);
      sKeys.put("layout/dialog_remote_control_config_instructions_0", com.dornevan.R.layout.dialog_remote_control_config_instructions);
      sKeys.put("layout/dialog_remote_control_install_instructions_0", com.dornevan.R.layout.dialog_remote_control_install_instructions);
      sKeys.put("layout/informationviewrow3_0", com.dornevan.R.layout.informationviewrow3);
      sKeys.put("layout/popup_text_single_0", com.dornevan.R.layout.popup_text_single);
      sKeys.put("layout/preference_searchlist_2_0", com.dornevan.R.layout.preference_searchlist_2);
      sKeys.put("layout/preference_searchlist_row_2_0", com.dornevan.R.layout.preference_searchlist_row_2);
    }
  }
}
