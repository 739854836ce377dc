/*
 * Lists device and app details as label/value rows in a RecyclerView and refreshes the Wi-Fi rows
 * when the network state changes. onActivityCreated fills the rows once through
 * SystemInfosAdapter.putItem. The adapter keys each row by a string resource id, so a row's
 * position is fixed when it is first inserted and later puts replace the value in place. A
 * broadcast receiver, registered in onStart and unregistered in onPause, re-runs updateWifiSSID
 * and updateWifiMAC on Wi-Fi network state broadcasts. The adapter is created in onCreateView,
 * which the fragment lifecycle runs before onActivityCreated.
 */
package com.bravaren.dashboard.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.callback.OnDone;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.NetworkUtils;
import com.bravaren.R;
import com.bravaren.databinding.DashboardFragmentSystemInfoBinding;
import com.bravaren.databinding.DashboardFragmentSystemInfoItemBinding;

import java.util.LinkedHashMap;
import java.util.Map;

public class DashboardSystemInfoFragment extends BaseDashboardFragment {

    public static DashboardSystemInfoFragment newInstance() {

        final Bundle args = new Bundle();
        final DashboardSystemInfoFragment fragment = new DashboardSystemInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private WifiStateChangedReceiver mWifiStateChangedReceiver;
    private SystemInfosAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        DashboardFragmentSystemInfoBinding binding = DashboardFragmentSystemInfoBinding.inflate(inflater);
        binding.setLifecycleOwner(this);
        // Vertical scrolling is turned off on the list itself, so rows never scroll inside this
        // RecyclerView.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(binding.recyclerView.getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(binding.recyclerView.getContext(), RecyclerView.VERTICAL));
        // Every update method writes into this adapter, so none of them may run before it is
        // created.
        mAdapter = new SystemInfosAdapter(getContext());
        binding.recyclerView.setAdapter(mAdapter);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The callback re-reads getContext because a broadcast can arrive after detach; with no
        // context, the Wi-Fi rows keep their old values.
        mWifiStateChangedReceiver = new WifiStateChangedReceiver(() -> {
            final Context context = getContext();
            if (context != null) {
                updateWifiSSID(context.getApplicationContext());
                updateWifiMAC();
            }
        });
        // The call order sets the row order: IMEI, Android ID, serial, Android version, SSID, MAC,
        // server, app version. These calls use getContext without a null check.
        updateImei(getContext());
        updateAndroidId(getContext());
        updateSerialNumber(getContext());
        updateAndroidVersion();
        updateWifiSSID(getContext().getApplicationContext());
        updateWifiMAC();
        updateQuatenusServer(getContext().getApplicationContext());
        updateAppInfo(getContext().getApplicationContext());
    }

    private void updateAppInfo(Context context) {
        // The row is labelled with the app name and shows the app version; it is added last, so it
        // is the bottom row.
        mAdapter.putItem(R.string.app_name, DeviceUtils.getAppVersion(context));
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        getContext().registerReceiver(mWifiStateChangedReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the empty catch lets the pause continue in that case.
            getContext().unregisterReceiver(mWifiStateChangedReceiver);
        } catch (IllegalArgumentException e) {}
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void updateImei(Context context)
    {
        final String imei = DeviceUtils.getDeviceIMEI(context);
        mAdapter.putItem(R.string.generic_imei, imei);
    }

    private void updateAndroidId(Context context)
    {
        final String androidID = DeviceUtils.getAndroidID(context);
        mAdapter.putItem(R.string.generic_android_id, androidID);
    }

    private void updateSerialNumber(Context context)
    {
        final String serialNumber = DeviceUtils.getSerial(context);
        mAdapter.putItem(R.string.generic_serial_number, serialNumber);
    }

    private void updateAndroidVersion()
    {
        final String androidVersion = Build.VERSION.RELEASE;
        mAdapter.putItem(R.string.generic_android_version, androidVersion);
    }

    private void updateWifiSSID(final Context context)
    {
        // WifiManager is looked up from the context passed in, which both callers give as the
        // application context; the SSID is stored exactly as WifiInfo returns it.
        final WifiManager wiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        final WifiInfo wiInf = wiMan.getConnectionInfo();
        final String ssid = wiInf.getSSID();
        mAdapter.putItem(R.string.generic_wifi_ssid, ssid);
    }

    private void updateWifiMAC()
    {
        final String mac = NetworkUtils.getDeviceWifiPhysicalMacAddress();
        mAdapter.putItem(R.string.generic_wifi_mac, mac);
    }

    private void updateQuatenusServer(final Context context)
    {
        // The server row shows the URL from saved app preferences; it is read once, when the rows
        // are first filled.
        final String server = AppPrefs.get(context).getUrl();
        mAdapter.putItem(R.string.login_server_label, server);
    }

    private class WifiStateChangedReceiver extends BroadcastReceiver {
        private OnDone onDone;

        private WifiStateChangedReceiver(OnDone onDone) {
            this.onDone = onDone;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo networkInfo = intent.getParcelableExtra (WifiManager.EXTRA_NETWORK_INFO);
                // Broadcasts whose network info is not TYPE_WIFI are ignored, so only Wi-Fi state
                // changes refresh the rows.
                if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                    onDone.onDone();
                }
            }
        }
    }

    /**
     * The list is backed by an insertion-ordered map from string resource id to value. Position n
     * holds the n-th key first inserted, and that key also serves as the stable item id.
     */
    private static class SystemInfosAdapter extends RecyclerView.Adapter<BaseLifecycleViewHolder<DashboardFragmentSystemInfoItemBinding>> {

        private final LayoutInflater layoutInflater;
        // Keys are string resource ids, kept in insertion order
        private final LinkedHashMap<Integer, String> items = new LinkedHashMap<>();

        private SystemInfosAdapter(Context context) {
            this.layoutInflater = LayoutInflater.from(context);
            // Stable ids come from the resource-id keys, which stay the same for a row when its
            // value is replaced.
            setHasStableIds(true);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<DashboardFragmentSystemInfoItemBinding> holder) {
            super.onViewAttachedToWindow(holder);
            // Attach and detach are forwarded to the holder's onAttached and onDetached hooks; on
            // detach the hook runs before super, on attach after it.
            holder.onAttached();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<DashboardFragmentSystemInfoItemBinding> holder) {
            holder.onDetached();
            super.onViewDetachedFromWindow(holder);
        }

        private void putItem(Integer key, String value) {
            // Putting an existing key replaces the value without moving the row, because
            // LinkedHashMap keeps the first insertion order; notifyDataSetChanged then rebinds all
            // rows. For example, a later SSID update stays at position 4.
            items.put(key, value);
            notifyDataSetChanged();
        }

        private Map.Entry<Integer, String> getEntry(int position) {
            // The entry set is copied to an array on every call to index it by position, so each
            // lookup costs time in proportion to the row count; position must be below
            // getItemCount.
            return (Map.Entry<Integer, String>) items.entrySet().toArray()[position];
        }

        @Override
        public long getItemId(int position) {
            return getEntry(position).getKey();
        }

        @NonNull
        @Override
        public BaseLifecycleViewHolder<DashboardFragmentSystemInfoItemBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final DashboardFragmentSystemInfoItemBinding binding = DashboardFragmentSystemInfoItemBinding.inflate(layoutInflater, parent, false);
            return new BaseLifecycleViewHolder<>(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<DashboardFragmentSystemInfoItemBinding> holder, int position) {
            final Map.Entry<Integer, String> entry = getEntry(position);
            // The Integer key unboxes into setText(int), so the label is the string resource with
            // that id, while the value is set as plain text.
            holder.getBinding().key.setText(entry.getKey());
            holder.getBinding().value.setText(entry.getValue());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
