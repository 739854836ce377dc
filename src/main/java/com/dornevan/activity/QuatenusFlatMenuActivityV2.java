/*
 * Base activity that shows a grid of tiles built by subclasses and marks tiles whose licences are
 * not enabled. Subclasses supply the tiles through getMenuItems; rebuildMenusAdapter turns that
 * map into a list, checks all their licensing ids against LicensingHelper in one query, flags each
 * QMenuItem as licensed or not, and hands the list to MenuAdapter. A ContentObserver on the
 * licensing content URI reruns the rebuild whenever licensing data changes, from onCreate until
 * onDestroy. MenuAdapter sizes each tile so the configured number of rows fills the grid and
 * scales text by density and screen diagonal, while each tile forwards taps to its QMenuItem,
 * which routes them to the listener or to showUnlicensedMessage. With the default custom title
 * bar, buildTitleBar sets the content view and wires the bar buttons, and the secure-connection
 * callbacks and onResume keep the key button in step with ApplicationPreferences.
 */
package com.dornevan.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

import com.google.common.collect.Sets;
import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.IContextApplicationMetaProperties;
import com.dornevan.R;
import com.dornevan.callback.OnItemListener;
import com.dornevan.database.DatabaseConstants;
import com.dornevan.database.helper.LicensingHelper;
import com.dornevan.listeners.MenuFlatItemClickListener;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.ViewUtils;
import com.dornevan.view.AutoResizeTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Implements MenuFlatItemClickListener itself, so subclasses can pass this activity as the
 * listener of their QMenuItems and receive onMenuButtonPressed and showUnlicensedMessage.
 */
public abstract class QuatenusFlatMenuActivityV2 extends QuatenusFlatActivity implements MenuFlatItemClickListener {

    /**
     * Created in onCreate; rebuildMenusAdapter, refreshMenu and onConfigurationChanged all
     * dereference it, so they must not run before onCreate has built it.
     */
    private MenuAdapter mGridAdapter;
    /**
     * Assigned only by buildTitleBar on the custom title bar path; stays null otherwise, which is
     * why the visibility updates check it first.
     */
    private ImageButton buttonKey;
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private ContentObserver mLicensingObserver;
    /**
     * Working list refilled by rebuildMenusAdapter; the adapter copies it, so later edits here are
     * not seen until updateItems is called again.
     */
    private List<QMenuItem> menuItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.menu_v2;
    }

    /**
     * Abre o menu pelo toolbar
     */
    public void openOptionsMenuToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.showOverflowMenu();
        }
    }

    /**
     * Runs the visibility change through runOnUiThread because the callback may arrive off the
     * main thread; view changes must happen on the UI thread.
     */
    @Override
    public void secureConnectStarted() {
        log("QuatenusFlatMenuActivity:secureConnectStarted start");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (keyIcon != null) {
                    if (ApplicationPreferences.getInstance(QuatenusFlatMenuActivityV2.this).hasSecureConnection()) {
                        keyIcon.setVisibility(View.VISIBLE);
                    } else {
                        keyIcon.setVisibility(View.GONE);
                    }
                }
                log("QuatenusFlatMenuActivity:secureConnectStarted finish");
            }
        });
    }

    /**
     * Unlike the start callback, this one toggles buttonKey and, when the secure connection is no
     * longer reported, also tells the user with a long toast.
     */
    @Override
    public void secureConnectFinished() {
        log("QuatenusFlatMenuActivity: secureConnectFinished start");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ApplicationPreferences.getInstance(QuatenusFlatMenuActivityV2.this).hasSecureConnection()) {
                    if (buttonKey != null) buttonKey.setVisibility(View.VISIBLE);
                } else {
                    if (buttonKey != null) buttonKey.setVisibility(View.GONE);
                    Toast.makeText(QuatenusFlatMenuActivityV2.this, getResources().getString(R.string.msg_sercure_connection_finished), Toast.LENGTH_LONG).show();
                }
                log("QuatenusFlatMenuActivity: secureConnectFinished finish");
            }
        });
    }

    @Override
    protected void onResume() {
        log("QuatenusFlatMenuActivity: onResume start");

        // onResume already runs on the UI thread, so runOnUiThread executes this at once, before
        // super.onResume, rather than posting it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (buttonKey != null) {
                    if (ApplicationPreferences.getInstance(QuatenusFlatMenuActivityV2.this).hasSecureConnection()) {
                        buttonKey.setVisibility(View.VISIBLE);
                    } else {
                        buttonKey.setVisibility(View.GONE);
                    }
                }
                log("QuatenusFlatMenuActivity: onResume finish");
            }
        });

        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Observer
        mLicensingObserver = new ContentObserver(new Handler()) {
            // The Handler was created on the main thread in onCreate, so change notifications are
            // delivered there and rebuilding the adapter from here touches views on the right
            // thread.
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                Log.d("TESTE", "mLicensingObserver: " + uri.toString());
                rebuildMenusAdapter();
            }
        };
        // The adapter is built from the still empty list and filled by the rebuild just below; it
        // keeps its own copy of the items.
        mGridAdapter = new MenuAdapter(getBaseContext(), menuItems);
        GridView gridview = (GridView) findViewById(R.id.menu_v2_grid);
        if (gridview != null) gridview.setAdapter(mGridAdapter);
        // First fill of the grid; it runs before the observer is registered, so only later
        // licensing changes trigger further rebuilds.
        rebuildMenusAdapter();

        Uri uri = DatabaseConstants.QMXMainData.Provider.Licensing.getContentUri(getApplicationContext());
        // notifyForDescendants is true, so changes to any URI under the licensing URI also reach
        // the observer.
        getContentResolver().registerContentObserver(uri, true, mLicensingObserver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GridView gridview = (GridView) findViewById(R.id.menu_v2_grid);
        //Hack para ajustar layout ao trocar de orientação
        gridview.setNumColumns(getResources().getInteger(R.integer.menu_v2_grid_n_cols));
        // The column count comes from resources that can differ per orientation; notifying the
        // adapter makes getView recompute row heights for the new grid size.
        mGridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the resolver from calling back into a destroyed activity and
        // rebuilding its adapter.
        getContentResolver().unregisterContentObserver(mLicensingObserver);
    }

    /**
     * Busca/atualiza os items do menu
     */
    protected void rebuildMenusAdapter() {
        menuItems.clear();
        // Subclasses fill the TreeMap passed in and return a map; if they return that same map,
        // values come out in ascending key order, which sets the tile order. A null return leaves
        // the grid empty.
        Map<Integer, QMenuItem> tempmenuItems = getMenuItems(new TreeMap<Integer, QMenuItem>());
        if (tempmenuItems != null) {
            List<Integer> ids = new ArrayList<>();

            // Gathers every licensing id of every item into one list so the licensing lookup is
            // done with a single call; duplicates are passed on as they are.
            for (QMenuItem item : tempmenuItems.values()) {
                if (item.getLicensingId().size() > 0) ids.addAll(item.getLicensingId());
            }
            if (!ids.isEmpty()) {
                // Returns the subset of the requested ids that are enabled, used below as the
                // reference set for each item.
                Set<Integer> licensedIds = LicensingHelper.getEnabled(getApplicationContext(), ArrayUtils.toIntArray(ids));
                Set<Integer> intersection;

                for (QMenuItem item : tempmenuItems.values()) {
                    // Each item is reset to licensed before the check, so an item whose licence
                    // was enabled since the last rebuild loses its unlicensed mark.
                    item.isLicensed = true;
                    if (item.getLicensingId().size() > 0) {
                        // An item counts as licensed when any one of its ids is enabled: ids {3,
                        // 7} with enabled {7} give a non-empty intersection, so the tile stays
                        // active; with enabled {5} it is still shown but flagged unlicensed.
                        intersection = Sets.intersection(licensedIds, item.getLicensingId());
                        if (intersection.isEmpty()) {
                            menuItems.add(item);
                            item.isLicensed = false;
                        } else {
                            menuItems.add(item);
                        }
                    } else {
                        menuItems.add(item);
                    }
                }
            } else {
                // No item asked for a licence, so every item is added as-is without a licensing
                // query.
                menuItems.addAll(tempmenuItems.values());
            }
        }
        // Copies the final list into the adapter and triggers a redraw of the grid.
        mGridAdapter.updateItems(menuItems);
    }

    /**
     * Manda um update para o Adapter atualizar o menu na tela
     */
    protected void refreshMenu() {
        mGridAdapter.notifyDataSetChanged();
    }

    /**
     * One grid tile: an id, a title and icon resolved from resources once at construction, the
     * licensing ids that gate it, and listeners for tap and long press.
     */
    public static class QMenuItem {

        private final int mId;
        private final String mTitle;
        private final Drawable mDrawable;
        private final MenuFlatItemClickListener mListener;
        private final OnItemListener<QMenuItem> longClickListener;
        /**
         * Own set, filled from the caller's set, so later changes to the caller's set do not alter
         * which licences gate this item.
         */
        private final Set<Integer> mLicensingIds = new HashSet<>();
        /**
         * Set by rebuildMenusAdapter; read by onClick, onLongClick and getView to choose the
         * action and the striped background.
         */
        public boolean isLicensed = true;

        public QMenuItem(
                Context context,
                int id,
                Set<Integer> licensingId,
                int menuTitleResourceId,
                int menuDrawableResourceId,
                MenuFlatItemClickListener onMenuItemClickListener,
                OnItemListener<QMenuItem> longClickListener) {
            mId = id;
            mTitle = context.getResources().getString(menuTitleResourceId);
            mDrawable = AppCompatResources.getDrawable(context, menuDrawableResourceId);
            mListener = onMenuItemClickListener;
            this.longClickListener = longClickListener;
            // A null set is accepted and leaves the item with no licensing ids, so it is always
            // treated as licensed.
            if (licensingId != null) mLicensingIds.addAll(licensingId);
        }

        /**
         * Construtor - Itens sem licensingId
         *
         * @param context
         * @param id
         * @param menuTitleResourceId
         * @param menuDrawableResourceId
         * @param onMenuItemClickListener
         */
        public QMenuItem(Context context, int id, int menuTitleResourceId, int menuDrawableResourceId, MenuFlatItemClickListener onMenuItemClickListener) {
            this(context, id, new HashSet<Integer>(), menuTitleResourceId, menuDrawableResourceId, onMenuItemClickListener);
        }

        /**
         * Construtor - Itens onLongClick listener sem licensingId
         *
         * @param context
         * @param id
         * @param menuTitleResourceId
         * @param menuDrawableResourceId
         * @param onMenuItemClickListener
         * @param longClickListener
         */
        public QMenuItem(
                Context context,
                int id,
                int menuTitleResourceId,
                int menuDrawableResourceId,
                MenuFlatItemClickListener onMenuItemClickListener,
                OnItemListener<QMenuItem> longClickListener) {
            this(context, id, new HashSet<Integer>(), menuTitleResourceId, menuDrawableResourceId, onMenuItemClickListener, longClickListener);
        }

        /**
         * Construtor - Itens com licensingId
         *
         * @param context
         * @param id
         * @param licensingId
         * @param menuTitleResourceId
         * @param menuDrawableResourceId
         * @param onMenuItemClickListener
         */
        public QMenuItem(Context context, int id, int licensingId, int menuTitleResourceId, int menuDrawableResourceId, MenuFlatItemClickListener onMenuItemClickListener) {
            // Wraps the single id into a one-element set and delegates, so single and multiple
            // licence items are checked the same way.
            this(context, id, new HashSet<Integer>(Arrays.asList(licensingId)), menuTitleResourceId, menuDrawableResourceId, onMenuItemClickListener);
        }

        /**
         * Construtor - Itens com vários licensingIds
         *
         * @param context
         * @param id
         * @param licensingId
         * @param menuTitleResourceId
         * @param menuDrawableResourceId
         * @param onMenuItemClickListener
         */
        public QMenuItem(Context context, int id, Set<Integer> licensingId, int menuTitleResourceId, int menuDrawableResourceId, MenuFlatItemClickListener onMenuItemClickListener) {
            this(context, id, licensingId, menuTitleResourceId, menuDrawableResourceId, onMenuItemClickListener, null);
        }

        public Set<Integer> getLicensingId() {
            return mLicensingIds;
        }

        /**
         * mListener is used without a null check, so any item that can be tapped needs a non-null
         * click listener.
         */
        public void onClick() {
            if (isLicensed)
                mListener.onMenuButtonPressed(this);
            else
                mListener.showUnlicensedMessage(this);
        }

        /**
         * For a licensed item without a long-press listener the long press does nothing; an
         * unlicensed item shows the same message as a tap.
         */
        public void onLongClick() {
            if (isLicensed) {
                if (longClickListener != null) {
                    longClickListener.onItem(this);
                }
            } else
                mListener.showUnlicensedMessage(this);
        }

        public int getId() {
            return mId;
        }

        public String getTitle() {
            return mTitle;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }


        /**
         * Default badges are empty; subclasses override these three hooks to show a badge, update
         * it later, or react to taps on it.
         */
        public String getBadgeText() {
            return null;
        }

        /**
         * Receives the tile's BadgeUpdater so a subclass can push badge text whenever it becomes
         * available; the default does nothing.
         */
        public void getBadgeTextAsync(MenuAdapter.BadgeUpdater updateBadge) {
        }

        public View.OnClickListener getOnBadgeClickListener() {
            return null;
        }
    }

    /**
     * Groups the views of one inflated tile; getView creates a fresh holder for every new view.
     */
    private static class ViewHolder {
        private AutoResizeTextView mTextView;
        private ImageView mImageView;
        private TextView mBadgeTextView;
        private RelativeLayout mMainRelativeLayout;
        private View mView;
        private View background;

        public ViewHolder(View view) {
            mView = view;
            mImageView = (ImageView) view.findViewById(R.id.menu_v2_item_imageview);
            mTextView = (AutoResizeTextView) view.findViewById(R.id.menu_v2_item_textview);
            mBadgeTextView = (TextView) view.findViewById(R.id.menu_v2_item_badge);
            mMainRelativeLayout = (RelativeLayout) view.findViewById(R.id.menu_v2_mainlayout);
            background = view.findViewById(R.id.menu_item_layout_background);
        }
    }

    /**
     * Backs the grid with its own mMenuItems list; getCount, getItem and getItemId are overridden
     * to read it, so the empty list given to ArrayAdapter is never used.
     */
    private static class MenuAdapter extends ArrayAdapter<QMenuItem> {

        private final LayoutInflater mLayoutInflater;
        private final List<QMenuItem> mMenuItems = new ArrayList<>();
        private double mDensity;
        private double mRatio;

        public MenuAdapter(Context c, List<QMenuItem> menuItems) {
            // Resource id 0 is passed since getView inflates its own layout and never calls the
            // ArrayAdapter default view code.
            super(c, 0, new ArrayList<QMenuItem>());
            mMenuItems.addAll(menuItems);
            mLayoutInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mDensity = c.getResources().getDisplayMetrics().density;

            double ratioMin = 4;
            double ratioMax = 6;
            double diag = DeviceUtils.getScreenDiagonal(c);
            if (diag < ratioMin) diag = ratioMin;
            // The diagonal is clamped to at least 4, then ratio is (diag + 2) / 6: a diagonal of 4
            // or less gives 1.0, a diagonal of 10 gives 2.0, so larger screens get larger text.
            mRatio = (diag + (ratioMax - ratioMin)) / ratioMax;
        }

        /**
         * Replaces the contents rather than the list reference, then notifies the grid so it asks
         * for all views again.
         */
        public void updateItems(List<QMenuItem> menuItems) {
            mMenuItems.clear();
            mMenuItems.addAll(menuItems);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mMenuItems.size();
        }

        /**
         * Uses the menu item's own id as the adapter id, so item ids seen by the grid match the
         * ids given by subclasses.
         */
        @Override
        public long getItemId(int position) {
            return mMenuItems.get(position).getId();
        }

        @Override
        public QMenuItem getItem(int position) {
            return mMenuItems.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {  //TODO ideal usar recycled view (convert view)? Usar algum mecanismo para otimizar getView (e.g. usar usar o holder pattern)
            // A new tile view is inflated on every call and convertView is ignored, so each call
            // also creates new listeners and a new BadgeUpdater.
            final View view = mLayoutInflater.inflate(R.layout.menu_v2_item, parent, false);

            ViewHolder holder = new ViewHolder(view);

            //Heigth
            int nRows = getContext().getResources().getInteger(R.integer.menu_v2_grid_n_rows);
            int nColumns = getContext().getResources().getInteger(R.integer.menu_v2_grid_n_cols);
            int gridSpacingRaw = Math.round(getContext().getResources().getDimension(R.dimen.menu_v2_grid_spacing));
            // Gaps exist only between rows, so n rows have n - 1 gaps; padding is counted twice
            // for top and bottom.
            int spacingHeight = (nRows - 1) * gridSpacingRaw;
            int paddingRaw = Math.round(getContext().getResources().getDimension(R.dimen.menu_v2_grid_padding) * 2);
            // Example: parent height 600, padding 16 per side (32) and 3 rows with spacing 8 (16)
            // leave 552 usable pixels.
            int usableHeight = parent.getHeight() - paddingRaw - spacingHeight;

            // If the grid is wider than tall, size the rows from the parent's height
            int usableWidth = parent.getWidth() - paddingRaw - (nColumns - 1) * gridSpacingRaw;
            // When the grid's usable height is less than its usable width, the height of the
            // grid's own parent is used instead, minus the same padding and spacing.
            if (usableHeight < usableWidth) {
                usableHeight = ((ViewGroup) parent.getParent()).getHeight() - paddingRaw - spacingHeight;
            }

            // Integer division drops the remainder: 552 / 3 gives rows of 184 pixels.
            int rowHeight = usableHeight / nRows;
            LogUtils.log(Log.DEBUG, "MenuV2 MenuAdapter", view.toString() + " rowHeight: " + rowHeight);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = rowHeight;
            view.setLayoutParams(lp);

            final QMenuItem menuItem = getItem(position);
            Drawable drawable = menuItem.getDrawable();

            //Text Size
            double textSizePx = getContext().getResources().getInteger(R.integer.menu_v2_item_text_size);
            // Scales the configured size by display density and the screen ratio: a size of 14 on
            // a density of 2.0 with ratio 1.0 gives 28 pixels.
            double densityAdj = mDensity * mRatio;
            textSizePx = (float) (textSizePx * densityAdj);
            holder.mTextView.setText(menuItem.getTitle());
            holder.mImageView.setImageDrawable(drawable);
            // The computed size is only a maximum; AutoResizeTextView may draw the title smaller.
            holder.mTextView.setMaxTextSize((float) textSizePx);

            // Ripple feedback
            ViewUtils.applyAndroidRipple(getContext(), holder.mMainRelativeLayout);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuItem.onClick();
                }
            };
            holder.mMainRelativeLayout.setOnClickListener(listener);

            View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    menuItem.onLongClick();
                    // Returning true consumes the long press, so the tap listener is not also
                    // fired when the finger is lifted.
                    return true;
                }
            };
            holder.mMainRelativeLayout.setOnLongClickListener(longClickListener);


            // Shows the synchronous badge text first, then hands the updater to the item so an
            // asynchronous value can replace it later.
            BadgeUpdater updateBadge = new BadgeUpdater(holder.mBadgeTextView);
            updateBadge.update(menuItem.getBadgeText());
            menuItem.getBadgeTextAsync(updateBadge);

            holder.mBadgeTextView.setOnClickListener(menuItem.getOnBadgeClickListener());

            // Unlicensed tiles stay clickable but get a striped grey background so they look
            // disabled; their taps go to showUnlicensedMessage.
            if (!menuItem.isLicensed) {
                holder.mMainRelativeLayout.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.stripesbackrepeatgray));
            }

            //Set background color
            if (holder.background != null && Cyanea.isInitialized()) {
                // Applies the theme's primary colour only when Cyanea has been initialised and the
                // tile layout has the background view.
                holder.background.setBackgroundColor(Cyanea.getInstance().getPrimary());
            }

            return view;
        }

        /**
         * Inner class tied to one badge view, passed to QMenuItem.getBadgeTextAsync so an item can
         * set its badge without access to the adapter.
         */
        private class BadgeUpdater {
            private final TextView mBadgeTextView;

            private BadgeUpdater(TextView badgeTextView) {
                this.mBadgeTextView = badgeTextView;
            }

            public void update(String value) {
                if (this.mBadgeTextView != null) {
                    this.mBadgeTextView.setText(value);
                    // The badge is shown only for non-empty text; null or empty text hides it.
                    ViewUtils.setVisible(mBadgeTextView, !TextUtils.isEmpty(value));
                }
            }
        }

    }


    /**
     * Subclasses put their QMenuItems into the given map, keyed for ordering, and return the map
     * to display; called on every rebuild, including licensing changes.
     */
    protected abstract Map<Integer, QMenuItem> getMenuItems(Map<Integer, QMenuItem> menuItems);


    /**
     * Returning false makes buildTitleBar fall back to the superclass title bar, in which case
     * buttonKey is never assigned.
     */
    protected boolean useCustomTitleBar() {
        return true;
    }

    @Override
    protected void buildTitleBar() {
        if (!useCustomTitleBar()) {
            super.buildTitleBar();
        } else {
            Toolbar toolbar = findViewById(R.id.toolbar);

            log("QuatenusFlatMenuActivity: buildTitleBar start");

            // The custom path sets the activity layout here, so the bar buttons and the grid are
            // only found after this call.
            setContentView(getLayoutId());

            ImageButton buttonBack = (ImageButton) findViewById(R.id.btn_menu_bar_1);
            buttonKey = (ImageButton) findViewById(R.id.btn_menu_bar_2);
            ImageButton buttonMenu = (ImageButton) findViewById(R.id.btn_menu_bar_3);
            ImageButton buttonLogo = (ImageButton) findViewById(R.id.btn_menu_bar_logo);

            Drawable topMenuLogo = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, this).getTopMenuLogo();
            if (topMenuLogo != null) {
                buttonLogo.setImageDrawable(topMenuLogo);
            }

            if (!enableBackButton()) {
                buttonBack.setVisibility(View.GONE);
            } else {
                buttonBack.setVisibility(View.VISIBLE);
                buttonBack.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        finish();
                    }
                });
            }

            // When a toolbar is found, the bar's menu button is removed since the overflow is
            // reachable from the toolbar; otherwise it is shown only if enableMenuButton is true,
            // and is made invisible, keeping its space, when not.
            if (toolbar == null) {
                if (!enableMenuButton()) {
                    buttonMenu.setVisibility(View.INVISIBLE);
                } else {
                    buttonMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openOptionsMenuToolbar();
                        }
                    });
                }
            } else {
                buttonMenu.setVisibility(View.GONE);
            }

            // Sets the initial key button state; the secure-connection callbacks and onResume
            // update it afterwards.
            if (ApplicationPreferences.getInstance(QuatenusFlatMenuActivityV2.this).hasSecureConnection()) {
                buttonKey.setVisibility(View.VISIBLE);
            } else {
                buttonKey.setVisibility(View.GONE);
            }

            // The key button's action is delegated to the IContextApplicationMetaProperties
            // service obtained from ServiceFactory for this activity.
            buttonKey.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ServiceFactory.getInstance().getService(IContextApplicationMetaProperties.class, QuatenusFlatMenuActivityV2.this).onSecureKeyClick(QuatenusFlatMenuActivityV2.this);
                }
            });

            log("QuatenusFlatMenuActivity: buildTitleBar finish");
        }
    }

    /**
     * The menu back button is enabled by default.
     * To disable it override this method and return false.
     *
     * @return
     */
    public boolean enableBackButton() {
        return true;
    }

    /**
     * The menu button is NOT enabled by default.
     * Having a sticky toolbar (the title bar), the menu is available at the real title bar.
     * But if the application does not have a toolbar, the menu button can be used to give access to it.
     * To enable it, override this method and return true.
     *
     * @return
     */
    public boolean enableMenuButton() {
        return false;
    }

    //Override if Action Denied needs a specific action (e.g.: call)
    @Override
    public void showUnlicensedMessage(QMenuItem menuItem) {
        // Countries managed by a partner get a dialog with a call option; all others get a plain
        // OK message with the same country-specific text.
        if (applicationMetaProperties.isCountryManegedByPartner(applicationMetaProperties.getCurrentCountryIso3166())) {
            MessageBox.msgBox2Button(this,
                    applicationMetaProperties.getApplicationName(),
                    applicationMetaProperties.getUnlicensedMessageByCountry(applicationMetaProperties.getCurrentCountryIso3166()),
                    getString(R.string.call_now),
                    getString(R.string.generic_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Only a which value of 0 opens the dialer; ACTION_DIAL shows the
                            // number prefilled without placing the call.
                            if (which == 0) {
                                Intent i = new Intent(Intent.ACTION_DIAL);
                                i.setData(Uri.parse("tel:" + applicationMetaProperties.getUnlicensedNumberByCountry(applicationMetaProperties.getCurrentCountryIso3166())));
                                startActivity(i);
                            }
                        }
                    });
        } else {
            // The null argument means no action is attached to the OK button here.
            MessageBox.msgBoxOk(this, applicationMetaProperties.getApplicationName(), applicationMetaProperties.getUnlicensedMessageByCountry(applicationMetaProperties.getCurrentCountryIso3166()), null);
        }
    }
}
