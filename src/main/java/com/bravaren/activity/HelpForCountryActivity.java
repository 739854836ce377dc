/*
 * Shows a list of support contacts chosen by the company country code saved in the app
 * preferences, and runs the action of whichever row is tapped. The code is matched to an enum
 * constant whose getItems builds the contact entries; each entry is an anonymous subclass of the
 * abstract contact type and picks its own click action by calling one of the activity's private
 * launch methods. The adapter builds that list once, binds each entry to a row and sends taps back
 * to the entry together with the activity. Email, dial, chat and map entries leave through intents
 * and show a snackbar when no app can take them, while the SOS entry first asks the inherited
 * permission manager for location access and only then raises the panic.
 */
package com.bravaren.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.collection.ArrayMap;
import androidx.core.util.ObjectsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.callback.OnItemListener;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.GeoUtils;
import com.talvovik.QuatenusSos;
import com.talvovik.dal.IQuatenusSosInfoLoader;
import com.talvovik.dal.QuatenusSosInfo;
import com.bravaren.R;
import com.bravaren.databinding.ActivityHelpForCountryBinding;
import com.bravaren.databinding.ItemActivityHelpForCountryBinding;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Extends a root activity that supplies the permissionManager field, getPermissions and the
 * permission callbacks that the SOS path below relies on.
 */
public class HelpForCountryActivity extends QuatenusRootActivity {
    /**
     * Bundle key and value pair that tags a permission request as coming from the SOS row; the
     * success callback compares the stored value with PERMISSION_SOS to decide whether to raise
     * the panic.
     */
    private static final String PERMISSION_PACK = "com.dornevan.myfleet.MainMenu.PERMISSION_PACK";
    private static final String PERMISSION_SOS = "com.dornevan.myfleet.MainMenu.PERMISSION_SOS";

    /**
     * Default loader handed to the panic call; it fills the info object with the current location,
     * the device identifier and, when the provider reports it, the satellite count.
     */
    public static class GenericSosInfoLoader implements IQuatenusSosInfoLoader {

        @Override
        public void loader(Context context, QuatenusSosInfo quatenusSosInfo, LocationManager locationManager) {
            Location location = GeoUtils.getMyLocation(locationManager, false);
            // When no location is available, a fresh Location is made with a provider name taken
            // from a string resource; its latitude and longitude stay at the Location defaults of
            // 0.0, so the SOS info then carries 0,0 rather than null.
            if (location == null) {
                location = new Location(context.getString(R.string.quatenus));
            }
            // The same Location instance is stored as both the device location and the own
            // location.
            quatenusSosInfo.setDeviceLocation(location);
            quatenusSosInfo.setMyLocation(location);
            quatenusSosInfo.setImei(DeviceUtils.getDeviceIMEI(context));
            // Only a location whose extras hold a satellites key sets the count; otherwise the
            // info object's satellite value is left untouched.
            if (location.getExtras() != null && location.getExtras().containsKey("satellites")) {
                quatenusSosInfo.setSatellites(location.getExtras().getInt("satellites"));
            }
        }
    }

    /**
     * Maps a two-letter country code to the support entries shown on screen; each constant
     * overrides getItems, which builds a new list of new entries on every call.
     */
    public enum AvailableHelpForCountries {
        /**
         * Fallback for empty or unmatched codes; its empty list leaves the screen with no rows.
         */
        Unknown("") {
            @Override
            public List<HelpForCountry> getItems(Context context) {
                return new ArrayList<>();
            }
        },
        /**
         * Delegates to PT, so this code shows the same five entries, built fresh on each call.
         */
        AF("AF") {
            @Override
            public List<HelpForCountry> getItems(Context context) {
                return PT.getItems(context);
            }
        },
        PT("PT") {
            @Override
            public List<HelpForCountry> getItems(Context context) {
                List<HelpForCountry> companyPortugalSupportContacts = new ArrayList<>();
                // Each title joins a localized label and the shown contact text through a "%s -
                // %s" pattern, while the contact field keeps the form handed to the intent; in the
                // phone row below, the title shows the local digits and the contact adds the
                // international prefix the dialer gets.
                companyPortugalSupportContacts.add(new HelpForCountry(
                        String.format("%s - %s", context.getString(R.string.help_for_country_email), "support@helpdesk-pt.example"), context.getString(R.string.help_for_country_email_description), "support@helpdesk-pt.example", R.drawable.ic_help_email_44dp) {
                    @Override
                    protected void onClick(HelpForCountryActivity activity) {
                        activity.sendMail(this);
                    }
                });
                companyPortugalSupportContacts.add(new HelpForCountry(
                        String.format("%s - %s", context.getString(R.string.help_for_country_phone), "210000001"), context.getString(R.string.help_for_country_phone_description), "+351210000001", R.drawable.ic_help_call_44dp) {
                    @Override
                    protected void onClick(HelpForCountryActivity activity) {
                        activity.startPhoneCall(this);
                    }
                });
                companyPortugalSupportContacts.add(new HelpForCountry(
                        String.format("%s - %s", context.getString(R.string.help_for_country_whatsapp), "930000001"), context.getString(R.string.help_for_country_whatsapp_description), "+351930000001", R.drawable.ic_help_whatsapp_44dp) {
                    @Override
                    protected void onClick(HelpForCountryActivity activity) {
                        activity.openWhatsApp(this);
                    }
                });
                // The address row carries map coordinates, and its contact is the same localized
                // address string as its description, which openMap appends as the search query.
                Location locationPortugal = new Location("gps");
                locationPortugal.setLatitude(38.740312);
                locationPortugal.setLongitude(-9.224486);
                companyPortugalSupportContacts.add(new HelpForCountry(
                        context.getString(R.string.help_for_country_address),
                        context.getString(R.string.help_for_country_address_description_pt),
                        context.getString(R.string.help_for_country_address_description_pt),
                        locationPortugal, R.drawable.ic_help_address_44dp) {
                    @Override
                    protected void onClick(HelpForCountryActivity activity) {
                        activity.openMap(this);
                    }
                });
                // The SOS row has a null contact, which sendSOS never reads; such an entry must
                // not be wired to a method that uses getContact.
                companyPortugalSupportContacts.add(new HelpForCountry(context.getString(R.string.help_for_country_sos), context.getString(R.string.help_for_country_sos_description), null, R.drawable.ic_help_sos_44dp) {
                    @Override
                    protected void onClick(HelpForCountryActivity activity) {
                        activity.sendSOS();
                    }
                });
                return companyPortugalSupportContacts;
            }
        },
        AO("AO") {
            @Override
            public List<HelpForCountry> getItems(Context context) {
                List<HelpForCountry> companyAngolaSupportContacts = new ArrayList<>();
                // Same five-row layout as PT (email, phone, chat, address and SOS), each with its
                // own contact strings, coordinates and address resource.
                companyAngolaSupportContacts.add(new HelpForCountry(
                        String.format("%s - %s", context.getString(R.string.help_for_country_email), "customer.support@helpdesk-ao.example"), context.getString(R.string.help_for_country_email_description), "customer.support@helpdesk-ao.example", R.drawable.ic_help_email_44dp) {
                    @Override
                    protected void onClick(HelpForCountryActivity activity) {
                        activity.sendMail(this);
                    }
                });
                companyAngolaSupportContacts.add(new HelpForCountry(
                        String.format("%s - %s", context.getString(R.string.help_for_country_phone), "920000002"), context.getString(R.string.help_for_country_phone_description), "+244920000002", R.drawable.ic_help_call_44dp) {
                    @Override
                    protected void onClick(HelpForCountryActivity activity) {
                        activity.startPhoneCall(this);
                    }
                });
                companyAngolaSupportContacts.add(new HelpForCountry(
                        String.format("%s - %s", context.getString(R.string.help_for_country_whatsapp), "940000002"), context.getString(R.string.help_for_country_whatsapp_description), "+244940000002", R.drawable.ic_help_whatsapp_44dp) {
                    @Override
                    protected void onClick(HelpForCountryActivity activity) {
                        activity.openWhatsApp(this);
                    }
                });
                Location locationAngola = new Location("gps");
                locationAngola.setLatitude(-8.826004);
                locationAngola.setLongitude(13.217299);
                companyAngolaSupportContacts.add(new HelpForCountry(context.getString(R.string.help_for_country_address), context.getString(R.string.help_for_country_address_description_ao), context.getString(R.string.help_for_country_address_description_ao), locationAngola, R.drawable.ic_help_address_44dp) {
                    @Override
                    protected void onClick(HelpForCountryActivity activity) {
                        activity.openMap(this);
                    }
                });
                companyAngolaSupportContacts.add(new HelpForCountry(context.getString(R.string.help_for_country_sos), context.getString(R.string.help_for_country_sos_description), null, R.drawable.ic_help_sos_44dp) {
                    @Override
                    protected void onClick(HelpForCountryActivity activity) {
                        activity.sendSOS();
                    }
                });
                return companyAngolaSupportContacts;
            }

        },
        BR("BR") {
            @Override
            public List<HelpForCountry> getItems(Context context) {
                List<HelpForCountry> companyBrazilSupportContacts = new ArrayList<>();
                // Here the titles keep spaces and a dash in the shown numbers, while the contacts
                // are plain digits with a leading plus.
                companyBrazilSupportContacts.add(new HelpForCountry(String.format("%s - %s", context.getString(R.string.help_for_country_email), "service@helpdesk-br.example"), context.getString(R.string.help_for_country_email_description), "service@helpdesk-br.example", R.drawable.ic_help_email_44dp) {
                    @Override
                    protected void onClick(HelpForCountryActivity activity) {
                        activity.sendMail(this);
                    }
                });
                companyBrazilSupportContacts.add(new HelpForCountry(
                        String.format("%s - %s", context.getString(R.string.help_for_country_phone), "47 3000 0003"), context.getString(R.string.help_for_country_phone_description), "+554730000003", R.drawable.ic_help_call_44dp) {
                    @Override
                    protected void onClick(HelpForCountryActivity activity) {
                        activity.startPhoneCall(this);
                    }
                });
                companyBrazilSupportContacts.add(new HelpForCountry(
                        String.format("%s - %s", context.getString(R.string.help_for_country_whatsapp), "47 90000-0003"), context.getString(R.string.help_for_country_whatsapp_description), "+5547900000003", R.drawable.ic_help_whatsapp_44dp) {
                    @Override
                    protected void onClick(HelpForCountryActivity activity) {
                        activity.openWhatsApp(this);
                    }
                });
                Location locationBrazil = new Location("gps");
                locationBrazil.setLatitude(-26.288312);
                locationBrazil.setLongitude(-48.850002);
                companyBrazilSupportContacts.add(new HelpForCountry(context.getString(R.string.help_for_country_address), context.getString(R.string.help_for_country_address_description_br), context.getString(R.string.help_for_country_address_description_br), locationBrazil, R.drawable.ic_help_address_44dp) {
                    @Override
                    protected void onClick(HelpForCountryActivity activity) {
                        activity.openMap(this);
                    }
                });
                companyBrazilSupportContacts.add(new HelpForCountry(context.getString(R.string.help_for_country_sos), context.getString(R.string.help_for_country_sos_description), null, R.drawable.ic_help_sos_44dp) {
                    @Override
                    protected void onClick(HelpForCountryActivity activity) {
                        activity.sendSOS();
                    }
                });
                return companyBrazilSupportContacts;
            }
        },
        MZ("MZ") {
            @Override
            public List<HelpForCountry> getItems(Context context) {
                // Only four rows here, with no chat entry, and the phone row uses its own
                // description resource.
                List<HelpForCountry> companyMozambiqueSupportContacts = new ArrayList<>();
                companyMozambiqueSupportContacts.add(new HelpForCountry(
                        String.format("%s - %s", context.getString(R.string.help_for_country_email), "support@helpdesk-mz.example"), context.getString(R.string.help_for_country_email_description), "support@helpdesk-mz.example", R.drawable.ic_help_email_44dp) {
                    @Override
                    protected void onClick(HelpForCountryActivity activity) {
                        activity.sendMail(this);
                    }
                });
                // Unlike the other countries, this contact keeps spaces; the Uri.encode in
                // startPhoneCall escapes them, so the dialer still receives the whole number.
                companyMozambiqueSupportContacts.add(new HelpForCountry(
                        String.format("%s - %s", context.getString(R.string.help_for_country_phone), "+258 84 000 0004"), context.getString(R.string.help_for_country_phone_description_mz), "+258 84 000 0004", R.drawable.ic_help_call_44dp) {
                    @Override
                    protected void onClick(HelpForCountryActivity activity) {
                        activity.startPhoneCall(this);
                    }
                });
                Location locationMozambique = new Location("gps");
                locationMozambique.setLatitude(-25.946859);
                locationMozambique.setLongitude(32.615297);
                companyMozambiqueSupportContacts.add(new HelpForCountry(context.getString(R.string.help_for_country_address), context.getString(R.string.help_for_country_address_description_mz), context.getString(R.string.help_for_country_address_description_mz), locationMozambique, R.drawable.ic_help_address_44dp) {
                    @Override
                    protected void onClick(HelpForCountryActivity activity) {
                        activity.openMap(this);
                    }
                });
                companyMozambiqueSupportContacts.add(new HelpForCountry(context.getString(R.string.help_for_country_sos), context.getString(R.string.help_for_country_sos_description), null, R.drawable.ic_help_sos_44dp) {
                    @Override
                    protected void onClick(HelpForCountryActivity activity) {
                        activity.sendSOS();
                    }
                });
                return companyMozambiqueSupportContacts;
            }
        };

        /**
         * Exact code compared by by(); Unknown holds the empty string, which by() never reaches
         * because empty input returns early.
         */
        private final String iso3166Code;

        AvailableHelpForCountries(String iso3166Code) {
            this.iso3166Code = iso3166Code;
        }

        /**
         * Returns Unknown for null or empty input without scanning; otherwise it walks values() in
         * declaration order and returns the first constant whose code equals the argument exactly,
         * so the match is case-sensitive: "pt" yields Unknown and no rows, while "PT" yields the
         * five PT entries.
         */
        public static AvailableHelpForCountries by(String iso3166Code) {
            AvailableHelpForCountries returned = Unknown;
            if (TextUtils.isEmpty(iso3166Code)) {
                return returned;
            }
            for (AvailableHelpForCountries current : values()) {
                if (ObjectsCompat.equals(current.iso3166Code, iso3166Code)) {
                    return current;
                }
            }
            return returned;
        }

        public abstract List<HelpForCountry> getItems(Context context);
    }

    /**
     * One row of the screen: text and icon for display, plus the contact or location its click
     * action uses. The subclasses are declared inside the activity, which is why their onClick
     * bodies may call the activity's private methods.
     */
    public static abstract class HelpForCountry {

        private final String title, description, contact;
        private final Location location;
        private int drawableResId;

        /**
         * Chains to the full constructor with a null location, so entries built this way must not
         * be routed to openMap, which reads the location without a check.
         */
        public HelpForCountry(String title, String description, String contact, int drawableResId) {
            this(title, description, contact, null, drawableResId);
        }

        public HelpForCountry(String title, String description, String contact, Location location, int drawableResId) {
            this.title = title;
            this.description = description;
            this.contact = contact;
            this.location = location;
            this.drawableResId = drawableResId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getContact() {
            return contact;
        }

        public Location getLocation() {
            return location;
        }

        public int getDrawableResId() {
            return drawableResId;
        }

        /**
         * Called by the adapter's row listener with the hosting activity; each subclass picks the
         * single action for its row.
         */
        protected abstract void onClick(HelpForCountryActivity activity);
    }

    /**
     * Adapter whose item list is fixed when it is constructed and never replaced.
     */
    private static final class Adapter extends RecyclerView.Adapter<BaseLifecycleViewHolder<ItemActivityHelpForCountryBinding>> {

        private final List<HelpForCountry> items;
        private final HelpForCountryActivity activity;
        private final LayoutInflater layoutInflater;

        private Adapter(HelpForCountryActivity activity) {
            super();

            // Reads the company country code from preferences once; a later change to that setting
            // is seen only by a new adapter, which onCreate makes each time the activity is
            // created.
            this.items = AvailableHelpForCountries.by(AppPrefs.get().getCompanyCountryIso3166Alpha2Code()).getItems(activity);

            this.activity = activity;
            this.layoutInflater = LayoutInflater.from(activity);
        }

        /**
         * Forwards attach and detach to the holder's own lifecycle hooks; attach calls super first
         * and detach calls it last, so the holder's active span sits inside the adapter's.
         */
        @Override
        public void onViewAttachedToWindow(BaseLifecycleViewHolder<ItemActivityHelpForCountryBinding> holder) {
            super.onViewAttachedToWindow(holder);
            holder.onAttached();
        }

        @Override
        public void onViewDetachedFromWindow(BaseLifecycleViewHolder<ItemActivityHelpForCountryBinding> holder) {
            holder.onDetached();
            super.onViewDetachedFromWindow(holder);
        }

        @NonNull
        @Override
        public BaseLifecycleViewHolder<ItemActivityHelpForCountryBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemActivityHelpForCountryBinding binding = ItemActivityHelpForCountryBinding.inflate(layoutInflater, parent, false);
            // The listener is set once per inflated row and stays valid across rebinding, because
            // it acts on whatever item it is invoked with rather than on a captured position.
            binding.setListener((OnItemListener<HelpForCountry>) item -> item.onClick(activity));
            return new BaseLifecycleViewHolder<>(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<ItemActivityHelpForCountryBinding> holder, int position) {
            // Only the item changes on rebind; the listener set at creation is reused.
            holder.getBinding().setItem(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private ActivityHelpForCountryBinding mViewDataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is kept in a field because every launch method uses its coordinator layout
        // as the snackbar anchor.
        mViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_help_for_country);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.generic_help);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        mViewDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        mViewDataBinding.recyclerView.setAdapter(new Adapter(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar home button closes this screen with finish rather than starting an
            // up-navigation.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void sendMail(HelpForCountry helpForCountry) {
        try {
            // ACTION_SENDTO with a mailto URI limits the targets to apps that handle email; if
            // none exists, startActivity throws and a short snackbar is shown instead.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + helpForCountry.getContact()));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Snackbar.make(mViewDataBinding.coordinatorLayout, R.string.unable_to_open_email_app, BaseTransientBottomBar.LENGTH_SHORT).show();
        }
    }

    private void startPhoneCall(HelpForCountry helpForCountry) {
        try {
            // ACTION_DIAL only fills in the dialer and does not place the call, so no call
            // permission is requested here.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // Uri.encode turns "+" into %2B and spaces into %20, keeping an international prefix
            // and spaced numbers whole inside the tel URI.
            intent.setData(Uri.parse("tel:" + Uri.encode(helpForCountry.getContact())));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Snackbar.make(mViewDataBinding.coordinatorLayout, R.string.unable_to_open_phone_app, BaseTransientBottomBar.LENGTH_SHORT).show();
        }
    }

    private void openWhatsApp(HelpForCountry helpForCountry) {
        try {
            // Builds a public https chat link from the raw contact string; any app that views
            // https URLs, a browser included, can take it, so the snackbar appears only when
            // nothing can open the link.
            String url = "https://api.whatsapp.com/send?phone=" + helpForCountry.getContact();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Snackbar.make(mViewDataBinding.coordinatorLayout, R.string.unable_to_open_whatsapp_app, BaseTransientBottomBar.LENGTH_SHORT).show();
        }
    }

    private void openMap(HelpForCountry helpForCountry) {
        try {
            // Needs a non-null location, which only the address entries set. The URI puts the
            // coordinates first and the contact string as the query, e.g. the PT entry gives
            // geo:38.740312,-9.224486?q= followed by its address text.
            Uri uri = Uri.parse("geo:" + helpForCountry.getLocation().getLatitude() + "," + helpForCountry.getLocation().getLongitude() + "?q=" + helpForCountry.getContact());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Restricting the intent to the Google Maps package means a device without that app
            // lands in the catch branch, even if another map app could handle geo URIs.
            intent.setPackage("com.google.android.apps.maps");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Snackbar.make(mViewDataBinding.coordinatorLayout, R.string.unable_to_open_maps_app, BaseTransientBottomBar.LENGTH_SHORT).show();
        }

    }

    private void sendSOS() {
        // Both location permissions are registered before the check; the tagged bundle lets the
        // later success callback tell that the request came from SOS.
        LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<QuatenusPermission>();
        permissions.add(new QuatenusPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, true));
        permissions.add(new QuatenusPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, true));

        permissionManager.setPermissions(permissions);
        if (permissionManager.needToCheckPermissions()) {
            Bundle permissionManagerBundle = new Bundle();
            permissionManagerBundle.putString(HelpForCountryActivity.PERMISSION_PACK, HelpForCountryActivity.PERMISSION_SOS);
            permissionManager.checkPermissions(permissionManagerBundle);
        } else {
            // With nothing left to ask, the panic runs at once and no callback is involved.
            performPanic();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Indexes the permissions registered with the base activity by name, so each result can be
        // matched to its own settings.
        Map<String, QuatenusPermission> permissionsMap = new ArrayMap<>();
        for (QuatenusPermission quatenusPermission : getPermissions()) {
            permissionsMap.put(quatenusPermission.getPermission(), quatenusPermission);
        }

        boolean allGranted = permissions.length > 0 && grantResults.length > 0;
        // An empty result, which Android delivers when the request is interrupted, skips this loop
        // and leaves allGranted false, so permissionsGranted does not run.
        for (int index = 0, max = permissions.length; index < max; index++) {
            // Relies on grantResults holding one entry for each requested name, in the same order
            // as permissions.
            boolean permissionGranted = grantResults[index] == PackageManager.PERMISSION_GRANTED;

            QuatenusPermission currentPermission = permissionsMap.get(permissions[index]);

            // when permission is no fatal (not restrict run app)
            if (currentPermission != null && !currentPermission.isFatal()) {
                permissionGranted = true;
            }
            // Example: fine denied and coarse granted gives false, unless the fine-location entry
            // is non-fatal, in which case both count as granted and allGranted stays true; a name
            // missing from the map keeps its real result.
            allGranted &= permissionGranted;
        }

        if (allGranted) {
            // Hands the bundle saved by the permission manager, including the SOS tag, back to the
            // base class.
            super.permissionsGranted(permissionManager.getSavedInstance());
        }
    }

    @Override
    public void onQuatenusPermissionManagerSuccess(@Nullable Bundle savedInstance) {
        // The panic runs only for a bundle tagged by sendSOS; the empty default makes a bundle
        // without the key compare false instead of null, and super still runs for every call.
        if (savedInstance != null && PERMISSION_SOS.equals(savedInstance.getString(PERMISSION_PACK, ""))) {
            performPanic();
        }
        super.onQuatenusPermissionManagerSuccess(savedInstance);
    }

    /**
     * Left empty, so a denied request ends with no panic and no message to the user.
     */
    @Override
    public void onQuatenusPermissionManagerFail(@Nullable Bundle savedInstance, @NonNull List<String> failPermissions) {
    }

    private void performPanic() {
        // A new SOS object is made for each panic, fed with the loader from the overridable
        // getSOSInfoLoader.
        QuatenusSos quatenusSos = new QuatenusSos();
        quatenusSos.panic(this, getSOSInfoLoader());
    }

    /**
     * Subclasses can override this to supply a different info loader; the default one fills the
     * location, device identifier and satellite count.
     */
    protected IQuatenusSosInfoLoader getSOSInfoLoader() {
        return new GenericSosInfoLoader();
    }
}
