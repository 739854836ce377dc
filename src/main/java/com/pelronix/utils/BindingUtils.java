/*
 * Loads user and equipment images into ImageViews through Glide, with a circle crop when
 * imageRound is true and a default drawable on error. User images come from the ImageManager file
 * for the user id. Equipment images come from the first digital object of an equipment, preferring
 * its local file and falling back to its cache file. When a digital object has no file yet, a
 * placeholder is shown and a background task downloads it. The image is then loaded only if the
 * view still shows that same object, which is checked through a view tag keyed by the placeholder
 * drawable id.
 */
package com.pelronix.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.room.entity.DigitalObject;
import com.pelronix.database.room.entity.UserEquipmentAndDigitalObjects;
import com.pelronix.database.room.repository.DigitalObjectRepository;

import java.io.File;

public class BindingUtils {

    /**
     * Does nothing when user is null, leaving whatever the view already held. A null imageRound
     * counts as false. The long id is cast to int for ImageManager, so ids beyond int range wrap.
     */
    public static void loadLocalUserImage(ImageView imageView,
                                          QuatenusCheckPointUser user,
                                          Boolean imageRound) {
        if (user != null) {
            long userId = user.getId();
            if (imageRound != null && imageRound) {
                Glide.with(imageView.getContext())
                        .load(new ImageManager(imageView.getContext()).getImageFile(0, (int) userId, ImageTargetType.USER))
                        .error(getErrorDrawable(imageView.getContext(), R.drawable.default_user))
                        .apply(RequestOptions.circleCropTransform()).into(imageView);
            } else {
                Glide.with(imageView.getContext())
                        .load(new ImageManager(imageView.getContext()).getImageFile(0, (int) userId, ImageTargetType.USER))
                        .error(getErrorDrawable(imageView.getContext(), R.drawable.default_user)).into(imageView);
            }
        }


    }

    /**
     * Only the first digital object is shown. With no equipment or an empty list the tag is set to
     * null, so a download still running for an earlier object will not replace the placeholder.
     */
    public static void loadLocalEquipmentImage(ImageView imageView,
                                               UserEquipmentAndDigitalObjects digitalObject,
                                               Boolean imageRound) {
        if (digitalObject != null && digitalObject.getDigitalObjects() != null && !digitalObject.getDigitalObjects().isEmpty()) {
            loadLocalEquipmentImage(imageView, digitalObject.getDigitalObjects().get(0), imageRound);
        } else {
            imageView.setTag(R.drawable.no_photo_icon_default, null);
            imageView.setImageResource(R.drawable.no_photo_icon_default);
        }
    }

    /**
     * A null digitalObject only sets the tag to null and leaves the current image in place.
     */
    public static void loadLocalEquipmentImage(ImageView imageView,
                                               final DigitalObject digitalObject,
                                               Boolean imageRound) {
        // Records which object the view currently shows, so a late download result for another
        // object is ignored.
        imageView.setTag(R.drawable.no_photo_icon_default, digitalObject);
        if (digitalObject != null) {
            if (digitalObject.hasFile()) {
                final File localFile = digitalObject.getLocalFileDefault(imageView.getContext());
                // The local file wins when it exists; otherwise the cache file is handed to Glide,
                // and the error drawable appears if that cannot be loaded.
                File resolveFile = localFile.exists() ? localFile :
                        digitalObject.getCacheFileDefault(imageView.getContext());
                if (imageRound != null && imageRound) {
                    Glide.with(imageView.getContext())
                            .load(resolveFile)
                            .error(getErrorDrawable(imageView.getContext(), R.drawable.no_photo_icon_default))
                            .apply(RequestOptions.circleCropTransform()).into(imageView);
                } else {
                    Glide.with(imageView.getContext())
                            .load(resolveFile)
                            .error(getErrorDrawable(imageView.getContext(), R.drawable.no_photo_icon_default))
                            .into(imageView);
                }

            } else {
                // The placeholder is set at once so a reused view does not keep showing the
                // previous object's image while the download runs.
                imageView.setImageResource(R.drawable.no_photo_icon_default);
                // Download the image in background, then load it if a file is now available
                BaseAsyncTask.execSimple(digitalObject, object -> {
                    // Objects with an id of zero or less are not downloaded, yet the result
                    // callback still runs and rechecks hasFile.
                    if (digitalObject.getDigitalObjectId() > 0) {
                        DigitalObjectRepository.get(imageView.getContext().getApplicationContext())
                                .downloadDigitalObjectImage(object, null);
                    }
                    return null;
                }, result -> {
                    // hasFile is checked again because the download may have provided the file. If
                    // it is still false, or the view now shows another object, the view is left as is.
                    if (imageView.getTag(R.drawable.no_photo_icon_default) == digitalObject
                            && digitalObject.hasFile()) {
                        final File localFile = digitalObject.getLocalFileDefault(imageView.getContext());
                        File resolveFile = localFile.exists() ? localFile :
                                digitalObject.getCacheFileDefault(imageView.getContext());
                        if (imageRound != null && imageRound) {
                            Glide.with(imageView.getContext())
                                    .load(resolveFile)
                                    .error(getErrorDrawable(imageView.getContext(), R.drawable.no_photo_icon_default))
                                    .apply(RequestOptions.circleCropTransform()).into(imageView);
                        } else {
                            Glide.with(imageView.getContext())
                                    .load(resolveFile)
                                    .error(getErrorDrawable(imageView.getContext(), R.drawable.no_photo_icon_default))
                                    .into(imageView);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a Glide request for a drawable resource, used as the error fallback so a failed load
     * still shows a default image.
     */
    private static RequestBuilder<Drawable> getErrorDrawable(Context context, int imageResoure) {
        return Glide.with(context)
                .load(ContextCompat
                        .getDrawable(context,
                                imageResoure));
    }
}
