package com.dornevan.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.R;

public class MessageBox {

    private static final String LOG_TAG = "MessageBox";

    private static final int DIALOG_STYLE = R.style.dialog_style;

    /**
     * Display a dialog to the user with a Yes and No button. The listener will receive 0 for Yes or 1 for No
     */
    public static AlertDialog msgBoxYesNo(Context ctx, int title, int msg, final DialogInterface.OnClickListener listener) {

        return MessageBox.msgBoxYesNo(ctx, ctx.getResources().getString(title), ctx.getResources().getString(msg),
                listener, true);
    }

    /**
     * Display a dialog to the user with a Yes and No button. The listener will receive 0 for Yes or 1 for No
     */
    public static AlertDialog msgBoxYesNo(Context ctx, int title, int msg, final DialogInterface.OnClickListener listener,
                                          boolean canceledOnTouchOutside) {

        return MessageBox.msgBoxYesNo(ctx, ctx.getResources().getString(title), ctx.getResources().getString(msg),
                listener, canceledOnTouchOutside);
    }

    /**
     * Display a dialog to the user with a Yes and No button. The listener will receive 0 for Yes or 1 for No
     */
    public static AlertDialog msgBoxYesNo(Context ctx, String title, String msg, final DialogInterface.OnClickListener listener) {
        return MessageBox.msgBoxYesNo(ctx, title, msg, listener, true);
    }

    /**
     * Display a dialog to the user with a Yes and No button. The listener will receive 0 for Yes or 1 for No
     */
    public static AlertDialog msgBoxYesNo(Context ctx, String title, String msg, final DialogInterface.OnClickListener listener,
                                          boolean cancelableOnTouchOutside) {
        return msgBoxYesNo(ctx, title, msg, listener, cancelableOnTouchOutside, DIALOG_STYLE);
    }

    /**
     * Display a dialog to the user with a Yes and No button. The listener will receive 0 for Yes or 1 for No
     */
    public static AlertDialog msgBoxYesNo(Context ctx, int title, int msg, final DialogInterface.OnClickListener listener,
                                          boolean cancelableOnTouchOutside, int theme) {
        return msgBoxYesNo(ctx, ctx.getString(title), ctx.getString(msg), listener, cancelableOnTouchOutside, theme);
    }

    /**
     * Display a dialog to the user with a Yes and No button. The listener will receive 0 for Yes or 1 for No
     */
    public static AlertDialog msgBoxYesNo(Context ctx, String title, String msg, final DialogInterface.OnClickListener listener,
                                          boolean cancelableOnTouchOutside, int theme) {
        AlertDialog dialog = new AlertDialog.Builder(ctx, theme).create();
        dialog.setTitle(title);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        dialog.setMessage(msg);

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, ctx.getResources().getString(R.string.dlg_btn_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, 0);
                    }

                });

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, ctx.getResources().getString(R.string.dlg_btn_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, 1);
                    }
                });

        dialog.show();
        return dialog;
    }

    /**
     * Display a dialog to the user with a Yes, No and Cancel button. The listener will receive 0 for Yes, 1 for No or 2 for
     * Cancel
     */
    public static void msgBoxYesNoCancel(Context ctx, String title, String msg, final DialogInterface.OnClickListener listener) {

        AlertDialog dialog = new AlertDialog.Builder(ctx, DIALOG_STYLE).create();
        dialog.setTitle(title);
        dialog.setMessage(msg);

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, ctx.getResources().getString(R.string.dlg_btn_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, 0);
                    }
                });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, ctx.getResources().getString(R.string.dlg_btn_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, 1);
                    }
                });
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, ctx.getResources().getString(R.string.generic_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, 2);
                    }
                });
        dialog.show();
    }

    /**
     * Display a dialog to the user with an OK button. The listener, if not null, will receive 3 when OK is pressed
     */
    public static void msgBoxOk(Context ctx, String title, String msg, final DialogInterface.OnClickListener listener) {
        msgBoxOk(ctx, title, msg, listener, true, DIALOG_STYLE);
    }

    /**
     * Display a dialog to the user with an OK button. The listener, if not null, will receive 3 when OK is pressed
     */
    public static void msgBoxOk(Context ctx, int titleId, int msgId, final DialogInterface.OnClickListener listener) {
        msgBoxOk(ctx, QuatenusBaseApplication.get().getString(titleId), QuatenusBaseApplication.get().getString(msgId),
                listener, true, DIALOG_STYLE);
    }

    /**
     * Display a dialog to the user with an OK button. The listener, if not null, will receive 3 when OK is pressed
     */
    public static void msgBoxOk(Context ctx, int titleId, int msgId, final DialogInterface.OnClickListener listener,
                                boolean cancelableOnTouchOutside) {
        msgBoxOk(ctx, QuatenusBaseApplication.get().getString(titleId), QuatenusBaseApplication.get().getString(msgId),
                listener, cancelableOnTouchOutside, DIALOG_STYLE);
    }

    /**
     * Display a dialog with only one button, with custom label
     */
    public static void msgBoxOk(Context ctx, String title, String msg, String okBtStr,
                                final DialogInterface.OnClickListener listener) {
        msgBoxOk(ctx, title, msg, okBtStr, listener, true);
    }

    /**
     * Display a dialog to the user with an OK button. The listener, if not null, will receive 3 when OK is pressed
     */
    public static AlertDialog msgBoxOk(Context ctx, String title, String msg, final DialogInterface.OnClickListener listener,
                                       boolean cancelableInTouchOutside) {
        return msgBoxOk(ctx, title, msg, listener, cancelableInTouchOutside, DIALOG_STYLE);
    }

    /**
     * Display a dialog to the user with an OK button. The listener, if not null, will receive 3 when OK is pressed
     */
    public static AlertDialog msgBoxOk(Context ctx, String title, String msg, final DialogInterface.OnClickListener listener,
                                       boolean cancelableInTouchOutside, int Theme) {
        return msgBoxOk(ctx, title, msg, ctx.getResources().getString(R.string.dlg_btn_ok), listener, cancelableInTouchOutside, Theme);
    }

    /**
     * Display a dialog to the user with an OK button. The listener, if not null, will receive 3 when OK is pressed
     */
    public static AlertDialog msgBoxOk(Context ctx, String title, String msg, String okBtStr,
                                       final DialogInterface.OnClickListener listener, boolean cancelableOnTouchOutside) {
        return msgBoxOk(ctx, title, msg, okBtStr, listener, cancelableOnTouchOutside, DIALOG_STYLE);
    }

    /**
     * Display a dialog to the user with an OK button. The listener, if not null, will receive 3 when OK is pressed
     */
    public static AlertDialog msgBoxOk(Context ctx, int titleId, String msg, final DialogInterface.OnClickListener listener) {
        return msgBoxOk(ctx, ctx.getString(titleId), msg, ctx.getResources().getString(R.string.dlg_btn_ok), listener, true);
    }

    /**
     * Display a dialog to the user with an OK button. The listener, if not null, will receive 3 when OK is pressed
     */
    public static AlertDialog msgBoxOk(Context ctx, int titleId, String msg, final DialogInterface.OnClickListener listener,
                                       boolean cancelableOnTouchOutside) {
        return msgBoxOk(ctx, ctx.getString(titleId), msg, ctx.getResources().getString(R.string.dlg_btn_ok), listener,
                cancelableOnTouchOutside, DIALOG_STYLE);
    }

    /**
     * Display a dialog to the user with an OK button. The listener, if not null, will receive 3 when OK is pressed
     */
    public static AlertDialog msgBoxOk(Context ctx, String title, String msg, String okBtStr,
                                       final DialogInterface.OnClickListener listener, boolean cancelableOnTouchOutside, int theme) {

        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(ctx, theme)).create();
        dialog.setTitle(title);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        dialog.setMessage(msg);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, okBtStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(dialog, 3);
                }
            }
        });

        try {
            dialog.show();
            AlertDialogUtils.applyAccentColorToButtons(dialog);
        } catch (Exception e) {
            LogUtils.d(LOG_TAG, e.toString());
        }
        return dialog;
    }

    /**
     * Display a dialog to the user with a Yes and No button. The listener will receive 0 for Yes or 1 for No
     */
    public static AlertDialog msgHoloLightBoxYesNo(Context ctx, String title, String msg,
                                                   final DialogInterface.OnClickListener listener, boolean canceledOnTouchOutside) {

        AlertDialog dialog = new AlertDialog.Builder(ctx, DIALOG_STYLE).create();
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, ctx.getResources().getString(R.string.dlg_btn_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, 0);
                    }
                });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, ctx.getResources().getString(R.string.dlg_btn_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, 1);
                    }
                });

        dialog.show();
        return dialog;
    }

    /**
     * Display a dialog to the user with a Yes and No button. The listener will receive 0 for Yes or 1 for No
     */
    public static AlertDialog msgHoloLightBoxYesNo(Context ctx, int title, int msg,
                                                   final DialogInterface.OnClickListener listener, boolean canceledOnTouchOutside) {

        return MessageBox.msgHoloLightBoxYesNo(ctx, ctx.getResources().getString(title), ctx.getResources().getString(msg),
                listener, canceledOnTouchOutside);
    }

    /**
     * Display a dialog to the user with two buttons with custom labels. The listener will receive 0 for the positive button
     * or 1 for the negative button
     */
    public static AlertDialog msgBox2Button(Context ctx, String title, String msg, String labelPositive, String labelNegativeOrNull,
                                            final DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(ctx, DIALOG_STYLE).create();
        dialog.setTitle(title);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setMessage(msg);

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, labelPositive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, 0);
            }

        });

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, labelNegativeOrNull, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, 1);
            }
        });


        dialog.show();
        return dialog;
    }
}
