package com.dornevan.asynctask;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import androidx.core.util.Supplier;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.utils.ImageUtils;

/**
 * Loads a user's picture (downloading it when it is not stored yet) and shows it in an image
 * view, unless the view was given to another user meanwhile.
 */
public class DownloadUserImageTask extends AsyncTask<Void, Void, Drawable> {

    private final Context context;
    private final ImageView imageView;
    private final int userId;
    private final Supplier<Integer> currentUserId;
    private final boolean rounded;
    private final boolean loadDefaultImage;

    /**
     * @param currentUserId the user the view shows when the picture arrives
     * @param rounded show the picture in a circle
     * @param loadDefaultImage show the default user picture when the user has none
     */
    public DownloadUserImageTask(Context context, ImageView imageView, int userId, Supplier<Integer> currentUserId,
                                 boolean rounded, boolean loadDefaultImage) {
        this.context = context.getApplicationContext();
        this.imageView = imageView;
        this.userId = userId;
        this.currentUserId = currentUserId;
        this.rounded = rounded;
        this.loadDefaultImage = loadDefaultImage;
    }

    @Override
    protected Drawable doInBackground(Void... voids) {
        Drawable image = ImageUtils.getAndFetchQuatenusImage(context, 0, userId, ImageTargetType.USER, loadDefaultImage);
        if (image != null && rounded) {
            image = ImageUtils.getRoundedDrawable(context, image);
        }
        return image;
    }

    @Override
    protected void onPostExecute(Drawable image) {
        Integer wanted = currentUserId == null ? null : currentUserId.get();
        if (image != null && (wanted == null || wanted == userId)) {
            imageView.setImageDrawable(image);
        }
    }
}
