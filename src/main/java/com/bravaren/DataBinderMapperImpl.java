/*
 * Turns a layout resource id and the root view inflated from it into the generated binding class
 * for that layout, and maps binding tags and BR ids back to names, for the layouts of this module.
 * getDataBinder first translates the R.layout id into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag against the expected tag string
 * before constructing the binding. getLayoutId runs the other way, from a tag to the R.layout id,
 * through InnerLayoutIdLookup, and convertBrIdToString reads BR names from InnerBrLookup. The
 * lookup tables are static and filled once in static initialisers, so every instance shares them.
 * collectDependencies names two further mappers that serve layouts outside this module.
 */
package com.bravaren;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravaren.databinding.ActivityBaseLoginBindingImpl;
import com.bravaren.databinding.ActivityContainersFlatChooserBindingImpl;
import com.bravaren.databinding.ActivityHelpForCountryBindingImpl;
import com.bravaren.databinding.BottomSheetBaseBindingImpl;
import com.bravaren.databinding.ClockFragmentBindingImpl;
import com.bravaren.databinding.DashboardActivityBaseBindingImpl;
import com.bravaren.databinding.DashboardActivityConfigurationBaseBindingImpl;
import com.bravaren.databinding.DashboardConfigTestBindingImpl;
import com.bravaren.databinding.DashboardFragmentConnectivityStatusBindingImpl;
import com.bravaren.databinding.DashboardFragmentDefault1BindingImpl;
import com.bravaren.databinding.DashboardFragmentDefault1BindingSw600dpImpl;
import com.bravaren.databinding.DashboardFragmentHardwareResourcesBindingImpl;
import com.bravaren.databinding.DashboardFragmentSystemInfoBindingImpl;
import com.bravaren.databinding.DashboardFragmentSystemInfoItemBindingImpl;
import com.bravaren.databinding.DashboardFragmentTestBindingImpl;
import com.bravaren.databinding.DashboardFragmentTrackerBindingImpl;
import com.bravaren.databinding.DashboardItemConfigBindingImpl;
import com.bravaren.databinding.DashboardItemConfigNewPartBindingImpl;
import com.bravaren.databinding.DashboardPopupConfigNewPartBindingImpl;
import com.bravaren.databinding.DialogBaseBindingImpl;
import com.bravaren.databinding.FragmentInternetStateBindingImpl;
import com.bravaren.databinding.ItemActivityContainersFlatChooserBindingImpl;
import com.bravaren.databinding.ItemActivityHelpForCountryBindingImpl;
import com.bravaren.databinding.PopupNetworkStateLabelsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the UI library's layout resource ids to their binding classes, and maps binding tags and BR
 * ids back to names. The app's mapper lists this one among its dependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout numbers run from 1 to 23 without gaps, and none is 0, because SparseIntArray.get
   * answers 0 for a missing key and getDataBinder reads 0 as "not a layout of this module". A new
   * layout needs a new unused number, a put in the static block below, a case in the switch and a
   * tag in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYBASELOGIN = 1;

  private static final int LAYOUT_ACTIVITYCONTAINERSFLATCHOOSER = 2;

  private static final int LAYOUT_ACTIVITYHELPFORCOUNTRY = 3;

  private static final int LAYOUT_BOTTOMSHEETBASE = 4;

  private static final int LAYOUT_CLOCKFRAGMENT = 5;

  private static final int LAYOUT_DASHBOARDACTIVITYBASE = 6;

  private static final int LAYOUT_DASHBOARDACTIVITYCONFIGURATIONBASE = 7;

  private static final int LAYOUT_DASHBOARDCONFIGTEST = 8;

  private static final int LAYOUT_DASHBOARDFRAGMENTCONNECTIVITYSTATUS = 9;

  private static final int LAYOUT_DASHBOARDFRAGMENTDEFAULT1 = 10;

  private static final int LAYOUT_DASHBOARDFRAGMENTHARDWARERESOURCES = 11;

  private static final int LAYOUT_DASHBOARDFRAGMENTSYSTEMINFO = 12;

  private static final int LAYOUT_DASHBOARDFRAGMENTSYSTEMINFOITEM = 13;

  private static final int LAYOUT_DASHBOARDFRAGMENTTEST = 14;

  private static final int LAYOUT_DASHBOARDFRAGMENTTRACKER = 15;

  private static final int LAYOUT_DASHBOARDITEMCONFIG = 16;

  private static final int LAYOUT_DASHBOARDITEMCONFIGNEWPART = 17;

  private static final int LAYOUT_DASHBOARDPOPUPCONFIGNEWPART = 18;

  private static final int LAYOUT_DIALOGBASE = 19;

  private static final int LAYOUT_FRAGMENTINTERNETSTATE = 20;

  private static final int LAYOUT_ITEMACTIVITYCONTAINERSFLATCHOOSER = 21;

  private static final int LAYOUT_ITEMACTIVITYHELPFORCOUNTRY = 22;

  private static final int LAYOUT_POPUPNETWORKSTATELABELS = 23;

  /**
   * Keyed by R.layout id and valued by the local numbers above; the initial capacity 23 matches
   * the number of puts, one per layout. Turning an arbitrary resource id into a dense small number
   * lets the switch in getDataBinder pick its case by constant.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // Each put ties one layout's R.layout id to its local number. The two must name the same
    // layout, or getDataBinder will compare the view's tag with another layout's tag string and
    // throw.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.activity_base_login, LAYOUT_ACTIVITYBASELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.activity_containers_flat_chooser, LAYOUT_ACTIVITYCONTAINERSFLATCHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.activity_help_for_country, LAYOUT_ACTIVITYHELPFORCOUNTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.bottom_sheet_base, LAYOUT_BOTTOMSHEETBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.clock_fragment, LAYOUT_CLOCKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.dashboard_activity_base, LAYOUT_DASHBOARDACTIVITYBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.dashboard_activity_configuration_base, LAYOUT_DASHBOARDACTIVITYCONFIGURATIONBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.dashboard_config_test, LAYOUT_DASHBOARDCONFIGTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.dashboard_fragment_connectivity_status, LAYOUT_DASHBOARDFRAGMENTCONNECTIVITYSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.dashboard_fragment_default1, LAYOUT_DASHBOARDFRAGMENTDEFAULT1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.dashboard_fragment_hardware_resources, LAYOUT_DASHBOARDFRAGMENTHARDWARERESOURCES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.dashboard_fragment_system_info, LAYOUT_DASHBOARDFRAGMENTSYSTEMINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.dashboard_fragment_system_info_item, LAYOUT_DASHBOARDFRAGMENTSYSTEMINFOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.dashboard_fragment_test, LAYOUT_DASHBOARDFRAGMENTTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.dashboard_fragment_tracker, LAYOUT_DASHBOARDFRAGMENTTRACKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.dashboard_item_config, LAYOUT_DASHBOARDITEMCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.dashboard_item_config_new_part, LAYOUT_DASHBOARDITEMCONFIGNEWPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.dashboard_popup_config_new_part, LAYOUT_DASHBOARDPOPUPCONFIGNEWPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.dialog_base, LAYOUT_DIALOGBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.fragment_internet_state, LAYOUT_FRAGMENTINTERNETSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.item_activity_containers_flat_chooser, LAYOUT_ITEMACTIVITYCONTAINERSFLATCHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.item_activity_help_for_country, LAYOUT_ITEMACTIVITYHELPFORCOUNTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravaren.R.layout.popup_network_state_labels, LAYOUT_POPUPNETWORKSTATELABELS);
  }

  /**
   * Builds the binding for a single inflated root view: translate layoutId, demand a tag, then
   * match that tag to the layout's expected tag string and construct the matching binding class
   * with the given component. Returns null for a layoutId this module does not list, and throws
   * when the view belongs to a listed layout but carries no tag or the wrong one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Worked case: for R.layout.dialog_base the lookup yields 19, the switch reaches
    // LAYOUT_DIALOGBASE, and a root view tagged "layout/dialog_base_0" produces a
    // DialogBaseBindingImpl. An id not in the table yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive numbers are local layouts; 0 skips everything and falls through to the null at
    // the end, so the tag of a foreign layout's view is never read.
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known to be local, and a null tag is a hard error
      // rather than a miss, so the caller gets an exception instead of null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a binding or throws, so no case falls through into the next; a
      // local number without a case would leave the switch and reach the final null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBASELOGIN: {
          // The constant string is the receiver of equals, so a tag that is not a String, or a
          // String with other text, simply counts as a mismatch and leads to the throw below.
          if ("layout/activity_base_login_0".equals(tag)) {
            return new ActivityBaseLoginBindingImpl(component, view);
          }
          // The message carries the received tag, which shows whether the view came from another
          // layout or from a layout variant whose tag has no branch here.
          throw new IllegalArgumentException("The tag for activity_base_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTAINERSFLATCHOOSER: {
          if ("layout/activity_containers_flat_chooser_0".equals(tag)) {
            return new ActivityContainersFlatChooserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_containers_flat_chooser is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHELPFORCOUNTRY: {
          if ("layout/activity_help_for_country_0".equals(tag)) {
            return new ActivityHelpForCountryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_help_for_country is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETBASE: {
          if ("layout/bottom_sheet_base_0".equals(tag)) {
            return new BottomSheetBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_base is invalid. Received: " + tag);
        }
        case  LAYOUT_CLOCKFRAGMENT: {
          if ("layout/clock_fragment_0".equals(tag)) {
            return new ClockFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for clock_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDACTIVITYBASE: {
          if ("layout/dashboard_activity_base_0".equals(tag)) {
            return new DashboardActivityBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_activity_base is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDACTIVITYCONFIGURATIONBASE: {
          if ("layout/dashboard_activity_configuration_base_0".equals(tag)) {
            return new DashboardActivityConfigurationBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_activity_configuration_base is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDCONFIGTEST: {
          if ("layout/dashboard_config_test_0".equals(tag)) {
            return new DashboardConfigTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_config_test is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDFRAGMENTCONNECTIVITYSTATUS: {
          if ("layout/dashboard_fragment_connectivity_status_0".equals(tag)) {
            return new DashboardFragmentConnectivityStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_fragment_connectivity_status is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDFRAGMENTDEFAULT1: {
          // The sw600dp and default variants share one R.layout id; the tag picks the class.
          if ("layout-sw600dp/dashboard_fragment_default1_0".equals(tag)) {
            // The two tags differ, so the order of these two tests does not change the result; a
            // view whose tag matches neither variant reaches the throw below.
            return new DashboardFragmentDefault1BindingSw600dpImpl(component, view);
          }
          if ("layout/dashboard_fragment_default1_0".equals(tag)) {
            return new DashboardFragmentDefault1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_fragment_default1 is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDFRAGMENTHARDWARERESOURCES: {
          if ("layout/dashboard_fragment_hardware_resources_0".equals(tag)) {
            return new DashboardFragmentHardwareResourcesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_fragment_hardware_resources is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDFRAGMENTSYSTEMINFO: {
          if ("layout/dashboard_fragment_system_info_0".equals(tag)) {
            return new DashboardFragmentSystemInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_fragment_system_info is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDFRAGMENTSYSTEMINFOITEM: {
          if ("layout/dashboard_fragment_system_info_item_0".equals(tag)) {
            return new DashboardFragmentSystemInfoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_fragment_system_info_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDFRAGMENTTEST: {
          if ("layout/dashboard_fragment_test_0".equals(tag)) {
            return new DashboardFragmentTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_fragment_test is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDFRAGMENTTRACKER: {
          if ("layout/dashboard_fragment_tracker_0".equals(tag)) {
            return new DashboardFragmentTrackerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_fragment_tracker is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDITEMCONFIG: {
          if ("layout/dashboard_item_config_0".equals(tag)) {
            return new DashboardItemConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_item_config is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDITEMCONFIGNEWPART: {
          if ("layout/dashboard_item_config_new_part_0".equals(tag)) {
            return new DashboardItemConfigNewPartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_item_config_new_part is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDPOPUPCONFIGNEWPART: {
          if ("layout/dashboard_popup_config_new_part_0".equals(tag)) {
            return new DashboardPopupConfigNewPartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_popup_config_new_part is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBASE: {
          if ("layout/dialog_base_0".equals(tag)) {
            return new DialogBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_base is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTERNETSTATE: {
          if ("layout/fragment_internet_state_0".equals(tag)) {
            return new FragmentInternetStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_internet_state is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIVITYCONTAINERSFLATCHOOSER: {
          if ("layout/item_activity_containers_flat_chooser_0".equals(tag)) {
            return new ItemActivityContainersFlatChooserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activity_containers_flat_chooser is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIVITYHELPFORCOUNTRY: {
          if ("layout/item_activity_help_for_country_0".equals(tag)) {
            return new ItemActivityHelpForCountryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activity_help_for_country is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPNETWORKSTATELABELS: {
          if ("layout/popup_network_state_labels_0".equals(tag)) {
            return new PopupNetworkStateLabelsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_network_state_labels is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, or its number has no case;
    // null tells the caller that this mapper has no binding for the layout.
    return null;
  }

  /**
   * The variant for a layout whose root inflates to several views; the tag is taken from the first
   * view only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view method; for a local layout the first view must have a
    // tag, and a null tag throws.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path of this method returns null, whether or not the layout is local; none of the
    // layouts in the switch above gets a binding here.
    return null;
  }

  /**
   * Inverse of the tag check: from a root view's tag string to the R.layout id, through
   * InnerLayoutIdLookup.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 without touching the map; 0 is also the answer for any tag the map does
    // not hold, so callers cannot tell the two cases apart.
    if (tag == null) {
      return 0;
    }
    // Both dashboard_fragment_default1 tags, "layout-sw600dp/dashboard_fragment_default1_0" and
    // "layout/dashboard_fragment_default1_0", return the same R.layout id.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a BR field id into its property name, e.g. 26 into "item" and 69 into "viewModel"; an id
   * outside 0 to 69 gives null, as SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 for the two mappers added below; each call builds new instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Each mapper returned here handles layouts and BR ids of another module, so a merged mapper
    // that adds this one can add these as well.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dornevan.DataBinderMapperImpl());
    return result;
  }

  /**
   * The nested class, and with it the 70-entry table, is initialised only when convertBrIdToString
   * first reads sKeys; class initialisation in the JVM also makes the filled table visible to
   * every thread that reads it.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 70 equals the ids 0 to 69 put below; the keys must stay in step with the BR ids the
     * bindings use.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(70);

    static {
      // Id 0, "_all", is the data-binding id that stands for all properties of an observable at
      // once.
      sKeys.put(0, "_all");
      sKeys.put(1, "assignedText");
      sKeys.put(2, "audioAvailable");
      sKeys.put(3, "backup");
      sKeys.put(4, "byteFormatter");
      sKeys.put(5, "canEdit");
      sKeys.put(6, "clickhandler");
      sKeys.put(7, "dateFormat");
      sKeys.put(8, "dateFormatter");
      sKeys.put(9, "df");
      sKeys.put(10, "equipmentCount");
      sKeys.put(11, "equipmentHistoryCount");
      sKeys.put(12, "errorLive");
      sKeys.put(13, "fleetBar");
      sKeys.put(14, "fragment");
      sKeys.put(15, "handler");
      sKeys.put(16, "hasChilds");
      sKeys.put(17, "hasLogin");
      sKeys.put(18, "hasRecordVoice");
      sKeys.put(19, "isLocked");
      sKeys.put(20, "isMarkedForBackup");
      sKeys.put(21, "isMarkedForRestore");
      sKeys.put(22, "isProcessingLive");
      sKeys.put(23, "isRestoredLive");
      sKeys.put(24, "isSelected");
      sKeys.put(25, "isVoiceEnabled");
      sKeys.put(26, "item");
      sKeys.put(27, "itemDate");
      sKeys.put(28, "itemListener");
      sKeys.put(29, "itemSelectionListener");
      sKeys.put(30, "listener");
      sKeys.put(31, "longClickhandler");
      sKeys.put(32, "message");
      sKeys.put(33, "messageDate");
      sKeys.put(34, "messageDirectionResId");
      sKeys.put(35, "messageSubject");
      sKeys.put(36, "messageSubjectSpanned");
      sKeys.put(37, "notAssignedText");
      sKeys.put(38, "onBackupClick");
      sKeys.put(39, "onDeleteActionRequest");
      sKeys.put(40, "onItemClick");
      sKeys.put(41, "onItemListener");
      sKeys.put(42, "onPieceClick");
      sKeys.put(43, "operationColor");
      sKeys.put(44, "operationTextColor");
      sKeys.put(45, "operationType");
      sKeys.put(46, "partItem");
      sKeys.put(47, "partMapping");
      sKeys.put(48, "partType");
      sKeys.put(49, "piece");
      sKeys.put(50, "priorityDrawable");
      sKeys.put(51, "progressLive");
      sKeys.put(52, "requestBackup");
      sKeys.put(53, "selected");
      sKeys.put(54, "showAll");
      sKeys.put(55, "showStateNetwork");
      sKeys.put(56, "showStateNetworkInternet");
      sKeys.put(57, "showStateNetworkInternetServer");
      sKeys.put(58, "showStateNetworkServer");
      sKeys.put(59, "showStateNotEvenNetwork");
      sKeys.put(60, "showTypeMobile");
      sKeys.put(61, "showTypeNone");
      sKeys.put(62, "showTypeWifi");
      sKeys.put(63, "stateText");
      sKeys.put(64, "text");
      sKeys.put(65, "title");
      sKeys.put(66, "user");
      sKeys.put(67, "userAdmin");
      sKeys.put(68, "value");
      sKeys.put(69, "viewModel");
    }
  }

  /**
   * Holds the tag-to-id table, filled when getLayoutId first reads it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 24 entries for 23 layouts, since dashboard_fragment_default1 has two tags; a layout gets one
     * entry per tag that getDataBinder accepts for it.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(24);

    static {
      sKeys.put("layout/activity_base_login_0", com.bravaren.R.layout.activity_base_login);
      sKeys.put("layout/activity_containers_flat_chooser_0", com.bravaren.R.layout.activity_containers_flat_chooser);
      sKeys.put("layout/activity_help_for_country_0", com.bravaren.R.layout.activity_help_for_country);
      sKeys.put("layout/bottom_sheet_base_0", com.bravaren.R.layout.bottom_sheet_base);
      sKeys.put("layout/clock_fragment_0", com.bravaren.R.layout.clock_fragment);
      sKeys.put("layout/dashboard_activity_base_0", com.bravaren.R.layout.dashboard_activity_base);
      sKeys.put("layout/dashboard_activity_configuration_base_0", com.bravaren.R.layout.dashboard_activity_configuration_base);
      sKeys.put("layout/dashboard_config_test_0", com.bravaren.R.layout.dashboard_config_test);
      sKeys.put("layout/dashboard_fragment_connectivity_status_0", com.bravaren.R.layout.dashboard_fragment_connectivity_status);
      sKeys.put("layout/dashboard_fragment_default1_0", com.bravaren.R.layout.dashboard_fragment_default1);
      // Maps to the same R.layout id as the default tag above it, so getLayoutId cannot tell which
      // variant a view came from; only getDataBinder makes that choice.
      sKeys.put("layout-sw600dp/dashboard_fragment_default1_0", com.bravaren.R.layout.dashboard_fragment_default1);
      sKeys.put("layout/dashboard_fragment_hardware_resources_0", com.bravaren.R.layout.dashboard_fragment_hardware_resources);
      sKeys.put("layout/dashboard_fragment_system_info_0", com.bravaren.R.layout.dashboard_fragment_system_info);
      sKeys.put("layout/dashboard_fragment_system_info_item_0", com.bravaren.R.layout.dashboard_fragment_system_info_item);
      sKeys.put("layout/dashboard_fragment_test_0", com.bravaren.R.layout.dashboard_fragment_test);
      sKeys.put("layout/dashboard_fragment_tracker_0", com.bravaren.R.layout.dashboard_fragment_tracker);
      sKeys.put("layout/dashboard_item_config_0", com.bravaren.R.layout.dashboard_item_config);
      sKeys.put("layout/dashboard_item_config_new_part_0", com.bravaren.R.layout.dashboard_item_config_new_part);
      sKeys.put("layout/dashboard_popup_config_new_part_0", com.bravaren.R.layout.dashboard_popup_config_new_part);
      sKeys.put("layout/dialog_base_0", com.bravaren.R.layout.dialog_base);
      sKeys.put("layout/fragment_internet_state_0", com.bravaren.R.layout.fragment_internet_state);
      sKeys.put("layout/item_activity_containers_flat_chooser_0", com.bravaren.R.layout.item_activity_containers_flat_chooser);
      sKeys.put("layout/item_activity_help_for_country_0", com.bravaren.R.layout.item_activity_help_for_country);
      sKeys.put("layout/popup_network_state_labels_0", com.bravaren.R.layout.popup_network_state_labels);
    }
  }
}
