/*
 * Names role features by numeric id and by string name, with reverse lookups that fall back to
 * None instead of null.
 */
package com.dornevan.enums;

public enum RoleFeaturesEnum {
  None(0, ""),
  DocCredentialPrint(1, "DocCredentialPrint"),
  DocCredentialAuthorize(2, "DocCredentialAuthorize");

  private int mId;
  private String mName;

  RoleFeaturesEnum(int id, String name) {
    mId = id;
    mName = name;
  }

  public int getId() {
    return mId;
  }

  public String getName() {
    return mName;
  }

  public static RoleFeaturesEnum from(int id) {
    RoleFeaturesEnum result = None;
    for (RoleFeaturesEnum rolef : values()) {
      if (rolef.getId() == id) {
        result = rolef;
        break;
      }
    }
    return result;
  }

  /**
   * A null name matches no entry and returns None, and so does an empty string, by matching None's
   * own name.
   */
  public static RoleFeaturesEnum from(String name) {
    RoleFeaturesEnum result = None;
    for (RoleFeaturesEnum rolef : values()) {
      if (rolef.getName().equals(name)) {
        result = rolef;
        break;
      }
    }
    return result;
  }


}
