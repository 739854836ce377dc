/*
 * Maps bank transaction states to a display-style name and a one-letter code, with null-safe
 * reverse lookups that return null when nothing matches.
 */
package com.dornevan.enums;

import androidx.core.util.ObjectsCompat;

public enum QPayUserBankTransactionState {
  PENDING("Pending", "P"),
  COMPLETED("Completed", "C"),
  DECLINED("Declined", "D"),
  FAILED("Failed", "F");

  /**
   * This field is separate from Enum.name(): getName() on PENDING gives "Pending" while name()
   * gives "PENDING", and byName matches only the former.
   */
  private final String name;
  private final String code;

  QPayUserBankTransactionState(String theName, String theCode) {
    this.name = theName;
    this.code = theCode;
  }

  public String getName() {
    return this.name;
  }

  public String getCode() {
    return this.code;
  }

  public static QPayUserBankTransactionState byName(String theName) {
    for (QPayUserBankTransactionState ust : QPayUserBankTransactionState.values()) {
      if (ObjectsCompat.equals(theName, ust.name)) {
        return ust;
      }
    }
    return null;
  }

  public static QPayUserBankTransactionState byCode(String theCode) {
    for (QPayUserBankTransactionState ust : QPayUserBankTransactionState.values()) {
      if (ObjectsCompat.equals(theCode, ust.code)) {
        return ust;
      }
    }
    return null;
  }

}
