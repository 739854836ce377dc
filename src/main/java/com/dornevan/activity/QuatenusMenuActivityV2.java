/*
 * Builds a grid menu screen from items supplied by a subclass, marks each item licensed or not
 * from licensing data, and keeps a secure-connection key button in the title bar in step with the
 * preferences. onCreate creates the adapter, calls rebuildMenusAdapter once, and registers a
 * content observer on the licensing URI so each licensing change rebuilds the list; onDestroy
 * unregisters it. rebuildMenusAdapter asks getMenuItems for a map, checks each item's licensing
 * ids with LicensingHelper and pushes the result into MenuAdapter, which sizes each cell to fill
 * the grid and forwards taps to QMenuItem. Unlicensed items stay in the grid with a striped
 * background, and tapping them calls the listener's showUnlicensedMessage instead of
 * onMenuButtonPressed.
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
import com.dornevan.listeners.MenuItemClickListener;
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

public abstract class QuatenusMenuActivityV2 extends QuatenusActivity implements MenuItemClickListener {

  /**
   * Receives an empty TreeMap; when a subclass fills and returns that map, items appear in
   * ascending key order. A null return leaves the grid empty.
   */
  protected abstract Map<Integer, QMenuItem> getMenuItems(Map<Integer, QMenuItem> theMenuItems);

  /**
   * Working list refilled by rebuildMenusAdapter; the adapter keeps its own copy, so changes here
   * reach the grid only through updateItems.
   */
  private List<QMenuItem> menuItems = new ArrayList<>();
  private MenuAdapter mGridAdapter;

  private ContentObserver mLicensingObserver;
  private ImageButton buttonKey;

  @Override
  public int getLayoutId() {
    return R.layout.menu_v2;
  }

  public QuatenusMenuActivityV2() {}

  /**
   * Does nothing when the layout has no toolbar.
   */
  public void openOptionsMenuToolbar() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    if (toolbar != null) {
      toolbar.showOverflowMenu();
    }
  }

  @Override
  public void secureConnectStarted() {
    log ("QuatenusFlatMenuActivity:secureConnectStarted start");
    // runOnUiThread makes the visibility change on the main thread whichever thread calls this.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (keyIcon != null) {
          if (ApplicationPreferences.getInstance(QuatenusMenuActivityV2.this).hasSecureConnection())
            keyIcon.setVisibility(View.VISIBLE);
          else
            keyIcon.setVisibility(View.GONE);
        }
        log ("QuatenusFlatMenuActivity:secureConnectStarted finish");
      }
    });
  }

  @Override
  public void secureConnectFinished() {
    log ("QuatenusFlatMenuActivity: secureConnectFinished start");
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // buttonKey is assigned in buildTitleBar, so this must not run before it; losing the
        // secure connection also hides the key and shows a toast.
        if (ApplicationPreferences.getInstance(QuatenusMenuActivityV2.this).hasSecureConnection()) {
          buttonKey.setVisibility(View.VISIBLE);
        }
        else {
          buttonKey.setVisibility(View.GONE);
          Toast.makeText(
              QuatenusMenuActivityV2.this,
              getResources().getString(R.string.msg_sercure_connection_finished),
              Toast.LENGTH_LONG).show();
        }
        log ("QuatenusFlatMenuActivity: secureConnectFinished finish");
      }
    });
  }

  @Override
  protected void onResume() {
    log ("QuatenusFlatMenuActivity: onResume start");
    // Called on the main thread, runOnUiThread runs the Runnable at once, so the key is refreshed
    // before super.onResume; buttonKey is null until buildTitleBar has run.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (buttonKey != null) {
          if (ApplicationPreferences.getInstance(QuatenusMenuActivityV2.this).hasSecureConnection())
            buttonKey.setVisibility(View.VISIBLE);
          else
            buttonKey.setVisibility(View.GONE);
        }
        log ("QuatenusFlatMenuActivity: onResume finish");
      }
    });
    super.onResume();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The Handler binds to the looper of the thread running onCreate, so onChange and the rebuild
    // run on that thread.
    mLicensingObserver = new ContentObserver(new Handler()) {
      @Override
      public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        Log.d("TESTE", "mLicensingObserver: " + uri.toString());
        rebuildMenusAdapter();
      }
    };

    // The adapter copies the still-empty list; its contents arrive through rebuildMenusAdapter
    // below.
    mGridAdapter = new MenuAdapter(getBaseContext(), menuItems);

    GridView grid = (GridView) findViewById(R.id.menu_v2_grid);
    if (grid != null) {
      grid.setAdapter(mGridAdapter);
    }

    // Must come after the adapter exists, because rebuildMenusAdapter ends with
    // mGridAdapter.updateItems.
    rebuildMenusAdapter();

    Uri mLicensingUri = DatabaseConstants.QMXMainData.Provider.Licensing.getContentUri(getApplicationContext());
    // true also reports changes to URIs below the licensing URI, so any licensing row change
    // triggers a rebuild.
    getContentResolver().registerContentObserver(mLicensingUri, true, mLicensingObserver);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // The column count comes from a resource that can differ per configuration;
    // notifyDataSetChanged makes getView recompute cell heights for the new layout.
    int n = getResources().getInteger(R.integer.menu_v2_grid_n_cols);

    GridView grid = (GridView) findViewById(R.id.menu_v2_grid);
    grid.setNumColumns(n);
    mGridAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Pairs with the registration in onCreate so the observer stops rebuilding menus for a
    // destroyed activity.
    getContentResolver().unregisterContentObserver(mLicensingObserver);
  }

  protected void rebuildMenusAdapter() {
    // Cleared first so repeated rebuilds do not duplicate items.
    menuItems.clear();

    Map<Integer, QMenuItem> mMenuItems = getMenuItems(new TreeMap<Integer, QMenuItem>());
    if (mMenuItems != null) {
      // Collects every item's licensing ids so LicensingHelper is queried once for all items.
      List<Integer> idList = new ArrayList<>();
      for (QMenuItem menuItem : mMenuItems.values()) {
        if (menuItem.mLicensingIds.size() > 0)
          idList.addAll(menuItem.mLicensingIds);
      }

      if (!idList.isEmpty()) {
        Set<Integer> activatedItems = LicensingHelper.getEnabled(getApplicationContext(),
            ArrayUtils.toIntArray(idList));
        for (QMenuItem menuItem : mMenuItems.values()) {
          // Reset on every rebuild so an item whose licence becomes enabled turns tappable again.
          menuItem.isLicensed = true;
          if (menuItem.mLicensingIds.size() > 0 ) {
            // Example: an item with ids {3, 7} and enabled {7} gives intersection {7}, so it stays
            // licensed; with enabled {5} the intersection is empty and the item is flagged.
            Sets.SetView<Integer> intersection = Sets.intersection(activatedItems, menuItem.mLicensingIds);
            if (!intersection.isEmpty()) {
              menuItems.add(menuItem);
            }
            else {
              // unlicensed items stay visible but are flagged
              menuItems.add(menuItem);
              menuItem.isLicensed = false;
            }
          }
          else {
            // Items without licensing ids are always licensed.
            menuItems.add(menuItem);
          }
        }
      }
      else {
        // When no item has licensing ids, every item is added and its isLicensed flag is left as
        // it was.
        menuItems.addAll(mMenuItems.values());
      }
    }

    mGridAdapter.updateItems(menuItems);
  }

  /**
   * Redraws cells from the adapter's current list without calling getMenuItems or reading
   * licensing again.
   */
  protected void refreshMenu() {
    mGridAdapter.notifyDataSetChanged();
  }

  /**
   * View lookups for one inflated cell; background is null-checked in getView because the layout
   * may lack that id.
   */
  private static class ViewHolder {
    private View mView; //whole view
    private ImageView mImageView;
    private AutoResizeTextView mTextView;
    private TextView mBadgeTextView;
    private RelativeLayout mMainRelativeLayout;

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
   * The superclass gets an empty list; getCount, getItem and getItemId are overridden to read
   * mMenuItems instead.
   */
  private static class MenuAdapter extends ArrayAdapter<QMenuItem>{
    private final List<QMenuItem> mMenuItems = new ArrayList<>();

    private final LayoutInflater mLayoutInflater;
    private double mDensity;
    private double mRatio;

    public MenuAdapter(Context c, List<QMenuItem> menuItems) {
      // the second parameter (0) is the resource ID of a default view in case one hasn't been provided in getView
      super(c, 0, new ArrayList<QMenuItem>());

      mMenuItems.addAll(menuItems);
      mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Density and size ratio are computed once, when the adapter is constructed.
      mDensity = c.getResources().getDisplayMetrics().density;
      double screenDiagonal = DeviceUtils.getScreenDiagonal(c);
      // Diagonals under 4.0 are raised to 4.0, so mRatio is at least 1.0.
      if (screenDiagonal < 4.0) {
        screenDiagonal = 4.0;
      }
      // Example: a 10.0 diagonal gives (10 + 2) / 6 = 2.0; a 3.5 diagonal is clamped to 4.0 and
      // gives 1.0.
      mRatio = (screenDiagonal + 2.0) / 6.0;
    }

    public void updateItems(List<QMenuItem> menuItems) {
      mMenuItems.clear();
      mMenuItems.addAll(menuItems);
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return mMenuItems.size();
    }

    @Override
    public long getItemId(int position) {
      // Returns the menu item's own id, not the position.
      return mMenuItems.get(position).getId();
    }

    @Override
    public QMenuItem getItem(int position) {
      return mMenuItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A new cell is inflated on every call and convertView is not used, so each cell gets its
      // own holder and listeners.
      View view = mLayoutInflater.inflate(R.layout.menu_v2_item, parent, false);

      ViewHolder viewHolder = new ViewHolder(view);

      int nCols = getContext().getResources().getInteger(R.integer.menu_v2_grid_n_cols);
      int nRows = getContext().getResources().getInteger(R.integer.menu_v2_grid_n_rows);
      int spacing = Math.round(getContext().getResources().getDimension(R.dimen.menu_v2_grid_spacing));
      // Example: 3 columns, 4 rows, spacing 8, padding 16 per side (32) and a 1080 x 1500 parent
      // give rowWidth (1080 - 32 - 16) / 3 = 344 and rowHeight (1500 - 32 - 24) / 4 = 361.
      int totalSpace = (nRows - 1) * spacing;
      int padding = Math.round(getContext().getResources().getDimension(R.dimen.menu_v2_grid_padding) * 2f);

      int rowWidth = (parent.getWidth() - padding - ((nCols - 1) * spacing));
      rowWidth /= nCols;
      int rowHeight = parent.getHeight() - padding - totalSpace;
      // If the grid is shorter than one column is wide, the grandparent's height is used instead.
      if (rowHeight < rowWidth)
        rowHeight = ((ViewGroup) parent.getParent()).getHeight() - padding - totalSpace;

      rowHeight /= nRows;

      LogUtils.log(Log.DEBUG, "MenuV2 MenuAdapter", view.toString() + " rowHeight: " + rowHeight);

      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      // Only the height is set; cell width follows the GridView's columns.
      layoutParams.height = rowHeight;
      view.setLayoutParams(layoutParams);

      // get the QMenuItem for the selected position
      final QMenuItem mMenuItem = getItem(position);

      // get the Drawable and the text size
      Drawable drawable = mMenuItem.getDrawable();
      float baseTextSize = getContext().getResources().getInteger(R.integer.menu_v2_item_text_size);
      // Example: base size 14, mRatio 1.0 and density 3.0 give a maximum text size of 42.
      double maxTextSize = baseTextSize * (mRatio * mDensity);

      viewHolder.mTextView.setText(mMenuItem.getTitle());
      viewHolder.mImageView.setImageDrawable(drawable);
      viewHolder.mTextView.setMaxTextSize((float)maxTextSize);
      ViewUtils.applyAndroidRipple(getContext(), viewHolder.mMainRelativeLayout);

      viewHolder.mMainRelativeLayout.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {
          mMenuItem.onClick();
        }
      });

      viewHolder.mMainRelativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          mMenuItem.onLongClick();
          return true;
        }
      });

      // The synchronous badge text is shown first; getBadgeTextAsync may later overwrite it
      // through the same updater.
      BadgeUpdater badgeUpdater = new BadgeUpdater(viewHolder.mBadgeTextView);
      // update it with whatever synchronous value is it returning (if any)
      badgeUpdater.update(mMenuItem.getBadgeText());
      // ask for a async fresher value (if any)
      mMenuItem.getBadgeTextAsync(badgeUpdater);
      // apply a onclickListener to badge view (if exists)
      viewHolder.mBadgeTextView.setOnClickListener(mMenuItem.getOnBadgeClickListener());

      // Because every cell is freshly inflated, licensed cells keep the layout's own background
      // and need no reset.
      if (!mMenuItem.isLicensed) {
        viewHolder.mMainRelativeLayout.setBackgroundDrawable(getContext().getResources()
            .getDrawable(R.drawable.stripesbackrepeatgray));
      }

      // The theme's primary colour is applied only after Cyanea has been initialized.
      if (viewHolder.background != null && Cyanea.isInitialized()) {
        viewHolder.background.setBackgroundColor(Cyanea.getInstance().getPrimary());
      }

      // return the view - super important!
      return view;
    }

    /**
     * Binds one badge TextView to text updates; a cell without a badge view ignores them.
     */
    private class BadgeUpdater {
      private final TextView mBadgeTextView;

      private BadgeUpdater(TextView badgeTextView) {
        mBadgeTextView = badgeTextView;
      }

      public void update(String badgeText) {
        if (mBadgeTextView != null) {
          mBadgeTextView.setText(badgeText);
          // Null or empty text hides the badge, so the default getBadgeText (null) shows no badge.
          ViewUtils.setVisible(mBadgeTextView, !TextUtils.isEmpty(badgeText));
        }
      }
    }
  }

  /**
   * One grid entry: title and icon resolved once from resources, plus click handling gated by the
   * isLicensed flag.
   */
  public static class QMenuItem {
    private final int mId;
    private final String mTitle;
    /**
     * The caller's set is copied in, so later changes to that set do not affect this item.
     */
    private final Set<Integer> mLicensingIds = new HashSet<>();
    private final Drawable mDrawable;
    private final MenuItemClickListener mListener;
    private final OnItemListener<QMenuItem> longClickListener;

    /**
     * Written by rebuildMenusAdapter and read by onClick, onLongClick and getView.
     */
    public boolean isLicensed = true;

    public QMenuItem(Context context, int theId, Set<Integer> licensingIds,
        int theMenuStringResourceId, int theMenuDrawableResourceId,
        MenuItemClickListener onMenuItemClickListener,
        OnItemListener<QMenuItem> longClickListener) {

      mId = theId;
      mTitle = context.getResources().getString(theMenuStringResourceId);
      mDrawable = AppCompatResources.getDrawable(context, theMenuDrawableResourceId);
      mListener = onMenuItemClickListener;
      this.longClickListener = longClickListener;
      // A null set leaves mLicensingIds empty, so the item never needs a licence.
      if (licensingIds != null)
        mLicensingIds.addAll(licensingIds);
    }

    public QMenuItem(Context context, int theId, Set<Integer> licensingIds,
        int theMenuStringResourceId, int theMenuDrawableResourceId,
        MenuItemClickListener onMenuItemClickListener) {
      this(context, theId, licensingIds, theMenuStringResourceId, theMenuDrawableResourceId,
          onMenuItemClickListener, null);
    }

    public QMenuItem(Context context, int theId,
        int theMenuStringResourceId, int theMenuDrawableResourceId,
        MenuItemClickListener onMenuItemClickListener) {
      this(context, theId, new HashSet<Integer>(), theMenuStringResourceId,
          theMenuDrawableResourceId, onMenuItemClickListener);
    }

    public QMenuItem(Context context, int theId,
        int theMenuStringResourceId, int theMenuDrawableResourceId,
        MenuItemClickListener onMenuItemClickListener,
        OnItemListener<QMenuItem> longClickListener) {
      this(context, theId, new HashSet<Integer>(), theMenuStringResourceId,
          theMenuDrawableResourceId, onMenuItemClickListener, longClickListener);
    }

    public QMenuItem(Context context, int theId, int licensingId, int theMenuStringResourceId,
        int theMenuDrawableResourceId, MenuItemClickListener onMenuItemClickListener) {
      // Wraps a single licensing id in a one-element set.
      this(context, theId, new HashSet<Integer>(Arrays.asList(licensingId)), theMenuStringResourceId,
          theMenuDrawableResourceId, onMenuItemClickListener);
    }

    /**
     * Returns the internal set itself, not a copy.
     */
    public Set<Integer> getLicensingId() {
      return mLicensingIds;
    }

    public void onClick() {
      // Requires a non-null mListener; both branches call it.
      if (isLicensed)
        mListener.onMenuButtonPressed(this);
      else
        mListener.showUnlicensedMessage(this);
    }

    public void onLongClick() {
      // A licensed item with no long-click listener ignores the long press; an unlicensed one
      // still shows the unlicensed message.
      if (isLicensed) {
        if (longClickListener != null) {
          longClickListener.onItem(this);
        }
      } else{
        mListener.showUnlicensedMessage(this);
      }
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
     * Default returns null, which BadgeUpdater turns into a hidden badge.
     */
    @SuppressWarnings("unused")
    public String getBadgeText() {
      return null;
    }

    @SuppressWarnings("unused")
    public void getBadgeTextAsync(MenuAdapter.BadgeUpdater updateBadge) {
    }

    @SuppressWarnings("unused")
    public View.OnClickListener getOnBadgeClickListener() {
      return null;
    }
  }


  /**
   * Public hooks that subclasses can override to show the back button or the bar's own menu
   * button.
   */
  public boolean enableBackButton() {
    return true;
  }
  public boolean enableMenuButton() {
    return false;
  }

  @Override
  protected void buildTitleBar() {
    Toolbar toolbar = findViewById(R.id.toolbar);

    log ("QuatenusFlatMenuActivity: buildTitleBar start");

    // Sets the content view here, then assigns buttonKey, which the secure-connection callbacks
    // and onResume depend on.
    setContentView(getLayoutId());

    final ImageButton buttonBack = (ImageButton) findViewById(R.id.btn_menu_bar_1);
    buttonKey = (ImageButton) findViewById(R.id.btn_menu_bar_2);
    final ImageButton buttonMenu = (ImageButton) findViewById(R.id.btn_menu_bar_3);
    ImageButton logoMenu = (ImageButton) findViewById(R.id.btn_menu_bar_logo);

    // The logo is replaced only when the service provides one and the layout has the logo button.
    Drawable topMenuLogo = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, this).getTopMenuLogo();
    if (topMenuLogo != null && logoMenu != null) {
      logoMenu.setImageDrawable(topMenuLogo);
    }

    if (!enableBackButton()) {
      buttonBack.setVisibility(View.GONE);
    } else {
      buttonBack.setVisibility(View.VISIBLE);
      buttonBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
    }

    // With a toolbar the bar's menu button is removed with GONE; without one and when disabled,
    // INVISIBLE keeps its space in the layout.
    if (toolbar == null) {
      if (!enableMenuButton()) {
        buttonMenu.setVisibility(View.INVISIBLE);
      } else {
        buttonMenu.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            openOptionsMenuToolbar();
          }
        });
      }
    } else {
      buttonMenu.setVisibility(View.GONE);
    }

    if (ApplicationPreferences.getInstance(this).hasSecureConnection())
      buttonKey.setVisibility(View.VISIBLE);
    else
      buttonKey.setVisibility(View.GONE);
    // The key button's action is handed to the IContextApplicationMetaProperties service.
    buttonKey.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ServiceFactory.getInstance().getService(IContextApplicationMetaProperties.class, QuatenusMenuActivityV2.this)
            .onSecureKeyClick(QuatenusMenuActivityV2.this);
      }
    });

    log ("QuatenusFlatMenuActivity: buildTitleBar finish");
  }

  @Override
  public void showUnlicensedMessage(QMenuItem menuItem) {
    // Partner-managed countries get a two-button dialog offering a call; all others get an OK-only
    // message.
    if (applicationMetaProperties.isCountryManegedByPartner(applicationMetaProperties.getCurrentCountryIso3166())) {
      MessageBox.msgBox2Button(this, applicationMetaProperties.getApplicationName(),
          applicationMetaProperties.getUnlicensedMessageByCountry(applicationMetaProperties.getCurrentCountryIso3166()),
          getString(R.string.call_now), getString(R.string.generic_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // Only a which of 0 opens the dialer; ACTION_DIAL pre-fills the number without
              // placing the call.
              if (which == 0) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + applicationMetaProperties.getUnlicensedNumberByCountry(applicationMetaProperties.getCurrentCountryIso3166())));
                startActivity(callIntent);
              }
            }
          });
    } else {
        MessageBox.msgBoxOk(this, applicationMetaProperties.getApplicationName(),
                applicationMetaProperties.getUnlicensedMessageByCountry(applicationMetaProperties.getCurrentCountryIso3166()), null);
    }
  }
}
