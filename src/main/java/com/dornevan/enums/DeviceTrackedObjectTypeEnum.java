/*
 * Lists the kinds of object a tracked device can be attached to. Each kind carries a numeric id, a
 * short text code and a string resource for its display name. Lookups go from an id or a code back
 * to a constant by scanning values(), and unknown input lands on Others rather than null. Display
 * text is resolved through an Android Context at call time, either one passed in or, in toString,
 * the one from QuatenusBaseApplication.get(), so the same constant can read differently per
 * locale. A Comparator orders constants by that localized name.
 */
package com.dornevan.enums;

import android.content.Context;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.R;

import java.util.Comparator;

/**
 * Ids run from 0 to 65 with none skipped or repeated, and every code is distinct, so each lookup
 * has at most one match. fromId understands these ids, not ordinal().
 */
public enum DeviceTrackedObjectTypeEnum {

  Aircraft(0, "A", R.string.device_tracked_object_type_enum_name_a),

  Animal(1, "AN", R.string.device_tracked_object_type_enum_name_an),

  Appliance(2, "AP", R.string.device_tracked_object_type_enum_name_ap),

  Beacon(3, "BE", R.string.device_tracked_object_type_enum_name_be),

  Book(4, "B", R.string.device_tracked_object_type_enum_name_b),

  Building(5, "BD", R.string.device_tracked_object_type_enum_name_bd),

  Breathalyzer(6, "BH", R.string.device_tracked_object_type_enum_name_bh),

  Bicycle(7, "BK", R.string.device_tracked_object_type_enum_name_bk),

  Backpack(8, "BP", R.string.device_tracked_object_type_enum_name_bp),

  Bracelet(9, "BR", R.string.device_tracked_object_type_enum_name_br),

  Battery(10, "BT", R.string.device_tracked_object_type_enum_name_bt),

  Box(11, "BX", R.string.device_tracked_object_type_enum_name_bx),

  Computer(12, "C", R.string.device_tracked_object_type_enum_name_c),

  Card(13, "CA", R.string.device_tracked_object_type_enum_name_ca),

  Clothes(14, "CL", R.string.device_tracked_object_type_enum_name_cl),

  Console(15, "CS", R.string.device_tracked_object_type_enum_name_cs),

  DVDPlayer(16, "DP", R.string.device_tracked_object_type_enum_name_dp),

  /**
   * Employee is declared before ElectronicDevice but has the higher id, so declaration order and
   * ordinal() do not follow id order: Employee.ordinal() is 17 while its id is 18.
   */
  Employee(18, "E", R.string.device_tracked_object_type_enum_name_e),

  ElectronicDevice(17, "ED", R.string.device_tracked_object_type_enum_name_ed),

  Furniture(19, "F", R.string.device_tracked_object_type_enum_name_f),

  FingerprintReader(20, "FR", R.string.device_tracked_object_type_enum_name_fr),

  Generator(21, "GN", R.string.device_tracked_object_type_enum_name_gn),

  Handbag(22, "HB", R.string.device_tracked_object_type_enum_name_hb),

  Headphones(23, "HP", R.string.device_tracked_object_type_enum_name_hp),

  IndustrialMachine(24, "IM", R.string.device_tracked_object_type_enum_name_im),

  Keys(25, "KY", R.string.device_tracked_object_type_enum_name_ky),

  Land(26, "L", R.string.device_tracked_object_type_enum_name_l),

  LaptopComputer(27, "LC", R.string.device_tracked_object_type_enum_name_lc),

  Motorcycle(28, "M", R.string.device_tracked_object_type_enum_name_m),

  Machine(29, "MC", R.string.device_tracked_object_type_enum_name_mc),

  Merchandise(30, "ME", R.string.device_tracked_object_type_enum_name_me),

  Monitor(31, "MN", R.string.device_tracked_object_type_enum_name_mn),

  MobilePhone(32, "MP", R.string.device_tracked_object_type_enum_name_mp),

  MedicalReader(33, "MR", R.string.device_tracked_object_type_enum_name_mr),

  Nas(34, "NS", R.string.device_tracked_object_type_enum_name_ns),

  /**
   * Others is what fromCode and fromId return for any code or id with no match, so a caller can't
   * tell an unknown value from a real Others entry.
   */
  Others(35, "O", R.string.device_tracked_object_type_enum_name_o),

  Person(36, "P", R.string.device_tracked_object_type_enum_name_p),

  PowerBank(37, "PB", R.string.device_tracked_object_type_enum_name_pb),

  Printer(38, "PR", R.string.device_tracked_object_type_enum_name_pr),

  RemoteCommand(39, "RC", R.string.device_tracked_object_type_enum_name_rc),

  Router(40, "RT", R.string.device_tracked_object_type_enum_name_rt),

  Ship(41, "S", R.string.device_tracked_object_type_enum_name_s),

  SmartWatch(42, "S2", R.string.device_tracked_object_type_enum_name_s2),

  SafeBox(43, "SB", R.string.device_tracked_object_type_enum_name_sb),

  SoundColumn(44, "SC", R.string.device_tracked_object_type_enum_name_sc),

  SolarPanel(45, "SL", R.string.device_tracked_object_type_enum_name_sl),

  SmartPhone(46, "SP", R.string.device_tracked_object_type_enum_name_sp),

  Stereo(47, "SR", R.string.device_tracked_object_type_enum_name_sr),

  Suitcase(48, "SS", R.string.device_tracked_object_type_enum_name_ss),

  Stationary(49, "ST", R.string.device_tracked_object_type_enum_name_st),

  Software(50, "SW", R.string.device_tracked_object_type_enum_name_sw),

  Train(51, "T", R.string.device_tracked_object_type_enum_name_t),

  Tablet(52, "TB", R.string.device_tracked_object_type_enum_name_tb),

  Tag(53, "TG", R.string.device_tracked_object_type_enum_name_tg),

  Tank(54, "TK", R.string.device_tracked_object_type_enum_name_tk),

  Telephone(55, "TP", R.string.device_tracked_object_type_enum_name_tp),

  ToolsAndUtilities(56, "TU", R.string.device_tracked_object_type_enum_name_tu),

  Television(57, "TV", R.string.device_tracked_object_type_enum_name_tv),

  Vehicle(58, "V", R.string.device_tracked_object_type_enum_name_v),

  WorkOfArt(59, "WA", R.string.device_tracked_object_type_enum_name_wa),

  Wallet(60, "WL", R.string.device_tracked_object_type_enum_name_wl),

  Wearable(61, "WR", R.string.device_tracked_object_type_enum_name_wr),

  Trailer(62, "TR", R.string.device_tracked_object_type_enum_name_tr),

  CameraMotion(63, "CM", R.string.device_tracked_object_type_enum_name_cm),

  CameraPhoto(64, "CP", R.string.device_tracked_object_type_enum_name_cp),

  CameraVideo(65, "CV", R.string.device_tracked_object_type_enum_name_cv),

  // NEXT AVAILABLE INDEX    ==>    66

  ;

  //////////////////////////////////////////////////////////////////////////////////////////////////

  public int getId() {
    return mId;
  }

  public int getNameRes() {
    return mNameRes;
  }

  public String getCode() {
    return mCode;
  }

  /**
   * Looks up the localized text on each call with nothing cached, so a locale change shows up on
   * the next call.
   */
  public String getName(Context context) {
    return context.getString(mNameRes);
  }

  /**
   * Compares codes case-sensitively with the constant's code on the left, so a null strCode
   * matches nothing and yields Others. For example, "S2" gives SmartWatch, while "s2" falls
   * through to Others.
   */
  public static DeviceTrackedObjectTypeEnum fromCode(String strCode) {
    DeviceTrackedObjectTypeEnum entry = null;

    for (DeviceTrackedObjectTypeEnum dtote : DeviceTrackedObjectTypeEnum.values()) {
      if (dtote.getCode().equals(strCode)) {
        entry = dtote;
        break;
      }
    }

    if (entry == null) {
      entry = Others;
    }

    return entry;
  }

  /**
   * Scans for an equal id rather than indexing values(), which matters because ids and ordinals
   * differ: fromId(18) returns Employee, and fromId(66) or any negative id returns Others.
   */
  public static DeviceTrackedObjectTypeEnum fromId(int id) {
    DeviceTrackedObjectTypeEnum entry = null;

    for (DeviceTrackedObjectTypeEnum dtote : DeviceTrackedObjectTypeEnum.values()) {
      if (dtote.getId() == id) {
        entry = dtote;
        break;
      }
    }

    if (entry == null) {
      entry = Others;
    }

    return entry;
  }

  /**
   * Each call builds a new comparator bound to the given context, and that context decides which
   * language's names are compared.
   */
  public static Comparator<DeviceTrackedObjectTypeEnum> getStringComparator(Context context) {
    return new StringComparator(context);
  }


  ///////////////////////////////////////////////////////////////////////////////////////////////////
  // add override toString()
  @Override
  public String toString() {
    // Returns the localized name, not the constant name, so anything that stores or matches on
    // toString() gets display text. getCode() and getId() are the locale-independent values.
    return getName(QuatenusBaseApplication.get());
  }

  ///////////////////////////////////////////////////////////////////////////////////////////////////
  // String Comparator
  private static class StringComparator implements Comparator<DeviceTrackedObjectTypeEnum> {
    private Context mContext;

    public StringComparator(Context context) {
      this.mContext = context;
    }

    @Override
    public int compare(DeviceTrackedObjectTypeEnum dev1, DeviceTrackedObjectTypeEnum dev2) {
      // String.compareTo orders by UTF-16 code units, so it is case-sensitive and ignores locale
      // collation: accented or lowercase initials sort after plain uppercase ones. Both names are
      // fetched again on every comparison.
      return mContext.getString(dev1.getNameRes()).compareTo(mContext.getString(dev2.getNameRes()));
    }

  }

  ///////////////////////////////////////////////////////////////////////////////////////////////////
  // Attributes
  private final int mId;
  private final String mCode;
  private final int mNameRes;

  /**
   * Stores its arguments without checks, so uniqueness of ids and codes rests only on the constant
   * list above.
   */
  DeviceTrackedObjectTypeEnum(int id, String code, int nameRes) {
    this.mId = id;
    this.mCode = code;
    this.mNameRes = nameRes;

  }
}
