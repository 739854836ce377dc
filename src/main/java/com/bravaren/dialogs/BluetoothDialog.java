/*
 * Shows a dialog listing Bluetooth devices found by a discovery scan, and hands the row the user
 * taps to a listener. The public entry point scans at once when the adapter is on. Otherwise it
 * asks the system to enable Bluetooth and waits for the state-change broadcast before scanning.
 * While the dialog is open, a receiver fills a shared device list and address set and swaps a
 * spinner with a rescan button. That receiver is unregistered on dismiss, on a row tap, or right
 * away when the scan cannot start.
 */
package com.bravaren.dialogs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.utils.BluetoothUtils;
import com.bravaren.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BluetoothDialog {


	/**
	 * Registers the receiver, starts discovery and builds the dialog only if discovery starts. It
	 * returns true when the dialog was shown. When startDiscovery fails, it returns false,
	 * unregisters the receiver at once and shows no dialog.
	 */
	private static boolean showBluetoothDialogAndScanWithBtOn(final Context context, final BluetoothAdapter bluetoothAdapter,
															  final OnBluetoothDeviceClickListener listener) {
		boolean somethingHappened = false;
		final List<BluetoothDevice> devices = new ArrayList<>();
		// Addresses already listed, so a device that broadcasts again, for example after a second
		// name change, is not added twice.
		final Set<String> macs = new HashSet<>();
		final LayoutInflater layoutInflater = LayoutInflater.from(context);
		final BtDevicesArrayAdapter btDevicesArrayAdapter = new BtDevicesArrayAdapter(context, devices);
		final View preferenceView = layoutInflater.inflate(R.layout.dialog_bt_printer_chooser, null, false);
		final View progressBar = preferenceView.findViewById(R.id.dialog_bt_printer_chooser_progress_bar);
		final View progressBarButton = preferenceView.findViewById(R.id.dialog_bt_printer_chooser_progress_bar_button);
		final TextView tvTitle = preferenceView.findViewById(R.id.dialog_bt_printer_chooser_title);
		final ListView listView = preferenceView.findViewById(R.id.dialog_bt_printer_chooser_listview);

		// The spinner shows while scanning, and the rescan button stays hidden until discovery
		// finishes.
		progressBarButton.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);

		tvTitle.setText(R.string.generic_devices);

		// Devices are added only from ACTION_NAME_CHANGED broadcasts, each one once per address,
		// after which the adapter is told to redraw.
		final BroadcastReceiver mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				final String action = intent.getAction();
				if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
					// nothing to do when discovery starts
				} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
					// When discovery ends, the spinner is swapped for the rescan button.
					progressBar.setVisibility(View.INVISIBLE);
					progressBarButton.setVisibility(View.VISIBLE);
				} else if (BluetoothDevice.ACTION_NAME_CHANGED.equals(action)) {
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					if (!macs.contains(device.getAddress())) {
						macs.add(device.getAddress());
						devices.add(device);
						btDevicesArrayAdapter.notifyDataSetChanged();
					}
				}
			}
		};


		listView.setAdapter(btDevicesArrayAdapter);

		final IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);


		// Stops a scan that is already running, so the startDiscovery call below begins a fresh
		// one.
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
		// Rescan restarts discovery and shows the spinner again; devices already listed stay, and
		// new ones are appended.
		progressBarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bluetoothAdapter.isDiscovering()) {
					bluetoothAdapter.cancelDiscovery();
				}
				bluetoothAdapter.startDiscovery();
				progressBarButton.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.VISIBLE);
			}
		});
		// Registered before discovery starts, so the first broadcasts of the scan reach the
		// receiver.
		context.registerReceiver(mReceiver, filter);
		if (bluetoothAdapter.startDiscovery()) {
			final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.dialog_style)
					.setView(preferenceView)
					.show();
			// Closing the dialog any other way, such as back or an outside tap, unregisters the
			// receiver here.
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					context.unregisterReceiver(mReceiver);
				}
			});

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The dismiss listener is cleared after unregistering, so the dismiss below
					// does not unregister the same receiver a second time, which Android rejects
					// with an IllegalArgumentException.
					context.unregisterReceiver(mReceiver);
					alertDialog.setOnDismissListener(null);
					// Position 0 is the "none" row, for which the adapter returns null, so the
					// listener can receive null.
					BluetoothDevice bluetoothDevice = (BluetoothDevice) parent.getItemAtPosition(position);
					listener.onBluetoothDeviceClick(bluetoothDevice);
					alertDialog.dismiss();
				}
			});

			somethingHappened = true;
		} else {
			context.unregisterReceiver(mReceiver);
		}

		return somethingHappened;
	}

	public static boolean showBluetoothDialogAndScan(final Context context, final OnBluetoothDeviceClickListener listener) {
		// A one-element array lets the anonymous receiver write the result; the method returns
		// whatever it holds at the moment it returns.
		final boolean[] somethingHappened = {false};
		final BluetoothAdapter bluetoothAdapter = BluetoothUtils.getBluetoothAdapter(context);
		if (bluetoothAdapter.isEnabled()) {
			somethingHappened[0] = showBluetoothDialogAndScanWithBtOn(context, bluetoothAdapter, listener);
		} else {
			// Acts only on a state change to STATE_ON, and unregisters itself first so the dialog
			// is opened once.
			BroadcastReceiver enableReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					final String action = intent.getAction();
					if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
							&& intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
						context.unregisterReceiver(this);
						somethingHappened[0] = showBluetoothDialogAndScanWithBtOn(context, bluetoothAdapter, listener);
					}
				}
			};

			final IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			context.registerReceiver(enableReceiver, filter);
			// Asks the user to turn Bluetooth on; the outcome arrives as the ACTION_STATE_CHANGED
			// broadcast handled above.
			context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
		}
		return somethingHappened[0];
	}

	/**
	 * Prepends a "none" row: position 0 has no device, and positions 1 to n map to list entries 0
	 * to n-1. For example, three devices give a count of 4, and getItem(2) returns the second
	 * device.
	 */
	private static class BtDevicesArrayAdapter extends ArrayAdapter<BluetoothDevice> {
		private final LayoutInflater mLayoutInflater;

		public BtDevicesArrayAdapter(Context context, List<BluetoothDevice> objects) {
			// The resource id is -1 because getView inflates its own row layout.
			super(context, -1, objects);
			mLayoutInflater = LayoutInflater.from(context);
		}


		@Override
		public BluetoothDevice getItem(int position) {
			return position > 0 ? super.getItem(position - 1) : null;
		}

		@Override
		public int getCount() {
			return super.getCount() + 1;
		}

		@Override
		public long getItemId(int position) {
			// The "none" row gets id -1.
			return position > 0 ? super.getItemId(position - 1) : -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.item_dialog_bt_printer_chooser, parent, false);
			}
			final TextView title = convertView.findViewById(R.id.item_dialog_bt_printer_chooser_title);
			final TextView subtitle = convertView.findViewById(R.id.item_dialog_bt_printer_chooser_subtitle);
			BluetoothDevice device = getItem(position);
			if (device != null) {
				title.setText(device.getName());
				subtitle.setText(device.getAddress());
			} else {
				// The "none" row shows the generic none text on both lines.
				title.setText(R.string.generic_none);
				subtitle.setText(R.string.generic_none);
			}
			return convertView;
		}
	}

	/**
	 * The device is null when the "none" row is chosen.
	 */
	public interface OnBluetoothDeviceClickListener {
		public void onBluetoothDeviceClick(BluetoothDevice device);
	}

}
