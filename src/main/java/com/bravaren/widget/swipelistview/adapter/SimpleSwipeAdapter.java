/*
 * Binds a list of SimpleSwipeAdapterItem to rows showing a title, an HTML subtitle, an icon and a
 * swipe arrow, and keeps each row's open state on its item. getView reuses rows through ViewHolder
 * and can start two background tasks per bind, DownloadImageTask for a user picture and
 * EventImageFetcher for a location image, which both write to the same icon. Each task checks that
 * the row still shows its item before touching it: DownloadImageTask through the icon's tag,
 * EventImageFetcher through the holder's position. When an item has both ids, whichever task posts
 * last decides what the icon shows.
 */
package com.bravaren.widget.swipelistview.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.LogUtils;
import com.bravaren.R;

import java.util.List;

public class SimpleSwipeAdapter extends BaseAdapter {

    /**
     * Set as the tag of each row's swipe arrow ImageView in getView.
     */
    public static final int SWIPE_INDICATOR_TAG = 123;
    private Context context;
    private List<SimpleSwipeAdapterItem> items;

    /**
     * Swipe types returned by getItemViewType, so any new value must stay below the count of 4
     * from getViewTypeCount.
     */
    public final static int TYPE_NONE = 0;
    public final static int TYPE_EMAIL = 1;
    public final static int TYPE_PHONE = 2;
    public final static int TYPE_ALL = 3;

    public SimpleSwipeAdapter(Context context, List<SimpleSwipeAdapterItem> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * The state lives on the item rather than the row view, so it survives recycling; the arrow
     * only changes when getView next binds that row.
     */
    public void setSwipeState(int position, boolean open) {
        items.get(position).setIsOpen(open);
    }

    public boolean getSwipeState(int position) {
        return items.get(position).isOpen();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, the layout resource id.
        return R.layout.simple_swipe_list_item;
    }

    @Override
    public int getViewTypeCount() {
        // menu type count
        return 4;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.simple_swipe_list_item, null);
            holder = new ViewHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled holder gets its new position, so tasks started for its previous item see
            // a mismatch and drop their results.
            holder.position = position;
        }

        final SimpleSwipeAdapterItem item = items.get(position);

        String title = item.getTitle();
        String subTitle = item.getSubTitle();

        holder.title.setText(title == null ? "" : title);
        // Null values become empty text; the subtitle is parsed as HTML, so markup in it renders
        // as styling.
        holder.subTitle.setText(Html.fromHtml(subTitle == null ? "" : subTitle));

        // -1 means no user picture; in that branch the icon tag is cleared, so any pending
        // DownloadImageTask for this view fails its tag check and keeps its result off the icon.
        if (item.getUserId() != -1) {
            holder.icon.setVisibility(View.VISIBLE);

            // The constructor tags the icon with this task. From Honeycomb on, downloads run in
            // parallel on the thread pool.
            DownloadImageTask downloadImageTask = new DownloadImageTask(context, holder.icon, item.getUserId());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                downloadImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                downloadImageTask.execute();
            }
        } else {
            holder.icon.setTag(null);
            holder.icon.setVisibility(View.GONE);
        }

        // Without a location id the click listener is removed, so a recycled row cannot open the
        // previous item's image.
        if (item.getLocationId() > 0) {

            EventImageFetcher eventImageFetcher = new EventImageFetcher(context, holder, position, item.getLocationId());
            // Location fetches run one at a time on the serial executor.
            eventImageFetcher.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            holder.icon.setOnClickListener(null);
        }

        holder.swipeIndicator.setTag(SWIPE_INDICATOR_TAG);
        holder.swipeIndicator.setColorFilter(ContextCompat.getColor(context, R.color.quatenus_orange),
                PorterDuff.Mode.SRC_IN);
        // The arrow is tinted orange and points right when the item is open and left when closed;
        // TYPE_NONE hides it.
        if (item.getSwipeType() != TYPE_NONE) {
            holder.swipeIndicator.setVisibility(View.VISIBLE);
            if (item.isOpen()) {
                holder.swipeIndicator.setImageDrawable(context.getResources().getDrawable(R.drawable.swipe_right));
            } else {
                holder.swipeIndicator.setImageDrawable(context.getResources().getDrawable(R.drawable.swipe_left));
            }
        } else {
            holder.swipeIndicator.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getSwipeType();
    }

    /**
     * Loads the location image from the cache directory as "<locationId>.png", downloads it there
     * on a miss, and shows it in the row icon; tapping the icon opens the image in a dialog.
     */
    private class EventImageFetcher extends AsyncTask<Void, Void, Drawable> {
        private static final int WIDTH = 512;
        private static final int HEIGHT = 512;

        private final Context mContext;

        private final ViewHolder mViewHolder;
        /**
         * The row position when the task was created; compared with the holder's current position,
         * which getView updates on reuse.
         */
        private int mPosition;
        private final long mLocationId;

        private final ImageManager mImageManager;

        public EventImageFetcher(final Context context, final ViewHolder holder, int position, final long locationId) {
            super();

            mContext = context;

            mViewHolder = holder;
            mPosition = position;
            mLocationId = locationId;

            mImageManager = new ImageManager(context);
        }

        @Override
        protected Drawable doInBackground(final Void... params) {
            Drawable locationDrawable = null;

            // Skips loading entirely if the holder was rebound before the background step started,
            // returning null.
            if (mViewHolder.position == mPosition) {
                LogUtils.log(Log.DEBUG, "EventImageFetcher", "loading: " + mLocationId);

                locationDrawable = getEventImageDrawableOrNull(mContext, mLocationId);
                // On a cache miss, the image is fetched into the cache directory at 512 by 512 and
                // the same path is read again.
                if (mLocationId >= 0 && locationDrawable == null) {
                    LogUtils.log(Log.DEBUG, "EventImageFetcher", "downloading: " + mLocationId);
                    mImageManager.fetchLocationImageForObjectInPath(mContext.getCacheDir().getPath(), mLocationId, (long) WIDTH,
                            (long) HEIGHT, true, "", false);

                    locationDrawable = getEventImageDrawableOrNull(mContext, mLocationId);
                }

            }
            return locationDrawable;
        }

        @Override
        protected void onPostExecute(final Drawable eventImage) {
            // Checked again because the row may have been rebound while the image was loading.
            if (mViewHolder.position == mPosition) {
                mViewHolder.icon.setImageDrawable(eventImage);
                // A null result hides the icon, even if a user picture had been placed there.
                if (eventImage == null) {
                    mViewHolder.icon.setVisibility(View.GONE);
                } else {
                    mViewHolder.icon.setVisibility(View.VISIBLE);
                    mViewHolder.icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A title-less dialog with a transparent background whose only content
                            // is an ImageView, sized to wrap content, showing the same drawable.
                            final Dialog builder = new Dialog(mViewHolder.icon.getContext());
                            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            builder.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {

                                }
                            });

                            ImageView view = new ImageView(mViewHolder.icon.getContext());
                            view.setImageDrawable(eventImage);
                            builder.addContentView(view, new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT));
                            builder.show();
                        }
                    });
                }
            }
        }

        /**
         * Builds the path as cache directory + "/" + id + ".png", inside the directory handed to
         * the download call, and reads it at 512 by 512, matching WIDTH and HEIGHT.
         */
        public Drawable getEventImageDrawableOrNull(final Context context, final long locationId) {
            return mImageManager.getImageFromPath(
                    context.getCacheDir() + "/" + locationId + ".png", 512, 512);
        }
    }

    /**
     * onPreExecute runs on the UI thread and shows either the cached user picture or a default
     * icon, setting needLoadImage on a miss. doInBackground downloads only when that flag is set.
     * onPostExecute reads the cache again and shows the picture only if the icon's tag is still
     * this task.
     */
    private class DownloadImageTask extends AsyncTask<Void, Void, Boolean> {
        private ImageView imageView;
        private Context context;
        private int userId;
        private boolean needLoadImage;

        public DownloadImageTask(Context c, ImageView imageView, int userId) {
            this.imageView = imageView;
            context = c;
            this.userId = userId;
            // The icon remembers its latest task, so a recycled row ignores results from earlier ones.
            imageView.setTag(this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Reset on every run so that only a cache miss in this run triggers a download.
            needLoadImage = false;

            Drawable profilePic = null;
            Context context = DownloadImageTask.this.context;
            ServiceFactory serviceFactory = ServiceFactory.getInstance();
            ImageManager imageManager = serviceFactory.getService(ImageManager.class, context);

            profilePic = imageManager.getImage(0, userId, ImageTargetType.USER, false);

            if (profilePic == null) {
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.user_icon_default));
                needLoadImage = true;
            } else {
                imageView.setImageDrawable(profilePic);
            }

        }

        @Override
        protected Boolean doInBackground(Void... params) {

            boolean imageDownloaded = false;

            if (needLoadImage) {

                // The download URL is the server base URL from preferences followed by a fixed API
                // path.
                String serverUrl = ApplicationPreferences.getInstance(context).getUrl();

                String fileDownloadApi = "/quatenus10/QDats/FileDownload";
                String url = serverUrl + fileDownloadApi;

                ImageManager imageManager = null;

                String imagePath = null;

                ServiceFactory serviceFactory = ServiceFactory.getInstance();
                // If the factory or the manager is missing, the result stays false, onPostExecute
                // does nothing and the default icon remains.
                if (serviceFactory != null) {
                    imageManager = serviceFactory.getService(ImageManager.class, context);
                    if (imageManager != null) {
                        imagePath = imageManager.fetchImageForObject(url, 0, userId, ImageTargetType.USER);
                    }
                }

                // A non-null returned path counts as a successful download.
                if (imagePath != null) {
                    imageDownloaded = true;
                }

            }

            return imageDownloaded;
        }

        @Override
        protected void onPostExecute(Boolean imageDownloaded) {

            // getView retags the icon with each new task and clears the tag for rows without a
            // user, so an older task sees a different tag and leaves the icon alone.
            if (imageDownloaded && imageView.getTag() == this) {

                Drawable profilePic = null;
                ImageManager imageManager = null;

                ServiceFactory serviceFactory = ServiceFactory.getInstance();
                if (serviceFactory != null) {
                    imageManager = serviceFactory.getService(ImageManager.class, context);
                    if (imageManager != null) {
                        profilePic = imageManager.getImage(0, userId, ImageTargetType.USER, false);
                    }
                }

                // If the picture still cannot be read, the default icon set in onPreExecute stays.
                if (profilePic != null) {
                    imageView.setImageDrawable(profilePic);
                }

            }
        }

    }

    /**
     * Holds the four views found once per inflated row, plus the position currently bound, which
     * EventImageFetcher compares before and after loading.
     */
    class ViewHolder {

        public TextView title;
        public TextView subTitle;
        public ImageView icon;
        public ImageView swipeIndicator;
        public int position;

        public ViewHolder(View view, int position) {
            title = (TextView) view.findViewById(R.id.simple_swipe_list_title);
            subTitle = (TextView) view.findViewById(R.id.simple_swipe_list_subtitle);
            icon = (ImageView) view.findViewById(R.id.simple_swipe_list_item_image);
            swipeIndicator = (ImageView) view.findViewById(R.id.simple_swipe_list_item_swipe_indicator);
            this.position = position;
        }
    }

}
