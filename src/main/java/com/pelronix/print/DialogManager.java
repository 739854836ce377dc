/*
 * Shows a dialog listing the paired Bluetooth devices after a leading "none" entry. Choosing a
 * device stores its address and name as the printer in app preferences, and choosing "none" clears
 * both.
 */
package com.pelronix.print;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.pelronix.R;
import com.pelronix.preferences.CPAppPreferences;

import java.util.Set;

/**
 * Class to show printer dialogs
 */
public class DialogManager {
  /**
   * Gets a set of paired Bluetooth devices and presents
   * them to be able to choose from them
   */
  public static void showBluetoothDialog(final Context context, final Set<BluetoothDevice> pairedDevices) {
    // With no paired devices the list stays empty, so no "none" entry is offered either.
    String[] btDeviceNames = {};

    if (pairedDevices.size() > 0) {
      btDeviceNames = new String[pairedDevices.size() + 1];
      btDeviceNames[0] = context.getString(R.string.generic_none);
      int i = 1;
      for (final BluetoothDevice device : pairedDevices) {
        btDeviceNames[i++] = device.getName();
      }
    }
    new AlertDialog.Builder(context, R.style.dialog_style)
    .setTitle(context.getString(R.string.printer_bt_dialog))
    .setItems(btDeviceNames, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(final DialogInterface dialog, final int which) {
        // Index 0 is the "none" entry, so device n sits at index n - 1. This relies on toArray
        // returning the same order as the loop that built the names.
        if (which > 0) {
          final BluetoothDevice[] items = pairedDevices.toArray(new BluetoothDevice[pairedDevices.size()]);
          CPAppPreferences.get()
          .setPrinterId(items[which - 1].getAddress())
          .setPrinterName(items[which - 1].getName())
          .save();
        }
        else {
          CPAppPreferences.get()
          .setPrinterId("")
          .setPrinterName("")
          .save();
        }
      }
    }).show();
  }
}
