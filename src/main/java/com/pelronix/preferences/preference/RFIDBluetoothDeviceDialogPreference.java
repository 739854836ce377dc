/*
 * Shows the bonded Bluetooth devices as a tappable list, headed by a "none" entry, for choosing
 * the RFID reader. A tap stores the device's name and address, or empty strings for "none", in
 * CPAppPreferences and refreshes the preference. The summary shows the stored name or a default
 * string.
 */
package com.pelronix.preferences.preference;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.preferences.preference.DialogXPreferenceQCompat;
import com.pelronix.R;
import com.pelronix.preferences.CPAppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RFIDBluetoothDeviceDialogPreference extends DialogXPreferenceQCompat {

    public RFIDBluetoothDeviceDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /***
     * Sets the paired device list during dialog onPrepareDialogBuilder event
     */
    @Override
    protected void onPrepareDialogBuilder(final AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // Copies the bonded set into a list so it can be sorted and indexed by dialog position.
        final List<BluetoothDevice> pairedDevices = new ArrayList<>(mBtAdapter.getBondedDevices());

        Collections.sort(pairedDevices, new Comparator<BluetoothDevice>() {
            @Override
            public int compare(BluetoothDevice o1, BluetoothDevice o2) {
                // A device without a name sorts by address; the comparison is case-sensitive.
                String n1 = o1.getName() != null ? o1.getName() : o1.getAddress();
                String n2 = o2.getName() != null ? o2.getName() : o2.getAddress();
                return n1.compareTo(n2);
            }
        });

        // Index 0 holds "none", so the array is one longer than the device list, e.g. three
        // devices give four items.
        String items[] = new String[pairedDevices.size() + 1];
        items[0] = this.getContext().getString(R.string.generic_none);
        int i = 1;
        for (BluetoothDevice bonded : pairedDevices) {
            items[i++] = bonded.getName() != null ? bonded.getName() : bonded.getAddress();
        }

        builder.setTitle(R.string.menu_prf_rfid_bluetooth_title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int pos) {
                if (pos > 0) {
                    // Tap position minus one indexes the sorted device list; e.g. position 1 is
                    // pairedDevices[0].
                    BluetoothDevice choice = pairedDevices.get(pos - 1);
                    CPAppPreferences.get()
                        .setRFIDBluetoothName(choice.getName())
                            .setRFIDBluetoothId(choice.getAddress())
                                .save();
                } else {
                    // Clearing uses empty strings, which getSummary treats as no device.
                    CPAppPreferences.get()
                        .setRFIDBluetoothName("")
                            .setRFIDBluetoothId("")
                                .save();
                }
                RFIDBluetoothDeviceDialogPreference.this.notifyChanged();
            }
        });
        // No positive button; choosing an item is the only way to set a device.
        builder.setPositiveButton(null, null);
    }

    @Override
    public CharSequence getSummary() {
        String title = CPAppPreferences.get().getRFIDBluetoothName();

        // Null or empty name falls back to the resource summary text.
        if (title == null || title.length() == 0) {
            title = this.getContext().getResources().getString(R.string.menu_prf_rfid_bluetooth_summary);
        }

        return title;
    }
}
