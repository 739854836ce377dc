/*
 * Shows, as a four-column grid, the .jpg files in one user's face directory under the image cache,
 * sorted by name and loaded once in initActivity. A long press asks for confirmation and then
 * deletes the file and drops it from the grid. The list of files backs the adapter directly, so
 * each change to it must be followed by notifyDataSetChanged.
 */
package com.pelronix.facerecognition;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.MessageBox;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.ui.MyCheckPointBaseActivity;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The face photos a user's recognition is trained with (the .jpg files of the user's face
 * directory). A long tap deletes a photo; the next training leaves it out.
 */
public class GalleryUserActivity extends MyCheckPointBaseActivity {

    private final List<File> photos = new ArrayList<>();
    private ArrayAdapter<File> adapter;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Without a user there is no directory to show, so the screen closes at once.
        QuatenusCheckPointUser user = getIntent().getParcelableExtra("QuatenusCheckPointUser");
        if (user == null) {
            finish();
            return;
        }
        setTitle(user.getName());
        String path = ServiceFactory.getInstance().getService(ImageManager.class, this).getCacheDirectory() + user.getDisplayUserId() + "/";
        // listFiles returns null when the directory is missing or cannot be read, which leaves the
        // grid empty.
        File[] files = new File(path).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".jpg");
            }
        });
        if (files != null) {
            // File ordering compares pathnames, and all files share one directory, so this sorts
            // them by file name.
            Arrays.sort(files);
            photos.addAll(Arrays.asList(files));
        }

        // Each cell is a square a quarter of the screen width, e.g. 1080 px wide gives 270 px
        // cells.
        final int size = getResources().getDisplayMetrics().widthPixels / 4;
        GridView gridView = new GridView(this);
        gridView.setNumColumns(4);
        adapter = new ArrayAdapter<File>(this, 0, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Grid views are recycled; an existing ImageView is reused and gets a new image.
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                imageView.setLayoutParams(new GridView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at half the width and height, a quarter of the pixels, to keep memory
                // low for thumbnails.
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(getItem(position).getAbsolutePath(), options);
                imageView.setImageBitmap(bitmap);
                return imageView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Holds the file itself, so the dialog deletes the photo that was pressed even if
                // the list changes before the answer.
                final File photo = photos.get(position);
                MessageBox.msgBoxYesNo(GalleryUserActivity.this,
                        getString(R.string.gallery_dialog_delete_title),
                        photo.getName(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the first button (yes) deletes.
                                if (which == 0 && photo.delete()) {
                                    // The photo leaves the grid only after the file is really
                                    // gone, so the grid matches the directory.
                                    photos.remove(photo);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }, true, R.style.dialog_style).show();
                // Consuming the long press keeps it from also counting as a normal tap.
                return true;
            }
        });
        // The grid replaces the empty layout as the whole screen content.
        setContentView(gridView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty;
    }

    @Override
    public void updateResultsInUi() {
        /* nothing to update */
    }

    @Override
    public boolean showWaitDialog() {
        return false;
    }

    @Override
    public String getEntityDescription() {
        return "";
    }
}
