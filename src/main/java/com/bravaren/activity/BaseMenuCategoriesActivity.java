/*
 * Shows a grid of menu categories that subclasses supply, each opening through its own onOpen when
 * tapped. onCreate sets up the toolbar and then branches. With exactly one category it opens that
 * category at once and finishes. Otherwise it builds a CategoriesAdapter whose click listeners
 * come from OnCategoryListenerGenerator and route back to onCategoryClick. The column count comes
 * from an integer resource and is applied again on configuration changes. The adapter holds the
 * category array in an AtomicReference and records in each holder which category id it shows. When
 * holders are recycled, it uses that id to detach the old category and attach the new one, and it
 * can size items to fill a fixed rows-by-columns grid.
 */
package com.bravaren.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.preferences.dal.MenuCategory;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.ViewUtils;
import com.bravaren.R;

import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings("unused")
public abstract class BaseMenuCategoriesActivity extends QuatenusRootActivity {
    private RecyclerView mCategoriesRecyclerView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses can swap the layout through getLayoutResourceId. The RecyclerView and the
        // toolbar are then looked up by id in that layout.
        setContentView(getLayoutResourceId());
        mCategoriesRecyclerView = findViewById(R.id.activity_base_menu_edit_recyclerview);
        final Toolbar mToolbar = findViewById(R.id.activity_base_menu_categories_toolbar);
        if (null != mToolbar) {
            setSupportActionBar(mToolbar);
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getMenuTitle());
            actionBar.setSubtitle(getMenuSubTitle());
            // The Cyanea primary colour is applied only when that library has been set up.
            // Otherwise the toolbar keeps its layout background.
            if (Cyanea.isInitialized()) {
                actionBar.setBackgroundDrawable(ColorUtils.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
            }
        }
        final MenuCategory[] mCategories = getSettingsCategories();
        // With exactly one category, no grid is built: the category opens with a null view and the
        // activity finishes. An empty array takes the else branch and shows an empty grid.
        if (mCategories.length == 1) {
            onCategoryClick(null, mCategories[0]);
            finish();
        }
        else {
            final CategoriesAdapter mAdapter = new CategoriesAdapter(this, mCategories,
                                                                     new OnCategoryListenerGenerator(this),
                                                                     getCustomColumnsCount(), getCustomRowsCount());
            // A vertical grid in normal order, with its column count taken from getSpanCount.
            mCategoriesRecyclerView.setLayoutManager(new GridLayoutManager(this, getSpanCount(), RecyclerView.VERTICAL,
                                                                           false));
            mCategoriesRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * return Layout resource Id
     */
    @LayoutRes
    protected int getLayoutResourceId() {
        return R.layout.activity_base_menu_categories;
    }

    /**
     * Set Categories
     */
    protected void setCategories(final MenuCategory[] categories) {
        // The adapter is null after the single-category path, and the call then does nothing.
        final CategoriesAdapter adapter = (CategoriesAdapter) mCategoriesRecyclerView.getAdapter();
        if (null != adapter) {
            adapter.setCategories(categories);
        }
    }

    @LayoutRes
    public int getAdapterItemsLayoutResId() {
        return R.layout.item_menu_category;
    }

    /**
     * return number of spans (columns) of GridlayoutManager
     */
    public int getSpanCount() {
        try {
            // If the resource is missing, the grid falls back to one column.
            return getResources().getInteger(R.integer.menu_category_span_count);
        }
        catch (final Resources.NotFoundException ignored) {
            return 1;
        }
    }

    /**
     * return this menu title
     */
    @Nullable
    public String getMenuTitle() {
        return getResources().getString(R.string.generic_settings);
    }

    /**
     * return this menu subtitle
     */
    @Nullable
    public String getMenuSubTitle() {
        return DeviceUtils.getAppVersionOnly(this.getApplicationContext());
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != mCategoriesRecyclerView) {
            // The span count is reset only when the resource value differs, for example a count
            // that varies with orientation.
            final int spanCount = getSpanCount();
            final GridLayoutManager layoutManager = (GridLayoutManager) mCategoriesRecyclerView.getLayoutManager();
            if (layoutManager.getSpanCount() != spanCount) {
                layoutManager.setSpanCount(spanCount);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = false;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Manage on category click
     *
     * @param v        clicked view
     * @param category clicked Category
     */
    private void onCategoryClick(final View v, final MenuCategory category) {
        // The view is null when the single-category path of onCreate calls this. Otherwise it is
        // the tapped item view.
        category.onOpen(this, v, null);
    }

    /**
     * return custom columns count
     */
    protected int getCustomColumnsCount() {
        // Return -1 to keep the item layout height
        return -1;
    }

    /**
     * return custom rows count
     */
    protected int getCustomRowsCount() {
        // Return -1 to keep the item layout height
        return -1;
    }

    /**
     * return all MenuCategories
     */
    @NonNull
    protected abstract MenuCategory[] getSettingsCategories();

    /**
     * CategoriesAdapter: RecyclerView.Adapter for managing MenuCategories
     */
    public static class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoryHolder> {
        private OnCategoryListenerGenerator mListenerGenerator;
        /**
         * setCategories swaps the whole array in one step, and every reader calls get() so it sees
         * the current array.
         */
        private AtomicReference<MenuCategory[]> mMenuCategories;
        private final LayoutInflater mInflater;
        private final BaseMenuCategoriesActivity activity;
        private final int customColumns;
        private final int customRows;
        /**
         * This is always 0, so the padding and spacing terms in getHeight are zero.
         */
        private final int customPadding;

        public CategoriesAdapter(final BaseMenuCategoriesActivity activity, final MenuCategory[] categories,
                final OnCategoryListenerGenerator listenerGenerator) {
            // Passing -1 for both counts turns off fixed-grid sizing, so items keep their inflated
            // height.
            this(activity, categories, listenerGenerator, -1, -1);
        }

        public CategoriesAdapter(final BaseMenuCategoriesActivity activity, final MenuCategory[] categories,
                final OnCategoryListenerGenerator listenerGenerator, final int customColumns, final int customRows) {
            this.activity = activity;
            this.mInflater = LayoutInflater.from(activity);
            mMenuCategories = new AtomicReference<>(categories);
            mListenerGenerator = listenerGenerator;
            // Stable ids come from category.getId(), so every category in the array needs a
            // distinct id.
            setHasStableIds(true);
            this.customColumns = customColumns;
            this.customRows = customRows;
            this.customPadding = 0;
        }

        /**
         * Divides the available height among customRows when both counts are positive. For
         * example, with 3 columns, 4 rows, zero padding and a 900×1200 parent, itemWidth is 300,
         * itemHeight stays 1200, and 300 is returned. When the parent is shorter than one item is
         * wide, the grandparent's height is used instead.
         */
        private int getHeight(final ViewGroup parent) {
            if (customColumns > 0 && customRows > 0) {
                final int horizontalSpacing = customPadding * (customColumns - 1);
                final int verticalSpacing = customPadding * (customRows - 1);
                final int padding = Math.round(customPadding * 2);
                final int itemWidth = (parent.getWidth() - padding - horizontalSpacing) / customColumns;
                int itemHeight = parent.getHeight() - padding - verticalSpacing;
                if (itemHeight < itemWidth) {
                    itemHeight = ((ViewGroup) parent.getParent()).getHeight() - padding - verticalSpacing;
                }
                return itemHeight / customRows;
            }
            // -1 tells onCreateViewHolder to keep the height from the layout.
            return -1;
        }

        private void setCategories(final MenuCategory[] categories) {
            // After the swap, detachCategory looks up old ids only in the new array, so it can
            // detach only categories that are still present.
            mMenuCategories.set(categories);
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(final int position) {
            // The position must lie inside the current array.
            return mMenuCategories.get()[position].getId();
        }

        @Override
        public void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            // Every category is detached with the RecyclerView's context, whether or not it is
            // bound to a holder right now.
            for (final MenuCategory category : mMenuCategories.get()) {
                category.detach(recyclerView.getContext(), null);
            }
        }

        @Override
        public CategoryHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // The item layout comes from the activity, so subclasses can override
            // getAdapterItemsLayoutResId.
            final View item = mInflater.inflate(activity.getAdapterItemsLayoutResId(), parent, false);
            final int height = getHeight(parent);
            // Only a positive computed height overrides the inflated height.
            if (height > 0) {
                final ViewGroup.LayoutParams params = item.getLayoutParams();
                params.height = height;
                item.setLayoutParams(params);
            }
            return new CategoryHolder(item, parent);
        }

        @Override
        public void onBindViewHolder(final CategoryHolder holder, final int position) {
            final MenuCategory category = mMenuCategories.get()[position];
            // Reusing means the holder already shows this same category id. Detach and attach are
            // then skipped and only the visuals are refreshed.
            final boolean reusing = holder.categoryId == category.getId();
            // CATEGORY_DEFAULT_ID marks a holder that has never been bound, so there is nothing to
            // detach.
            if (!reusing && holder.categoryId != CategoryHolder.CATEGORY_DEFAULT_ID) {
                detachCategory(holder.itemView, holder.categoryId);
            }
            holder.categoryId = category.getId();
            // Clears any badge listener left by the category bound before.
            holder.badge.setOnClickListener(null);
            holder.image.setImageResource(category.getDrawableRes());
            holder.title.setText(category.getTitle(holder.itemView.getContext()));
            holder.title.setTextColor(holder.title.getContext().getResources().getColor(category.getColorTextRes()));
            holder.backgroundView.setBackgroundResource(category.getColorRes());
            holder.titleWrapper.setBackgroundResource(category.getColorHighlightRes());
            holder.clickView.setOnClickListener(mListenerGenerator.getOnClickListener(category));
            final String badgeText = category.getBadgeText(holder.badge, null);
            // A value of 0 means no resource, and the badge keeps its current background.
            if (category.getColorBadgeRes() != 0) {
                holder.badgeWrapper.setBackgroundResource(category.getColorBadgeRes());
            }
            if (category.getColorBadgeTextRes() != 0) {
                holder.badge.setTextColor(
                        holder.badge.getContext().getResources().getColor(category.getColorBadgeTextRes()));
            }
            // A null text hides the badge.
            holder.updateBadgeText(badgeText);
            if (!reusing) {
                // Attach runs last, so the category receives a fully bound holder.
                category.attach(holder.itemView.getContext(), null, holder);
            }
        }

        /**
         * Detaches the first category in the current array whose id matches, or nothing if none
         * matches.
         */
        private void detachCategory(final View itemView, final int categoryId) {
            for (final MenuCategory previous : mMenuCategories.get()) {
                if (previous.getId() == categoryId) {
                    previous.detach(itemView.getContext(), null);
                    return;
                }
            }
        }

        @Override
        public int getItemCount() {
            return mMenuCategories.get().length;
        }

        /**
         * CategoryHolder: Custom ViewHolder for managing MenuCategory datas
         */
        public static class CategoryHolder
                extends RecyclerView.ViewHolder {
            /**
             * Integer.MIN_VALUE serves as the sentinel for an unbound holder, so a category using
             * that id would always count as new.
             */
            private static final int CATEGORY_DEFAULT_ID = Integer.MIN_VALUE;
            private final View backgroundView;
            private final AppCompatImageView image;
            private final TextView title;
            private final View titleWrapper;
            private final TextView badge;
            private final View badgeWrapper;
            private final View focusView;
            private final View clickView;
            private final ViewGroup parent;
            /**
             * This is updated on every bind and read on the next one to decide between detach and
             * attach.
             */
            private int categoryId;

            public CategoryHolder(final View itemView, final ViewGroup parent) {
                super(itemView);
                categoryId = CategoryHolder.CATEGORY_DEFAULT_ID;
                this.parent = parent;
                backgroundView = itemView.findViewById(R.id.item_menu_category_background);
                image = itemView.findViewById(R.id.item_menu_category_image);
                title = itemView.findViewById(R.id.item_menu_category_title);
                titleWrapper = itemView.findViewById(R.id.item_menu_category_title_wrapper);
                badge = itemView.findViewById(R.id.item_menu_category_badge);
                badgeWrapper = itemView.findViewById(R.id.item_menu_category_badge_wrapper);
                focusView = itemView.findViewById(R.id.item_menu_category_focus_view);
                clickView = itemView.findViewById(R.id.item_menu_category_click_view);
                // A click on the focus view is forwarded to clickView, so both views run the
                // listener of the bound category.
                focusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        clickView.performClick();
                    }
                });
            }

            public void updateBadgeText(final String text) {
                badge.setText(text);
                // The badge is visible whenever the text is non-null, including an empty string.
                ViewUtils.setVisible(badge, null != text);
            }

            public View getBackgroundView() {
                return backgroundView;
            }

            public AppCompatImageView getImage() {
                return image;
            }

            public TextView getTitle() {
                return title;
            }

            public View getTitleWrapper() {
                return titleWrapper;
            }

            public TextView getBadge() {
                return badge;
            }

            public View getFocusView() {
                return focusView;
            }

            public View getClickView() {
                return clickView;
            }

            public View getBadgeWrapper() {
                return badgeWrapper;
            }

            public int getCategoryId() {
                return categoryId;
            }

            /**
             * This is the parent ViewGroup passed in onCreateViewHolder.
             */
            public ViewGroup getParent() {
                return parent;
            }
        }

        /**
         * OnCategoryListenerGenerator: interface for generating custom onClick
         */
        public interface OnCategoryListenerGenerator {
            /**
             * Get onClick
             *
             * @param category MenuCategory
             * @return view.onClickListener
             */
            View.OnClickListener getOnClickListener(MenuCategory category);
        }
    }

    /**
     * Generate type of click for BaseMenuCategoriesActivity to CategoriesAdapter
     */
    private class OnCategoryListenerGenerator
            implements CategoriesAdapter.OnCategoryListenerGenerator {
        private final BaseMenuCategoriesActivity mActivity;

        private OnCategoryListenerGenerator(final BaseMenuCategoriesActivity activity) {
            mActivity = activity;
        }

        @Override
        public View.OnClickListener getOnClickListener(final MenuCategory category) {
            // A new listener is created on every bind and captures the category for that position.
            return new OnClickListener(mActivity, category);
        }

        /**
         * Click
         */
        private class OnClickListener
                implements View.OnClickListener {
            private final MenuCategory mCategory;
            private final BaseMenuCategoriesActivity mActivity;

            private OnClickListener(final BaseMenuCategoriesActivity activity, final MenuCategory category) {
                mActivity = activity;
                mCategory = category;
            }

            @Override
            public void onClick(final View v) {
                // Calls the outer activity's private onCategoryClick, which nested classes can
                // reach.
                mActivity.onCategoryClick(v, mCategory);
            }
        }
    }
}
