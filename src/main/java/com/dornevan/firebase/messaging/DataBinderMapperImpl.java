/*
 * Answers the data-binding library's lookups for this module: binder creation, layout tags and the
 * names of binding-variable ids. The id-name table sits in a nested holder class, so the JVM
 * builds it only when convertBrIdToString first touches it. collectDependencies names two further
 * mappers, one from the base adapters library, which serve the binding lookups this one does not.
 */
package com.dornevan.firebase.messaging;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This module has no binding layouts of its own, so every layout lookup yields null or 0; it only
 * names the BR ids of the module.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag yields 0, the same result as an unknown tag, so callers cannot tell the two
    // apart.
    if (tag == null) {
      return 0;
    }
    // The lookup table never receives entries, so any non-null tag also ends at 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for a missing key, so ids outside 0 to 69 return null; e.g. 26
    // gives "item" and 70 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dornevan.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * 70 is the initial capacity, one slot per id from 0 through 69.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(70);

    static {
      // Id 0 names a change of every property at once; the other names follow in alphabetical
      // order with ascending ids.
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

  private static class InnerLayoutIdLookup {
    /**
     * Capacity 0 and no entries, so every tag lookup in getLayoutId misses.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
