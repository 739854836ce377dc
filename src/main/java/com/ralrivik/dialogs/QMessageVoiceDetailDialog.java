package com.ralrivik.dialogs;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.MessageBox;
import com.ralrivik.R;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.databinding.DialogQmessageAsyncVoiceBinding;
import com.ralrivik.notifications.PendingQOSDNotifications;
import com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivity;
import com.ralrivik.workers.QMessageAsyncOperationWorker;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Locale;

@SuppressWarnings({"unused", "WeakerAccess"})
public class QMessageVoiceDetailDialog
{
    // Shows a voice message with playback controls and a toolbar menu. Opening an unread message
    // marks it read as a side effect.
    public static void show(@NonNull final QuatenusRootActivity anchor, @NonNull final QMessageAsync message)
    {
        final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        // An empty formatted read date means unread. The in-memory message is updated at once so
        // the dialog shows the read date. The database write and the operation worker start run in
        // a background task.
        if (TextUtils.isEmpty(message.getReadDate()))
        {
            final long currentTs = System.currentTimeMillis();
            message.setReadDate(dateFormat.format(currentTs));
            message.setReadDateEpoch(currentTs);
            // The id and timestamp are captured in a pair, so the background task writes exactly
            // the values set on the message above.
            BaseAsyncTask.execSimple(new Pair<>(message.getMessageId(), currentTs), input ->
            {
                if (input != null && input.first != null && input.second != null)
                {
                    QMessageAsyncRepository.get(QuatenusBaseApplication.get().getApplicationContext()).markAsRead(input.first, input.second);
                    QMessageAsyncOperationWorker.start(QuatenusBaseApplication.get().getApplicationContext());
                }
                return true;
            }, null);

            // The notification id is the hash of the message id's decimal string. It must match
            // the id the notification was posted with, or nothing is cancelled.
            PendingQOSDNotifications.get().cancel(anchor, String.valueOf(message.getMessageId()).hashCode());
        }
        File file;
        if (message.getVoiceFilePath() != null)
            file = new File(message.getVoiceFilePath());
        else
            file = null;

        final MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // This stays false when there is no path, the file does not exist, or prepare throws
        // IOException. In that case the playback listeners below are never set.
        boolean audioAvailable = false;
        if (file != null && file.exists())
        {
            try
            {
                mediaPlayer.setDataSource(message.getVoiceFilePath());
                mediaPlayer.prepare();
                audioAvailable = true;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        final String text;
        // Direction 1 shows "from" plus the sender. Any other direction shows "to". The colon is
        // removed from the label because the name follows directly.
        if (message.getMessageDirection() == QMessageAsync.Direction.INBOUND)
            text = String.format(Locale.getDefault(), "%s %s", anchor.getString(R.string.message_from).replaceAll(":", ""), message.getSenderToDisplay(true));
        else
            text = String.format(Locale.getDefault(), "%s %s", anchor.getString(R.string.message_to).replaceAll(":", ""), message.getSenderToDisplay(false));

        final LayoutInflater layoutInflater = LayoutInflater.from(anchor);
        final DialogQmessageAsyncVoiceBinding binding = DialogQmessageAsyncVoiceBinding.inflate(layoutInflater, null, false);
        binding.setAudioAvailable(audioAvailable);
        binding.setDateFormat(dateFormat);
        binding.setMessage(message);
        binding.setLifecycleOwner(anchor);
        binding.setText(text);
        binding.toolbar.inflateMenu(R.menu.qmessage_voice_detail_dialog_menu);
        // outbound messages can't be replied to or marked unread
        if (message.getMessageDirection() == QMessageAsync.Direction.OUTBOUND)
        {
            binding.toolbar.getMenu().findItem(R.id.action_reply).setVisible(false);
            binding.toolbar.getMenu().findItem(R.id.action_mark_unread).setVisible(false);
        }

        if (audioAvailable)
        {
            // The runnable re-posts itself every 50 ms only while the player is playing. After a
            // pause or completion it stops on its next run.
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    if (mediaPlayer.isPlaying())
                    {
                        binding.seekBar.setProgress(mediaPlayer.getCurrentPosition());
                        handler.postDelayed(this, 50);
                    }
                }
            };
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer)
                {
                    // Clears the progress loop, then rewinds the player and the bar, so the next
                    // press plays from the start.
                    handler.removeCallbacksAndMessages(null);
                    mediaPlayer.seekTo(0);
                    binding.playSoundImage.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                    binding.seekBar.setProgress(0);
                }
            });
            // Seconds come from integer division. For example, a 65,400 ms clip shows "0/65".
            binding.seekBarTime.setText(String.format(Locale.getDefault(), "%d/%d%s", 0, (mediaPlayer.getDuration() / 1000), anchor.getString(R.string.seconds_label)));
            binding.playSoundButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (mediaPlayer.isPlaying())
                    {
                        mediaPlayer.pause();
                        binding.playSoundImage.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                        handler.removeCallbacksAndMessages(null);
                    }
                    else
                    {
                        mediaPlayer.start();
                        binding.playSoundImage.setImageResource(R.drawable.ic_pause_white_24dp);
                        handler.post(runnable);
                    }
                }
            });
            // The bar's max is the duration in milliseconds, so a progress value can be passed
            // straight to seekTo.
            binding.seekBar.setMax(mediaPlayer.getDuration());
            binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                // Records whether the drag paused playback, so that release resumes only in that
                // case.
                boolean isPaused = false;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    binding.seekBarTime.setText(String.format(Locale.getDefault(), "%d/%d%s", (progress / 1000), (seekBar.getMax() / 1000), anchor.getString(R.string.seconds_label)));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                    if (mediaPlayer.isPlaying())
                    {
                        mediaPlayer.pause();
                        isPaused = true;
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                    // Seeking happens on release, not during the drag. A player that was already
                    // paused just moves to the new position and stays paused.
                    mediaPlayer.seekTo(seekBar.getProgress());
                    if (isPaused)
                    {
                        isPaused = false;
                        mediaPlayer.start();
                        handler.post(runnable);
                    }
                }
            });
            binding.seekBar.setProgress(0);
        }

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(anchor);
        dialogBuilder.setView(binding.getRoot());
        dialogBuilder.setPositiveButton(R.string.generic_close, null);
        // The dialog is created before the menu listener is set, because the menu actions dismiss
        // it.
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();

        binding.toolbar.setOnMenuItemClickListener(item ->
        {
            if (item.getItemId() == R.id.action_mark_unread)
            {
                BaseAsyncTask.execSimple(message, input ->
                {
                    QMessageAsyncRepository.get(QuatenusBaseApplication.get().getApplicationContext()).markAsUnread(input.getMessageId());
                    QMessageAsyncOperationWorker.start(QuatenusBaseApplication.get().getApplicationContext());
                    return true;
                }, result ->
                {
                    // The dialog is dismissed only for a non-null result, and only if it is still
                    // showing, since the user may already have closed it.
                    if (result == null)
                        return;

                    if (dialog.isShowing())
                        dialog.dismiss();
                });
            }
            else if (item.getItemId() == R.id.action_reply)
            {
                anchor.startActivityForResult(QMessageAsyncNewVoiceActivity.getCallerIntentReply(anchor, message), 1);
                dialog.dismiss();
            }
            else if (item.getItemId() == R.id.action_delete)
            {
                // The delete runs only after the confirmation box, and the worker is started to
                // carry out the operation.
                MessageBox.msgBoxYesNo(anchor, ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName(), anchor.getResources().getString(R.string.delete_message_ask), (dialogInterface, which) ->
                {
                    // 0 is the "yes" answer
                    if (which == 0)
                    {
                        BaseAsyncTask.execSimple(message, input ->
                        {
                            QMessageAsyncRepository.get(QuatenusBaseApplication.get().getApplicationContext()).markAsDeleted(input.getMessageId());
                            QMessageAsyncOperationWorker.start(QuatenusBaseApplication.get().getApplicationContext());
                            return true;
                        }, result ->
                        {
                            if (result == null)
                                return;

                            if (dialog.isShowing())
                                dialog.dismiss();
                        });
                    }
                });
            }
            else if (item.getItemId() == R.id.action_more_info)
            {
                // Opens the details dialog on top of this one. The listener returns true for every
                // item, so all clicks count as handled.
                QMessageAsyncDetailsDialog.show(anchor, message);
            }

            return true;
        });
    }
}
