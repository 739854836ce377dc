/*
 * Shows the equipment's photos in a three-column grid and lets an editor hide them with a long
 * tap. Once the page is set up, the photos are loaded in a BaseAsyncTask through
 * DigitalObjectRepository for the activity's equipment id. onPhotosLoaded then fills the list the
 * adapter reads, leaving out ids already removed. Each removal adds to a set of ids, which is
 * written into the form data as a comma-separated string and into the saved state, so a recreated
 * page hides the same photos.
 */
package com.pelronix.form.equipment.ui.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemListener;
import com.dornevan.utils.ArrayUtils;
import com.pelronix.database.room.entity.DigitalObject;
import com.pelronix.database.room.repository.DigitalObjectRepository;
import com.pelronix.databinding.FragmentFormEquipmentFotosBinding;
import com.pelronix.form.base.ui.FormPageManager;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.form.equipment.ui.activity.MainFormActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Photos page of the equipment form: the equipment's pictures (digital objects of scope
 * "Equipment"). A long tap on a picture, when editing, removes it; the removed ids are kept in
 * the form data under "removed_digital_object_ids" and deleted when the form is saved.
 */
public class FormFragmentEquipmentFotos extends BaseFormFragment {

    private static final String SCOPE = "Equipment";
    private static final String REMOVED_IDS = "removed_digital_object_ids";

    private FragmentFormEquipmentFotosBinding binding;
    private RecyclerView recyclerView;
    /**
     * Insertion-ordered set: removing an id twice adds no duplicate, and the joined string keeps
     * removal order, so removing 12 and then 40 gives "12,40".
     */
    private final Set<Long> removedIds = new LinkedHashSet<>();
    /**
     * Backing list of the adapter; onPhotosLoaded refills it and each long tap shrinks it.
     */
    private final List<DigitalObject> photos = new ArrayList<>();
    /**
     * Kept so a load still running can be cancelled in onDestroy.
     */
    private BaseAsyncTask<Long, List<DigitalObject>, OnItemListener<List<DigitalObject>>> loadTask;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentFormEquipmentFotosBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(this);
        View root = binding.getRoot();
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        // The grid is attached only when the binding root is a ViewGroup.
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        formPageManager = new FormPageManager((BaseFormActivity) getActivity(), this);
        final MainFormActivity activity = (MainFormActivity) requireActivity();
        final boolean canEdit = activity.isCanEdit();

        final Bundle args = new Bundle();
        if (getArguments() != null) {
            args.putAll(getArguments());
        }
        if (savedInstanceState != null) {
            // Saved state is copied after the arguments, so its removed ids replace the ones from
            // the arguments.
            args.putAll(savedInstanceState);
        }
        String ids = args.getString(REMOVED_IDS);
        if (!TextUtils.isEmpty(ids)) {
            for (Long id : ArrayUtils.splitLong(ids, ",")) {
                removedIds.add(id);
            }
        }

        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                // Square cells a third of the screen width; for example, a screen 1080 px wide
                // gives 360 px cells.
                int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
                imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final DigitalObject photo = photos.get(position);
                ImageView imageView = (ImageView) holder.itemView;
                File file = photo.getLocalFileDefault(imageView.getContext());
                // A photo whose local file is missing stays in the grid as an empty cell.
                imageView.setImageBitmap(file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null);
                imageView.setOnLongClickListener(v -> {
                    // Returning false leaves the long tap unconsumed when the form is read-only.
                    if (!canEdit) {
                        return false;
                    }
                    removedIds.add(photo.getDigitalObjectId());
                    updateData(REMOVED_IDS, ArrayUtils.join(",", ArrayUtils.toLongArray(removedIds)));
                    // The index is looked up again because earlier removals may have shifted
                    // positions since this cell was bound.
                    int index = photos.indexOf(photo);
                    if (index >= 0) {
                        photos.remove(index);
                        notifyItemRemoved(index);
                    }
                    return true;
                });
            }

            @Override
            public int getItemCount() {
                return photos.size();
            }
        });

        // The repository query runs in the task with the activity's equipment id, and its result
        // goes to onPhotosLoaded.
        loadTask = BaseAsyncTask.<Long, List<DigitalObject>, OnItemListener<List<DigitalObject>>>exec(activity.getEquipmentId(),
                (task, equipmentId) -> DigitalObjectRepository.get(activity.getApplicationContext()).getAllList(SCOPE, equipmentId, null, true),
                this::onPhotosLoaded);
    }

    private void onPhotosLoaded(List<DigitalObject> loaded) {
        photos.clear();
        if (loaded != null) {
            for (DigitalObject photo : loaded) {
                // Photos removed before a reload, for example before the page was recreated, stay
                // hidden.
                if (!removedIds.contains(photo.getDigitalObjectId())) {
                    photos.add(photo);
                }
            }
        }
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same comma-separated form as the form data, which onActivityCreated reads back.
        outState.putString(REMOVED_IDS, ArrayUtils.join(",", ArrayUtils.toLongArray(removedIds)));
    }

    @Override
    public void onDestroy() {
        if (loadTask != null) {
            // Cancels a load that may still be running when the fragment is destroyed.
            loadTask.cancelBase();
        }
        super.onDestroy();
    }
}
