/*
 * Static helpers that fill views from message and user data: sender and recipient pictures, the
 * selection background, read and direction icons, and sender text. Remote pictures get a URL from
 * ImageManager and are loaded with Glide, mostly circle-cropped. getErrorDrawable supplies a local
 * drawable that is shown if a download fails. The icon helpers either set a fixed drawable at once
 * or build a URL, and they start a Glide load only when a URL was built.
 */
package com.ralrivik.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.database.contract.QOSDMessageAsync;
import com.dornevan.database.contract.QOSDMessageOperationAsync;
import com.dornevan.managers.ImageManager;
import com.dornevan.utils.ArrayUtils;
import com.ralrivik.R;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.database.entity.QMessageAsync;

import java.util.Locale;

public class BindingUtils {
    /**
     * A null userId is passed to ImageManager as 0; a null or false circleTransform loads the
     * picture without circle cropping.
     */
    public static void loadUserImage(ImageView view, Integer userId, Boolean circleTransform) {
        String imageUrl = new ImageManager(view.getContext()).getUrlWithSpecs(0, userId == null ? 0 : userId, ImageTargetType.USER);
        if (circleTransform != null && circleTransform) {
            Glide
                    .with(view.getContext())
                    .load(imageUrl)
                    .error(getErrorDrawable(R.drawable.generic_user_photo))
                    .apply(RequestOptions.circleCropTransform())
                    .into(view)
            ;
        } else {
            Glide
                    .with(view.getContext())
                    .load(imageUrl)
                    .error(getErrorDrawable(R.drawable.generic_user_photo))
                    .into(view)
            ;
        }
    }

    /**
     * A null flag counts as not selected, which gives white; selected views get the gray_eee
     * color.
     */
    public static void setSelectedColor(View view, Boolean isSelected) {
        view.setBackgroundColor(isSelected != null && isSelected ? ContextCompat.getColor(view.getContext(), R.color.gray_eee) : Color.WHITE);
    }

    /**
     * A non-null read date picks the unread drawable; a null header or read date picks the read
     * drawable. The drawable is placed above the button text.
     */
    public static void setMessageReadButton(Button button, QuatenusMessageHeader messageHeader) {
        button.setCompoundDrawablesWithIntrinsicBounds(
                null,
                button.getContext().getResources().getDrawable(messageHeader != null && messageHeader.getReadDate() != null ? R.drawable.ic_msgbar_unread_xml : R.drawable.ic_msgbar_read_xml),
                null,
                null
        );
    }

    /**
     * Same choice as the Button version, set as the image itself.
     */
    public static void setMessageReadButton(ImageView button, QuatenusMessageHeader messageHeader) {
        button.setImageResource(messageHeader != null && messageHeader.getReadDate() != null ? R.drawable.ic_msgbar_unread_xml : R.drawable.ic_msgbar_read_xml);
    }

    /**
     * Same read-date rule, applied to a QOSDMessageAsync.
     */
    public static void setMessageReadButton(Button button, QOSDMessageAsync messageAsync) {
        button.setCompoundDrawablesWithIntrinsicBounds(
                null,
                button.getContext().getResources().getDrawable(messageAsync != null && messageAsync.getReadDate() != null ? R.drawable.ic_msgbar_unread_xml : R.drawable.ic_msgbar_read_xml),
                null,
                null
        );
    }

    /**
     * Uses the sender user's picture when a user id is set, otherwise the sender device's, each
     * with its own fallback drawable. With neither id the image is cleared and no load starts, so
     * the -1 resource is never handed to getErrorDrawable.
     */
    public static void setMessageAsyncIcon(ImageView imageView, QOSDMessageAsync messageAsync) {
        String imageUrl = null;
        int errorIconResource = -1;

        if (messageAsync.getFromUserId() != null) {
            imageUrl = new ImageManager(imageView.getContext()).getUrlWithSpecs(0, messageAsync.getFromUserId(), ImageTargetType.USER);
            errorIconResource = R.drawable.generic_user_photo;
        } else if (messageAsync.getFromDeviceId() != null) {
            imageUrl = new ImageManager(imageView.getContext()).getUrlWithSpecs(0, messageAsync.getFromDeviceId(), ImageTargetType.DEVICE);
            errorIconResource = R.drawable.ic_generic_device_48dp_svg;
        } else {
            imageView.setImageDrawable(null);
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            Glide
                    .with(imageView.getContext())
                    .load(imageUrl)
                    .error(getErrorDrawable(errorIconResource))
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView)
            ;
        }
    }

    /**
     * Same pattern as setMessageAsyncIcon, except that a user id equal to Integer.MAX_VALUE sets
     * the group drawable and builds no URL.
     */
    public static void setMessageAsyncOperationIcon(ImageView imageView, QOSDMessageOperationAsync messageAsync) {
        String imageUrl = null;
        int errorIconResource = -1;
        if (messageAsync.getUserId() != null) {
            if (messageAsync.getUserId() == Integer.MAX_VALUE)
                imageView.setImageResource(R.drawable.ic_group_gray_44dp_svg);
            else {
                imageUrl = new ImageManager(imageView.getContext()).getUrlWithSpecs(0, messageAsync.getUserId(), ImageTargetType.USER);
                errorIconResource = R.drawable.generic_user_photo;
            }
        } else if (messageAsync.getDeviceId() != null) {
            imageUrl = new ImageManager(imageView.getContext()).getUrlWithSpecs(0, messageAsync.getDeviceId(), ImageTargetType.DEVICE);
            errorIconResource = R.drawable.ic_generic_device_48dp_svg;
        } else {
            imageView.setImageDrawable(null);
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            Glide
                    .with(imageView.getContext())
                    .load(imageUrl)
                    .error(getErrorDrawable(errorIconResource))
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView)
            ;
        }
    }


    /**
     * Prefers the sender's name or device code; if that is empty, it shows the generic label
     * followed by the id, for example ": 42" after the generic_user text. A message with neither
     * id empties the text.
     */
    public static void setMessageAsyncSender(TextView textView, QOSDMessageAsync messageAsync) {
        if (messageAsync.getFromUserId() != null) {
            if (!TextUtils.isEmpty(messageAsync.getFromUserName())) {
                textView.setText(messageAsync.getFromUserName());
            } else {
                textView.setText(String.format(Locale.getDefault(), "%s: %d", textView.getContext().getString(R.string.generic_user),  messageAsync.getFromUserId()));
            }
        } else if (messageAsync.getFromDeviceId() != null) {
            if (!TextUtils.isEmpty(messageAsync.getFromDeviceCode())) {
                textView.setText(messageAsync.getFromDeviceCode());
            } else {
                textView.setText(String.format(Locale.getDefault(), "%s: %d", textView.getContext().getString(R.string.generic_device),  messageAsync.getFromDeviceId()));
            }
        } else {
            textView.setText(null);
        }
    }


    /**
     * Loads the local drawable through Glide with the application context rather than the view's,
     * giving a request that can be passed to error().
     */
    private static RequestBuilder<Drawable> getErrorDrawable(int imageResoure) {
        Context context = QuatenusBaseApplication.get().getApplicationContext();
        return Glide.with(context).load(ContextCompat.getDrawable(context, imageResoure));
    }


    /**
     * Inbound messages show the sender's picture, trying the user first and then the device, with
     * the generic user photo when neither is set. Outbound messages read the comma-separated
     * recipient user ids, then the device ids: one id loads that recipient's picture, several show
     * a group drawable, and a string giving no ids shows the generic drawable. Example: "12,34"
     * gives two ids and the multiple-users icon, while "12" loads user 12's picture. A null
     * message leaves the view unchanged.
     */
    public static void setQMessageAsyncIcon(ImageView imageView, QMessageAsync qMessageAsync) {
        String imageUrl = null;
        int errorIconResource = -1;

        if (qMessageAsync != null) {
            // inbound message
            if (qMessageAsync.getMessageDirection() == QMessageAsync.Direction.INBOUND) {
                if (qMessageAsync.getFromUserId() != null) {
                    imageUrl = new ImageManager(imageView.getContext()).getUrlWithSpecs(0, qMessageAsync.getFromUserId(), ImageTargetType.USER);
                    errorIconResource = R.drawable.generic_user_photo;

                } else if (qMessageAsync.getFromDeviceId() != null) {
                    imageUrl = new ImageManager(imageView.getContext()).getUrlWithSpecs(0, qMessageAsync.getFromDeviceId(), ImageTargetType.DEVICE);
                    errorIconResource = R.drawable.ic_generic_device_48dp_svg;
                } else {
                    imageView.setImageResource(R.drawable.generic_user_photo);
                }

            } else {
                if (!TextUtils.isEmpty(qMessageAsync.getRecipientsIds())) {
                    int[] ids = ArrayUtils.toIntArray(qMessageAsync.getRecipientsIds(), ",");
                    if (ids.length > 0) {
                        if (ids.length == 1) {
                            imageUrl = new ImageManager(imageView.getContext()).getUrlWithSpecs(0, ids[0], ImageTargetType.USER);
                            errorIconResource = R.drawable.generic_user_photo;
                        } else {
                            imageView.setImageResource(R.drawable.ic_multiple_users_gray);
                        }

                    } else {
                        imageView.setImageResource(R.drawable.generic_user_photo);
                    }

                } else if (!TextUtils.isEmpty(qMessageAsync.getRecipientsDeviceIds())) {
                    int[] ids = ArrayUtils.toIntArray(qMessageAsync.getRecipientsDeviceIds(), ",");
                    if (ids.length > 0) {
                        if (ids.length == 1) {
                            imageUrl = new ImageManager(imageView.getContext()).getUrlWithSpecs(0, ids[0], ImageTargetType.DEVICE);
                            errorIconResource = R.drawable.ic_generic_device_48dp_svg;
                        } else {
                            imageView.setImageResource(R.drawable.ic_devices_other_gray);
                        }
                    } else {
                        imageView.setImageResource(R.drawable.ic_generic_device_48dp_svg);
                    }
                } else {
                    imageView.setImageResource(R.drawable.generic_user_photo);
                }
            }
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            Glide
                    .with(imageView.getContext())
                    .load(imageUrl)
                    .error(getErrorDrawable(errorIconResource))
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView)
            ;
        }
    }

    /**
     * Any direction other than INBOUND, null included, gets the outbound icon; a null message
     * leaves the view unchanged.
     */
    public static void setQMessageAsyncDirectionIcon(ImageView imageView, QMessageAsync qMessageAsync) {
        if (qMessageAsync != null) {
            if (qMessageAsync.getMessageDirection() == QMessageAsync.Direction.INBOUND) {
                imageView.setImageResource(R.drawable.ic_qmessage_inbound);
            } else {
                imageView.setImageResource(R.drawable.ic_qmessage_outbound);
            }
        }
    }

    /**
     * Outbound messages always get the plain gray envelope. Inbound ones get the open envelope
     * when the read-date string is non-empty, and the accent envelope when it is empty or null.
     */
    public static void setQMessageAsyncReadStateIcon(ImageView imageView, QMessageAsync qMessageAsync) {
        if (qMessageAsync != null) {
            boolean isRead = !TextUtils.isEmpty(qMessageAsync.getReadDate());
            imageView.setImageResource(
                    qMessageAsync.getMessageDirection() == QMessageAsync.Direction.OUTBOUND ?
                            R.drawable.ic_email_gray_24dp :
                            isRead ? R.drawable.ic_email_open_gray_24dp : R.drawable.ic_email_accent_24dp
            );
        }
    }

}
