/*
 * Shows a tinted network icon: its shape reflects the active network type and its colour reflects
 * whether the network, internet and server are reachable. Three repository LiveData are observed
 * for the view's lifetime, and each callback updates the boolean state fields and then redraws
 * through updateStateUI. The repository is registered in onStart and unregistered in onStop.
 * Clicking the icon opens a popup whose labels come from the same fields, and tapping inside the
 * popup reveals all labels.
 */
package com.bravaren.fragment;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.widget.ImageViewCompat;
import androidx.databinding.DataBindingUtil;

import com.jaredrummler.cyanea.app.CyaneaFragment;
import com.dornevan.repository.NetworkStateRepository;
import com.dornevan.utils.BitUtils;
import com.dornevan.utils.ViewUtils;
import com.bravaren.R;
import com.bravaren.databinding.FragmentInternetStateBinding;
import com.bravaren.databinding.PopupNetworkStateLabelsBinding;

public class NetworkStateFragment extends CyaneaFragment {
    /**
     * Set in onCreateView; updateStateUI needs it. The state callbacks are tied to the view
     * lifecycle owner, so they only arrive while the view exists.
     */
    private FragmentInternetStateBinding mBinding;
    private boolean isConnectedWifi = false;
    private boolean isConnectedMobile = false;
    private boolean isConnectedToNetwork = false;
    private boolean isConnectedToInternet = false;
    private boolean isConnectedToServer = false;
    /**
     * Last server ping in milliseconds, or -1 when the repository reports null.
     */
    private long lastServerPingMs = 0;
    /**
     * Caches resolved colours by resource id, so repeated redraws skip the resource lookup.
     */
    private SparseIntArray mColorMapCache = new SparseIntArray();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_internet_state, container, false);
        mBinding.setLifecycleOwner(this);
        mBinding.setHandler(this);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getNetworkStateRepository().getActiveNetworkTypeLive().observe(
                getViewLifecycleOwner(), this::onNetworkType);
        getNetworkStateRepository().getConnectivityMaskLive().observe(
                getViewLifecycleOwner(), this::onConnectivityMask);
        getNetworkStateRepository().getServerLastPingLive().observe(
                getViewLifecycleOwner(), this::onServerPing
        );
    }

    protected NetworkStateRepository getNetworkStateRepository() {
        return NetworkStateRepository.get();
    }

    private int getColor(int resId) {
        // indexOfKey is negative when the id is absent; checking it instead of get keeps a cached
        // colour of 0 (fully transparent) from being treated as missing.
        if (mColorMapCache.indexOfKey(resId) < 0) {
            mColorMapCache.put(resId, getResources().getColor(resId));
        }
        return mColorMapCache.get(resId);
    }

    private void onServerPing(Long milis) {
        lastServerPingMs = milis != null ? milis : -1;
        updateStateUI();
    }

    private void onConnectivityMask(Integer mask) {
        // A null mask counts as no connectivity at all.
        if (mask == null) {
            isConnectedToNetwork = false;
            isConnectedToInternet = false;
            isConnectedToServer = false;
        } else {
            // mask flags: 1 = network, 2 = internet, 4 = server
            isConnectedToNetwork = BitUtils.maskHasFlag(mask, 1);
            isConnectedToInternet = BitUtils.maskHasFlag(mask, 2);
            isConnectedToServer = BitUtils.maskHasFlag(mask, 4);
        }
        updateStateUI();
    }

    private void onNetworkType(Integer networkType) {
        // network type: 1 = mobile, 2 = wifi
        isConnectedMobile = 1 == networkType;
        isConnectedWifi = 2 == networkType;
        updateStateUI();
    }

    private void updateStateUI() {
        // Neither mobile nor wifi active gives the cellular no-internet icon in dark grey;
        // reachability colours apply only when a network type is present.
        int icon = R.drawable.ic_signal_cellular_connected_no_internet_0_bar_black_24dp;
        int color = Color.DKGRAY;
        if (isConnectedMobile) {
            icon = R.drawable.ic_signal_cellular_4_bar_black_24dp;
            color = getConnectivityColor();
        } else if (isConnectedWifi) {
            icon = R.drawable.ic_signal_wifi_4_bar_blue_24dp;
            color = getConnectivityColor();
        }
        mBinding.image.setImageResource(icon);
        ImageViewCompat.setImageTintList(mBinding.image, ColorStateList.valueOf(color));
    }

    private int getConnectivityColor() {
        // Server and internet are checked before plain network, so the network flag decides the
        // colour only when neither is reported; for example, mask 3 (network plus internet) gives
        // the internet-only colour.
        if (isConnectedToServer && isConnectedToInternet) {
            return getColor(R.color.network_state_connected_to_internet_and_server);
        } else if (isConnectedToServer) {
            return getColor(R.color.network_state_connected_to_server_no_internet);
        } else if (isConnectedToInternet) {
            return getColor(R.color.network_state_connected_to_internet_only);
        } else if (isConnectedToNetwork) {
            return getColor(R.color.network_state_connected_to_network_only);
        } else {
            return getColor(R.color.network_state_connected_to_nothing);
        }
    }

    @Override
    public void onStart() {
        // Paired with unregister in onStop, so the repository stays registered only while this
        // fragment is started.
        getNetworkStateRepository().register();
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getNetworkStateRepository().unregister();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onClick(View v) {
        PopupWindow popup = new PopupWindow(v.getContext());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        final PopupNetworkStateLabelsBinding popupBinding = PopupNetworkStateLabelsBinding.inflate(LayoutInflater.from(v.getContext()));
        // Starts in summary mode, where only labels matching the current state show until the
        // clickable area is tapped.
        popupBinding.setShowAll(false);
        popupBinding.setShowTypeWifi(isConnectedWifi);
        popupBinding.setShowTypeMobile(isConnectedMobile);
        popupBinding.setShowTypeNone(isTypeNone());
        popupBinding.setShowStateNetworkInternetServer(isStateNetworkInternetServer());
        popupBinding.setShowStateNetworkInternet(isStateNetworkInternet());
        popupBinding.setShowStateNetworkServer(isStateNetworkServer());
        popupBinding.setShowStateNetwork(isStateNetwork());
        popupBinding.setShowStateNotEvenNetwork(isStateNotEvenNetwork());
        // Applies the bound values now, so the popup has its final content before it is measured
        // and shown.
        popupBinding.executePendingBindings();
        popupBinding.clickable.setOnClickListener((view) -> {
            popupBinding.setShowAll(true);
            popupBinding.executePendingBindings();
        });
        popup.setContentView(popupBinding.getRoot());
        // Gives the popup a background drawable that draws no bitmap.
        popup.setBackgroundDrawable(new BitmapDrawable(v.getResources(), (Bitmap) null));
        // Placed at the view's left edge and just below its bottom, using the view's position
        // within its window.
        int[] location = new int[2];
        v.getLocationInWindow(location);
        popup.showAtLocation(v, Gravity.TOP | Gravity.LEFT, location[0], location[1] + v.getHeight());
        // Dims the window behind the popup by an amount of 0.2.
        ViewUtils.dimBehind(popup, 0.2f);
    }

    /**
     * True when neither wifi nor mobile is active; every state predicate below requires it to be
     * false, so with no type only the type-none label applies.
     */
    private boolean isTypeNone() {
        return !isConnectedWifi && !isConnectedMobile;
    }

    /**
     * The five state predicates exclude one another. For example, wifi with mask 3 matches only
     * isStateNetworkInternet, while mask 6 (no network flag) matches none.
     */
    private boolean isStateNetworkInternetServer() {
        return !isTypeNone() && isConnectedToNetwork && isConnectedToInternet && isConnectedToServer;
    }

    private boolean isStateNetworkInternet() {
        return !isTypeNone() && isConnectedToNetwork && isConnectedToInternet && !isConnectedToServer;
    }

    private boolean isStateNetworkServer() {
        return !isTypeNone() && isConnectedToNetwork && !isConnectedToInternet && isConnectedToServer;
    }

    private boolean isStateNetwork() {
        return !isTypeNone() && isConnectedToNetwork && !isConnectedToInternet && !isConnectedToServer;
    }

    private boolean isStateNotEvenNetwork() {
        return !isTypeNone() && !isConnectedToNetwork && !isConnectedToInternet && !isConnectedToServer;
    }
}
