package com.ralrivik;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.databinding.ActivityAsyncMessageNewBindingImpl;
import com.ralrivik.databinding.ActivityAsyncMessagesListBindingImpl;
import com.ralrivik.databinding.ActivityAsyncMessagesOperationErrorBindingImpl;
import com.ralrivik.databinding.ActivityMessagesLayoutBindingImpl;
import com.ralrivik.databinding.ActivityMessagesNewBindingImpl;
import com.ralrivik.databinding.ActivityQmessageAsyncDetailBindingImpl;
import com.ralrivik.databinding.ActivityQmessageAsyncListBindingImpl;
import com.ralrivik.databinding.ActivityQmessageAsyncNewBindingImpl;
import com.ralrivik.databinding.ActivityQmessageAsyncNewVoiceBindingImpl;
import com.ralrivik.databinding.DialogQmessageAsyncVoiceBindingImpl;
import com.ralrivik.databinding.DialogQmessageFiltersBindingImpl;
import com.ralrivik.databinding.DialogQmessageInfoBindingImpl;
import com.ralrivik.databinding.ItemMessagesAsyncBindingImpl;
import com.ralrivik.databinding.ItemMessagesAsyncErrorBindingImpl;
import com.ralrivik.databinding.ItemMessagesHeaderBindingImpl;
import com.ralrivik.databinding.ItemQmessageAsyncDetailDialogBindingImpl;
import com.ralrivik.databinding.ItemQmessagesAsyncBindingImpl;
import com.ralrivik.databinding.QmessageAsyncDetailDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the messages module's layout resource ids to their binding classes, and maps binding tags
 * and BR ids back to names. The app's mapper lists this one among its dependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_ACTIVITYASYNCMESSAGENEW = 1;

  private static final int LAYOUT_ACTIVITYASYNCMESSAGESLIST = 2;

  private static final int LAYOUT_ACTIVITYASYNCMESSAGESOPERATIONERROR = 3;

  private static final int LAYOUT_ACTIVITYMESSAGESLAYOUT = 4;

  private static final int LAYOUT_ACTIVITYMESSAGESNEW = 5;

  private static final int LAYOUT_ACTIVITYQMESSAGEASYNCDETAIL = 6;

  private static final int LAYOUT_ACTIVITYQMESSAGEASYNCLIST = 7;

  private static final int LAYOUT_ACTIVITYQMESSAGEASYNCNEW = 8;

  private static final int LAYOUT_ACTIVITYQMESSAGEASYNCNEWVOICE = 9;

  private static final int LAYOUT_DIALOGQMESSAGEASYNCVOICE = 10;

  private static final int LAYOUT_DIALOGQMESSAGEFILTERS = 11;

  private static final int LAYOUT_DIALOGQMESSAGEINFO = 12;

  private static final int LAYOUT_ITEMMESSAGESASYNC = 13;

  private static final int LAYOUT_ITEMMESSAGESASYNCERROR = 14;

  private static final int LAYOUT_ITEMMESSAGESHEADER = 15;

  private static final int LAYOUT_ITEMQMESSAGEASYNCDETAILDIALOG = 16;

  private static final int LAYOUT_ITEMQMESSAGESASYNC = 17;

  private static final int LAYOUT_QMESSAGEASYNCDETAILDIALOG = 18;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrivik.R.layout.activity_async_message_new, LAYOUT_ACTIVITYASYNCMESSAGENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrivik.R.layout.activity_async_messages_list, LAYOUT_ACTIVITYASYNCMESSAGESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrivik.R.layout.activity_async_messages_operation_error, LAYOUT_ACTIVITYASYNCMESSAGESOPERATIONERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrivik.R.layout.activity_messages_layout, LAYOUT_ACTIVITYMESSAGESLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrivik.R.layout.activity_messages_new, LAYOUT_ACTIVITYMESSAGESNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrivik.R.layout.activity_qmessage_async_detail, LAYOUT_ACTIVITYQMESSAGEASYNCDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrivik.R.layout.activity_qmessage_async_list, LAYOUT_ACTIVITYQMESSAGEASYNCLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrivik.R.layout.activity_qmessage_async_new, LAYOUT_ACTIVITYQMESSAGEASYNCNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrivik.R.layout.activity_qmessage_async_new_voice, LAYOUT_ACTIVITYQMESSAGEASYNCNEWVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrivik.R.layout.dialog_qmessage_async_voice, LAYOUT_DIALOGQMESSAGEASYNCVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrivik.R.layout.dialog_qmessage_filters, LAYOUT_DIALOGQMESSAGEFILTERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrivik.R.layout.dialog_qmessage_info, LAYOUT_DIALOGQMESSAGEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrivik.R.layout.item_messages_async, LAYOUT_ITEMMESSAGESASYNC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrivik.R.layout.item_messages_async_error, LAYOUT_ITEMMESSAGESASYNCERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrivik.R.layout.item_messages_header, LAYOUT_ITEMMESSAGESHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrivik.R.layout.item_qmessage_async_detail_dialog, LAYOUT_ITEMQMESSAGEASYNCDETAILDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrivik.R.layout.item_qmessages_async, LAYOUT_ITEMQMESSAGESASYNC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralrivik.R.layout.qmessage_async_detail_dialog, LAYOUT_QMESSAGEASYNCDETAILDIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYASYNCMESSAGENEW: {
          if ("layout/activity_async_message_new_0".equals(tag)) {
            return new ActivityAsyncMessageNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_async_message_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYASYNCMESSAGESLIST: {
          if ("layout/activity_async_messages_list_0".equals(tag)) {
            return new ActivityAsyncMessagesListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_async_messages_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYASYNCMESSAGESOPERATIONERROR: {
          if ("layout/activity_async_messages_operation_error_0".equals(tag)) {
            return new ActivityAsyncMessagesOperationErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_async_messages_operation_error is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGESLAYOUT: {
          if ("layout/activity_messages_layout_0".equals(tag)) {
            return new ActivityMessagesLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_messages_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGESNEW: {
          if ("layout/activity_messages_new_0".equals(tag)) {
            return new ActivityMessagesNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_messages_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQMESSAGEASYNCDETAIL: {
          if ("layout/activity_qmessage_async_detail_0".equals(tag)) {
            return new ActivityQmessageAsyncDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qmessage_async_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQMESSAGEASYNCLIST: {
          if ("layout/activity_qmessage_async_list_0".equals(tag)) {
            return new ActivityQmessageAsyncListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qmessage_async_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQMESSAGEASYNCNEW: {
          if ("layout/activity_qmessage_async_new_0".equals(tag)) {
            return new ActivityQmessageAsyncNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qmessage_async_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQMESSAGEASYNCNEWVOICE: {
          if ("layout/activity_qmessage_async_new_voice_0".equals(tag)) {
            return new ActivityQmessageAsyncNewVoiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qmessage_async_new_voice is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGQMESSAGEASYNCVOICE: {
          if ("layout/dialog_qmessage_async_voice_0".equals(tag)) {
            return new DialogQmessageAsyncVoiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_qmessage_async_voice is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGQMESSAGEFILTERS: {
          if ("layout/dialog_qmessage_filters_0".equals(tag)) {
            return new DialogQmessageFiltersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_qmessage_filters is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGQMESSAGEINFO: {
          if ("layout/dialog_qmessage_info_0".equals(tag)) {
            return new DialogQmessageInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_qmessage_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGESASYNC: {
          if ("layout/item_messages_async_0".equals(tag)) {
            return new ItemMessagesAsyncBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_messages_async is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGESASYNCERROR: {
          if ("layout/item_messages_async_error_0".equals(tag)) {
            return new ItemMessagesAsyncErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_messages_async_error is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGESHEADER: {
          if ("layout/item_messages_header_0".equals(tag)) {
            return new ItemMessagesHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_messages_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMQMESSAGEASYNCDETAILDIALOG: {
          if ("layout/item_qmessage_async_detail_dialog_0".equals(tag)) {
            return new ItemQmessageAsyncDetailDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_qmessage_async_detail_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMQMESSAGESASYNC: {
          if ("layout/item_qmessages_async_0".equals(tag)) {
            return new ItemQmessagesAsyncBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_qmessages_async is invalid. Received: " + tag);
        }
        case  LAYOUT_QMESSAGEASYNCDETAILDIALOG: {
          if ("layout/qmessage_async_detail_dialog_0".equals(tag)) {
            return new QmessageAsyncDetailDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for qmessage_async_detail_dialog is invalid. Received: " + tag);
        }
      }
    }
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
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dornevan.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(70);

    static {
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
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/activity_async_message_new_0", com.ralrivik.R.layout.activity_async_message_new);
      sKeys.put("layout/activity_async_messages_list_0", com.ralrivik.R.layout.activity_async_messages_list);
      sKeys.put("layout/activity_async_messages_operation_error_0", com.ralrivik.R.layout.activity_async_messages_operation_error);
      sKeys.put("layout/activity_messages_layout_0", com.ralrivik.R.layout.activity_messages_layout);
      sKeys.put("layout/activity_messages_new_0", com.ralrivik.R.layout.activity_messages_new);
      sKeys.put("layout/activity_qmessage_async_detail_0", com.ralrivik.R.layout.activity_qmessage_async_detail);
      sKeys.put("layout/activity_qmessage_async_list_0", com.ralrivik.R.layout.activity_qmessage_async_list);
      sKeys.put("layout/activity_qmessage_async_new_0", com.ralrivik.R.layout.activity_qmessage_async_new);
      sKeys.put("layout/activity_qmessage_async_new_voice_0", com.ralrivik.R.layout.activity_qmessage_async_new_voice);
      sKeys.put("layout/dialog_qmessage_async_voice_0", com.ralrivik.R.layout.dialog_qmessage_async_voice);
      sKeys.put("layout/dialog_qmessage_filters_0", com.ralrivik.R.layout.dialog_qmessage_filters);
      sKeys.put("layout/dialog_qmessage_info_0", com.ralrivik.R.layout.dialog_qmessage_info);
      sKeys.put("layout/item_messages_async_0", com.ralrivik.R.layout.item_messages_async);
      sKeys.put("layout/item_messages_async_error_0", com.ralrivik.R.layout.item_messages_async_error);
      sKeys.put("layout/item_messages_header_0", com.ralrivik.R.layout.item_messages_header);
      sKeys.put("layout/item_qmessage_async_detail_dialog_0", com.ralrivik.R.layout.item_qmessage_async_detail_dialog);
      sKeys.put("layout/item_qmessages_async_0", com.ralrivik.R.layout.item_qmessages_async);
      sKeys.put("layout/qmessage_async_detail_dialog_0", com.ralrivik.R.layout.qmessage_async_detail_dialog);
    }
  }
}
