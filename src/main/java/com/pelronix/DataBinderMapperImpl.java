/*
 * Maps Android layout resource ids and root view tags to the concrete ViewDataBinding classes for
 * this module's layouts, and names its binding variable ids. A lookup first turns the framework
 * layout id into a small local number through INTERNAL_LAYOUT_ID_LOOKUP. It then switches on that
 * number and checks the root view's tag string before constructing the matching binding class.
 * getLayoutId runs the reverse path, turning a tag string back into a layout resource id through a
 * second table, and convertBrIdToString turns a variable id into its name. The three tables are
 * static, filled once in static initializers and only read afterwards, while collectDependencies
 * hands back six other mappers that the data binding library can consult alongside this one.
 */
package com.pelronix;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelronix.databinding.ActivityBackupBindingImpl;
import com.pelronix.databinding.ActivityBackupRestoreBindingImpl;
import com.pelronix.databinding.ActivityBackupRestoreListBindingImpl;
import com.pelronix.databinding.ActivityEquipmentsBindingImpl;
import com.pelronix.databinding.ActivityPayRollHistoryBindingImpl;
import com.pelronix.databinding.ActivityUserEquipmentHistoryItemBindingImpl;
import com.pelronix.databinding.ActivityUserEquipmentItemBindingImpl;
import com.pelronix.databinding.ActivityUserEquipmentsBindingImpl;
import com.pelronix.databinding.ActivityUserEquipmentsHistoryBindingImpl;
import com.pelronix.databinding.ActivityUserStatesConfirmSuccessBindingImpl;
import com.pelronix.databinding.ActivityUserStatesConfirmUnsuccessBindingImpl;
import com.pelronix.databinding.DialogBackupBiometricDataBackupDayBindingImpl;
import com.pelronix.databinding.DialogBackupBiometricDataBackupDropboxTimeOfDayBindingImpl;
import com.pelronix.databinding.DialogBackupBiometricDataDropboxBindingImpl;
import com.pelronix.databinding.DialogEquipmentGroupBindingImpl;
import com.pelronix.databinding.DialogPayrollDetailBindingImpl;
import com.pelronix.databinding.DialogRestoreBiometricDataBackupDropboxBindingImpl;
import com.pelronix.databinding.DialogRestoreFileCollisionBindingImpl;
import com.pelronix.databinding.FragmentEditAbsenceGuidedAbsenceDateStartBindingImpl;
import com.pelronix.databinding.FragmentEditAbsenceGuidedAbsenceDateStartBindingLandImpl;
import com.pelronix.databinding.FragmentFormEquipmentBindingImpl;
import com.pelronix.databinding.FragmentFormEquipmentDetailsBindingImpl;
import com.pelronix.databinding.FragmentFormEquipmentFotosBindingImpl;
import com.pelronix.databinding.FragmentFormEquipmentFotosItemBindingImpl;
import com.pelronix.databinding.FragmentFormEquipmentGroupItemBindingImpl;
import com.pelronix.databinding.FragmentFormEquipmentUsersBindingImpl;
import com.pelronix.databinding.FragmentFormEquipmentUsersItemBindingImpl;
import com.pelronix.databinding.ItemBackupMetadataDropboxBindingImpl;
import com.pelronix.databinding.ItemBackupPieceBindingImpl;
import com.pelronix.databinding.ItemBackupRestoreBindingImpl;
import com.pelronix.databinding.ItemBackupRestorePieceBindingImpl;
import com.pelronix.databinding.ItemPayrollHistoryBodyBindingImpl;
import com.pelronix.databinding.ItemPayrollHistoryCornerHeaderBindingImpl;
import com.pelronix.databinding.ItemPayrollHistoryLeftHeaderBindingImpl;
import com.pelronix.databinding.ItemPayrollHistoryTopHeaderBindingImpl;
import com.pelronix.databinding.ItemRestorePieceBindingImpl;
import com.pelronix.databinding.ItemTextBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each public method overrides the androidx DataBinderMapper contract. Returning null or 0 signals
 * that this mapper has no answer for the given id or tag, while a mismatch on one of its own
 * layouts throws instead.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Translates R.layout ids, which are arbitrary resource integers, into the dense local numbers 1
   * to 36 below, so the switch in getDataBinder can use small constant case labels. It is sized
   * for exactly 36 entries, one per put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(36);

  /**
   * Local layout numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing
   * key, so 0 means the layout does not belong to this mapper. Each value must be unique and must
   * match both its entry in the static block and a case label in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYBACKUP = 1;

  private static final int LAYOUT_ACTIVITYBACKUPRESTORE = 2;

  private static final int LAYOUT_ACTIVITYBACKUPRESTORELIST = 3;

  private static final int LAYOUT_ACTIVITYEQUIPMENTS = 4;

  private static final int LAYOUT_ACTIVITYPAYROLLHISTORY = 5;

  private static final int LAYOUT_ACTIVITYUSEREQUIPMENTHISTORYITEM = 6;

  private static final int LAYOUT_ACTIVITYUSEREQUIPMENTITEM = 7;

  private static final int LAYOUT_ACTIVITYUSEREQUIPMENTS = 8;

  private static final int LAYOUT_ACTIVITYUSEREQUIPMENTSHISTORY = 9;

  private static final int LAYOUT_ACTIVITYUSERSTATESCONFIRMSUCCESS = 10;

  private static final int LAYOUT_ACTIVITYUSERSTATESCONFIRMUNSUCCESS = 11;

  private static final int LAYOUT_DIALOGBACKUPBIOMETRICDATABACKUPDAY = 12;

  private static final int LAYOUT_DIALOGBACKUPBIOMETRICDATABACKUPDROPBOXTIMEOFDAY = 13;

  private static final int LAYOUT_DIALOGBACKUPBIOMETRICDATADROPBOX = 14;

  private static final int LAYOUT_DIALOGEQUIPMENTGROUP = 15;

  private static final int LAYOUT_DIALOGPAYROLLDETAIL = 16;

  private static final int LAYOUT_DIALOGRESTOREBIOMETRICDATABACKUPDROPBOX = 17;

  private static final int LAYOUT_DIALOGRESTOREFILECOLLISION = 18;

  private static final int LAYOUT_FRAGMENTEDITABSENCEGUIDEDABSENCEDATESTART = 19;

  private static final int LAYOUT_FRAGMENTFORMEQUIPMENT = 20;

  private static final int LAYOUT_FRAGMENTFORMEQUIPMENTDETAILS = 21;

  private static final int LAYOUT_FRAGMENTFORMEQUIPMENTFOTOS = 22;

  private static final int LAYOUT_FRAGMENTFORMEQUIPMENTFOTOSITEM = 23;

  private static final int LAYOUT_FRAGMENTFORMEQUIPMENTGROUPITEM = 24;

  private static final int LAYOUT_FRAGMENTFORMEQUIPMENTUSERS = 25;

  private static final int LAYOUT_FRAGMENTFORMEQUIPMENTUSERSITEM = 26;

  private static final int LAYOUT_ITEMBACKUPMETADATADROPBOX = 27;

  private static final int LAYOUT_ITEMBACKUPPIECE = 28;

  private static final int LAYOUT_ITEMBACKUPRESTORE = 29;

  private static final int LAYOUT_ITEMBACKUPRESTOREPIECE = 30;

  private static final int LAYOUT_ITEMPAYROLLHISTORYBODY = 31;

  private static final int LAYOUT_ITEMPAYROLLHISTORYCORNERHEADER = 32;

  private static final int LAYOUT_ITEMPAYROLLHISTORYLEFTHEADER = 33;

  private static final int LAYOUT_ITEMPAYROLLHISTORYTOPHEADER = 34;

  private static final int LAYOUT_ITEMRESTOREPIECE = 35;

  private static final int LAYOUT_ITEMTEXT = 36;

  static {
    // Runs once when the class is initialized, before any lookup can read the table. The landscape
    // and default variants of fragment_edit_absence_guided_absence_date_start share one R.layout
    // id, so a single entry covers both, and the view tag decides between them later.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.activity_backup, LAYOUT_ACTIVITYBACKUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.activity_backup_restore, LAYOUT_ACTIVITYBACKUPRESTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.activity_backup_restore_list, LAYOUT_ACTIVITYBACKUPRESTORELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.activity_equipments, LAYOUT_ACTIVITYEQUIPMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.activity_pay_roll_history, LAYOUT_ACTIVITYPAYROLLHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.activity_user_equipment_history_item, LAYOUT_ACTIVITYUSEREQUIPMENTHISTORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.activity_user_equipment_item, LAYOUT_ACTIVITYUSEREQUIPMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.activity_user_equipments, LAYOUT_ACTIVITYUSEREQUIPMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.activity_user_equipments_history, LAYOUT_ACTIVITYUSEREQUIPMENTSHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.activity_user_states_confirm_success, LAYOUT_ACTIVITYUSERSTATESCONFIRMSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.activity_user_states_confirm_unsuccess, LAYOUT_ACTIVITYUSERSTATESCONFIRMUNSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.dialog_backup_biometric_data_backup_day, LAYOUT_DIALOGBACKUPBIOMETRICDATABACKUPDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.dialog_backup_biometric_data_backup_dropbox_time_of_day, LAYOUT_DIALOGBACKUPBIOMETRICDATABACKUPDROPBOXTIMEOFDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.dialog_backup_biometric_data_dropbox, LAYOUT_DIALOGBACKUPBIOMETRICDATADROPBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.dialog_equipment_group, LAYOUT_DIALOGEQUIPMENTGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.dialog_payroll_detail, LAYOUT_DIALOGPAYROLLDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.dialog_restore_biometric_data_backup_dropbox, LAYOUT_DIALOGRESTOREBIOMETRICDATABACKUPDROPBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.dialog_restore_file_collision, LAYOUT_DIALOGRESTOREFILECOLLISION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.fragment_edit_absence_guided_absence_date_start, LAYOUT_FRAGMENTEDITABSENCEGUIDEDABSENCEDATESTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.fragment_form_equipment, LAYOUT_FRAGMENTFORMEQUIPMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.fragment_form_equipment_details, LAYOUT_FRAGMENTFORMEQUIPMENTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.fragment_form_equipment_fotos, LAYOUT_FRAGMENTFORMEQUIPMENTFOTOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.fragment_form_equipment_fotos_item, LAYOUT_FRAGMENTFORMEQUIPMENTFOTOSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.fragment_form_equipment_group_item, LAYOUT_FRAGMENTFORMEQUIPMENTGROUPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.fragment_form_equipment_users, LAYOUT_FRAGMENTFORMEQUIPMENTUSERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.fragment_form_equipment_users_item, LAYOUT_FRAGMENTFORMEQUIPMENTUSERSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.item_backup_metadata_dropbox, LAYOUT_ITEMBACKUPMETADATADROPBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.item_backup_piece, LAYOUT_ITEMBACKUPPIECE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.item_backup_restore, LAYOUT_ITEMBACKUPRESTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.item_backup_restore_piece, LAYOUT_ITEMBACKUPRESTOREPIECE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.item_payroll_history_body, LAYOUT_ITEMPAYROLLHISTORYBODY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.item_payroll_history_corner_header, LAYOUT_ITEMPAYROLLHISTORYCORNERHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.item_payroll_history_left_header, LAYOUT_ITEMPAYROLLHISTORYLEFTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.item_payroll_history_top_header, LAYOUT_ITEMPAYROLLHISTORYTOPHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.item_restore_piece, LAYOUT_ITEMRESTOREPIECE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelronix.R.layout.item_text, LAYOUT_ITEMTEXT);
  }

  /**
   * Builds the binding for a single root view. layoutId must be an R.layout id, and the view's tag
   * must name a variant of that same layout, otherwise an exception is thrown.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: passing R.layout.item_text yields 36 (LAYOUT_ITEMTEXT), while an id for any layout
    // not put in the table yields the SparseIntArray default of 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unknown id skips all work and falls through to the final null, leaving the request to
    // another mapper.
    if(localizedLayoutId > 0) {
      // The root tag records which layout file variant the view was inflated from. It is the only
      // input that tells the landscape and default versions of one layout apart.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to a variant. This therefore fails
      // fast instead of returning null, which would look the same as an unknown layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so no case falls through into the next
      // one.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBACKUP: {
          // Calling equals on the string literal keeps the check working for a non-String tag,
          // which is simply unequal and leads to the exception below. Example: tag
          // "layout/activity_backup_0" builds ActivityBackupBindingImpl, and any other value
          // throws.
          if ("layout/activity_backup_0".equals(tag)) {
            return new ActivityBackupBindingImpl(component, view);
          }
          // A non-matching tag means the view came from a different layout than layoutId claims.
          // The message includes the received tag so the mismatch can be traced.
          throw new IllegalArgumentException("The tag for activity_backup is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBACKUPRESTORE: {
          if ("layout/activity_backup_restore_0".equals(tag)) {
            return new ActivityBackupRestoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_backup_restore is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBACKUPRESTORELIST: {
          if ("layout/activity_backup_restore_list_0".equals(tag)) {
            return new ActivityBackupRestoreListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_backup_restore_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEQUIPMENTS: {
          if ("layout/activity_equipments_0".equals(tag)) {
            return new ActivityEquipmentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_equipments is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYROLLHISTORY: {
          if ("layout/activity_pay_roll_history_0".equals(tag)) {
            return new ActivityPayRollHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay_roll_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSEREQUIPMENTHISTORYITEM: {
          if ("layout/activity_user_equipment_history_item_0".equals(tag)) {
            return new ActivityUserEquipmentHistoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_equipment_history_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSEREQUIPMENTITEM: {
          if ("layout/activity_user_equipment_item_0".equals(tag)) {
            return new ActivityUserEquipmentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_equipment_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSEREQUIPMENTS: {
          if ("layout/activity_user_equipments_0".equals(tag)) {
            return new ActivityUserEquipmentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_equipments is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSEREQUIPMENTSHISTORY: {
          if ("layout/activity_user_equipments_history_0".equals(tag)) {
            return new ActivityUserEquipmentsHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_equipments_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERSTATESCONFIRMSUCCESS: {
          if ("layout/activity_user_states_confirm_success_0".equals(tag)) {
            return new ActivityUserStatesConfirmSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_states_confirm_success is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERSTATESCONFIRMUNSUCCESS: {
          if ("layout/activity_user_states_confirm_unsuccess_0".equals(tag)) {
            return new ActivityUserStatesConfirmUnsuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_states_confirm_unsuccess is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBACKUPBIOMETRICDATABACKUPDAY: {
          if ("layout/dialog_backup_biometric_data_backup_day_0".equals(tag)) {
            return new DialogBackupBiometricDataBackupDayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_backup_biometric_data_backup_day is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBACKUPBIOMETRICDATABACKUPDROPBOXTIMEOFDAY: {
          if ("layout/dialog_backup_biometric_data_backup_dropbox_time_of_day_0".equals(tag)) {
            return new DialogBackupBiometricDataBackupDropboxTimeOfDayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_backup_biometric_data_backup_dropbox_time_of_day is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBACKUPBIOMETRICDATADROPBOX: {
          if ("layout/dialog_backup_biometric_data_dropbox_0".equals(tag)) {
            return new DialogBackupBiometricDataDropboxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_backup_biometric_data_dropbox is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEQUIPMENTGROUP: {
          if ("layout/dialog_equipment_group_0".equals(tag)) {
            return new DialogEquipmentGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_equipment_group is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPAYROLLDETAIL: {
          if ("layout/dialog_payroll_detail_0".equals(tag)) {
            return new DialogPayrollDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_payroll_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRESTOREBIOMETRICDATABACKUPDROPBOX: {
          if ("layout/dialog_restore_biometric_data_backup_dropbox_0".equals(tag)) {
            return new DialogRestoreBiometricDataBackupDropboxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_restore_biometric_data_backup_dropbox is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRESTOREFILECOLLISION: {
          if ("layout/dialog_restore_file_collision_0".equals(tag)) {
            return new DialogRestoreFileCollisionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_restore_file_collision is invalid. Received: " + tag);
        }
        // This layout has two variants sharing one resource id, so the tag is compared against
        // both strings before giving up.
        case  LAYOUT_FRAGMENTEDITABSENCEGUIDEDABSENCEDATESTART: {
          // Tag "layout-land/fragment_edit_absence_guided_absence_date_start_0" selects the
          // landscape binding class, and "layout/..._0" selects the default class on the next
          // check. The two checks test different strings, so swapping their order would not change
          // which class is chosen.
          if ("layout-land/fragment_edit_absence_guided_absence_date_start_0".equals(tag)) {
            return new FragmentEditAbsenceGuidedAbsenceDateStartBindingLandImpl(component, view);
          }
          if ("layout/fragment_edit_absence_guided_absence_date_start_0".equals(tag)) {
            return new FragmentEditAbsenceGuidedAbsenceDateStartBindingImpl(component, view);
          }
          // Only a tag naming neither variant reaches this throw.
          throw new IllegalArgumentException("The tag for fragment_edit_absence_guided_absence_date_start is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORMEQUIPMENT: {
          if ("layout/fragment_form_equipment_0".equals(tag)) {
            return new FragmentFormEquipmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_form_equipment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORMEQUIPMENTDETAILS: {
          if ("layout/fragment_form_equipment_details_0".equals(tag)) {
            return new FragmentFormEquipmentDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_form_equipment_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORMEQUIPMENTFOTOS: {
          if ("layout/fragment_form_equipment_fotos_0".equals(tag)) {
            return new FragmentFormEquipmentFotosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_form_equipment_fotos is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORMEQUIPMENTFOTOSITEM: {
          if ("layout/fragment_form_equipment_fotos_item_0".equals(tag)) {
            return new FragmentFormEquipmentFotosItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_form_equipment_fotos_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORMEQUIPMENTGROUPITEM: {
          if ("layout/fragment_form_equipment_group_item_0".equals(tag)) {
            return new FragmentFormEquipmentGroupItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_form_equipment_group_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORMEQUIPMENTUSERS: {
          if ("layout/fragment_form_equipment_users_0".equals(tag)) {
            return new FragmentFormEquipmentUsersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_form_equipment_users is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORMEQUIPMENTUSERSITEM: {
          if ("layout/fragment_form_equipment_users_item_0".equals(tag)) {
            return new FragmentFormEquipmentUsersItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_form_equipment_users_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBACKUPMETADATADROPBOX: {
          if ("layout/item_backup_metadata_dropbox_0".equals(tag)) {
            return new ItemBackupMetadataDropboxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_backup_metadata_dropbox is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBACKUPPIECE: {
          if ("layout/item_backup_piece_0".equals(tag)) {
            return new ItemBackupPieceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_backup_piece is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBACKUPRESTORE: {
          if ("layout/item_backup_restore_0".equals(tag)) {
            return new ItemBackupRestoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_backup_restore is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBACKUPRESTOREPIECE: {
          if ("layout/item_backup_restore_piece_0".equals(tag)) {
            return new ItemBackupRestorePieceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_backup_restore_piece is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPAYROLLHISTORYBODY: {
          if ("layout/item_payroll_history_body_0".equals(tag)) {
            return new ItemPayrollHistoryBodyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_payroll_history_body is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPAYROLLHISTORYCORNERHEADER: {
          if ("layout/item_payroll_history_corner_header_0".equals(tag)) {
            return new ItemPayrollHistoryCornerHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_payroll_history_corner_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPAYROLLHISTORYLEFTHEADER: {
          if ("layout/item_payroll_history_left_header_0".equals(tag)) {
            return new ItemPayrollHistoryLeftHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_payroll_history_left_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPAYROLLHISTORYTOPHEADER: {
          if ("layout/item_payroll_history_top_header_0".equals(tag)) {
            return new ItemPayrollHistoryTopHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_payroll_history_top_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRESTOREPIECE: {
          if ("layout/item_restore_piece_0".equals(tag)) {
            return new ItemRestorePieceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_restore_piece is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTEXT: {
          if ("layout/item_text_0".equals(tag)) {
            return new ItemTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_text is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every known id
    // either returns a binding or throws inside the switch.
    return null;
  }

  /**
   * Overload for a layout whose content resolves to several root views. Only the first view's tag
   * is read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, since that read would otherwise
    // throw.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view overload, so unknown ids skip straight to the final
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For one of this module's layouts, a missing tag on the first view still throws, matching the
    // single-view overload.
    if(localizedLayoutId > 0) {
      // Tags on views after the first are never inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so this overload returns null for any input and
    // builds no binding class from a view array.
    return null;
  }

  /**
   * Reverse of the tag checks in getDataBinder: maps a root view tag to its R.layout id, with 0
   * meaning no match.
   */
  @Override
  public int getLayoutId(String tag) {
    // A HashMap would accept a null key, but a null tag is answered here with 0 directly, the same
    // value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: both "layout/fragment_edit_absence_guided_absence_date_start_0" and its
    // "layout-land/" form give the same R.layout.fragment_edit_absence_guided_absence_date_start
    // id.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check must come before auto-unboxing, because returning tmpVal directly for an
    // unknown tag would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a local binding variable id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for a missing key, so an id without an entry returns null.
    // Example: 26 gives "item", 69 gives "viewModel", and 70 or any negative id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a fresh list on each call, so a caller may keep or change it without affecting later
   * calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 6 matches the six mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    // The first entry is the mapper shipped with the androidx data binding base adapters. The
    // other five are mappers from other packages, each constructed new on every call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dornevan.DataBinderMapperImpl());
    result.add(new com.dornevan.eventsqueuer.DataBinderMapperImpl());
    result.add(new com.dornevan.firebase.messaging.DataBinderMapperImpl());
    result.add(new com.ralrivik.DataBinderMapperImpl());
    result.add(new com.bravaren.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the variable name table in its own nested class. Under Java's class initialization
   * rules, the table is then built only when convertBrIdToString first reads sKeys, not when the
   * outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Ids run densely from 0 to 69, so a capacity of 70 fits every entry without growing.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(70);

    static {
      // Id 0 is "_all", the name the data binding library uses for a change notification that
      // covers every variable. The remaining ids follow the names in alphabetical order, from 1
      // for "assignedText" to 69 for "viewModel".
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
   * Also a nested class initialized on first use. The tag table is built on the first getLayoutId
   * call that gets past the null check.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 37 tags for 36 layouts because fragment_edit_absence_guided_absence_date_start has two
     * tags. With the default load factor, this initial capacity holds all 37 entries without
     * rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(37);

    static {
      // Each key is the same tag string that getDataBinder compares against. A tag changed in one
      // place must change in the other for the two lookup directions to agree.
      sKeys.put("layout/activity_backup_0", com.pelronix.R.layout.activity_backup);
      sKeys.put("layout/activity_backup_restore_0", com.pelronix.R.layout.activity_backup_restore);
      sKeys.put("layout/activity_backup_restore_list_0", com.pelronix.R.layout.activity_backup_restore_list);
      sKeys.put("layout/activity_equipments_0", com.pelronix.R.layout.activity_equipments);
      sKeys.put("layout/activity_pay_roll_history_0", com.pelronix.R.layout.activity_pay_roll_history);
      sKeys.put("layout/activity_user_equipment_history_item_0", com.pelronix.R.layout.activity_user_equipment_history_item);
      sKeys.put("layout/activity_user_equipment_item_0", com.pelronix.R.layout.activity_user_equipment_item);
      sKeys.put("layout/activity_user_equipments_0", com.pelronix.R.layout.activity_user_equipments);
      sKeys.put("layout/activity_user_equipments_history_0", com.pelronix.R.layout.activity_user_equipments_history);
      sKeys.put("layout/activity_user_states_confirm_success_0", com.pelronix.R.layout.activity_user_states_confirm_success);
      sKeys.put("layout/activity_user_states_confirm_unsuccess_0", com.pelronix.R.layout.activity_user_states_confirm_unsuccess);
      sKeys.put("layout/dialog_backup_biometric_data_backup_day_0", com.pelronix.R.layout.dialog_backup_biometric_data_backup_day);
      sKeys.put("layout/dialog_backup_biometric_data_backup_dropbox_time_of_day_0", com.pelronix.R.layout.dialog_backup_biometric_data_backup_dropbox_time_of_day);
      sKeys.put("layout/dialog_backup_biometric_data_dropbox_0", com.pelronix.R.layout.dialog_backup_biometric_data_dropbox);
      sKeys.put("layout/dialog_equipment_group_0", com.pelronix.R.layout.dialog_equipment_group);
      sKeys.put("layout/dialog_payroll_detail_0", com.pelronix.R.layout.dialog_payroll_detail);
      sKeys.put("layout/dialog_restore_biometric_data_backup_dropbox_0", com.pelronix.R.layout.dialog_restore_biometric_data_backup_dropbox);
      sKeys.put("layout/dialog_restore_file_collision_0", com.pelronix.R.layout.dialog_restore_file_collision);
      // The landscape and default tags map to the same resource id, so the result of getLayoutId
      // alone cannot tell which variant a tag came from.
      sKeys.put("layout-land/fragment_edit_absence_guided_absence_date_start_0", com.pelronix.R.layout.fragment_edit_absence_guided_absence_date_start);
      sKeys.put("layout/fragment_edit_absence_guided_absence_date_start_0", com.pelronix.R.layout.fragment_edit_absence_guided_absence_date_start);
      sKeys.put("layout/fragment_form_equipment_0", com.pelronix.R.layout.fragment_form_equipment);
      sKeys.put("layout/fragment_form_equipment_details_0", com.pelronix.R.layout.fragment_form_equipment_details);
      sKeys.put("layout/fragment_form_equipment_fotos_0", com.pelronix.R.layout.fragment_form_equipment_fotos);
      sKeys.put("layout/fragment_form_equipment_fotos_item_0", com.pelronix.R.layout.fragment_form_equipment_fotos_item);
      sKeys.put("layout/fragment_form_equipment_group_item_0", com.pelronix.R.layout.fragment_form_equipment_group_item);
      sKeys.put("layout/fragment_form_equipment_users_0", com.pelronix.R.layout.fragment_form_equipment_users);
      sKeys.put("layout/fragment_form_equipment_users_item_0", com.pelronix.R.layout.fragment_form_equipment_users_item);
      sKeys.put("layout/item_backup_metadata_dropbox_0", com.pelronix.R.layout.item_backup_metadata_dropbox);
      sKeys.put("layout/item_backup_piece_0", com.pelronix.R.layout.item_backup_piece);
      sKeys.put("layout/item_backup_restore_0", com.pelronix.R.layout.item_backup_restore);
      sKeys.put("layout/item_backup_restore_piece_0", com.pelronix.R.layout.item_backup_restore_piece);
      sKeys.put("layout/item_payroll_history_body_0", com.pelronix.R.layout.item_payroll_history_body);
      sKeys.put("layout/item_payroll_history_corner_header_0", com.pelronix.R.layout.item_payroll_history_corner_header);
      sKeys.put("layout/item_payroll_history_left_header_0", com.pelronix.R.layout.item_payroll_history_left_header);
      sKeys.put("layout/item_payroll_history_top_header_0", com.pelronix.R.layout.item_payroll_history_top_header);
      sKeys.put("layout/item_restore_piece_0", com.pelronix.R.layout.item_restore_piece);
      sKeys.put("layout/item_text_0", com.pelronix.R.layout.item_text);
    }
  }
}
