/*
 * Shows users as checkable rows, each with a name and a photo, inside a choice-mode ListView. Each
 * row's check state is read from the parent ListView, so the adapter holds no selection of its
 * own. Item ids are user ids and are declared stable, which ties the list's checked items to users
 * rather than to positions.
 */
package com.pelronix.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.view.CheckableRelativeLayout;

import java.util.List;

public class UsersCheckableRelativeLayoutAdapter extends ArrayAdapter<QuatenusCheckPointUser> {
    private LayoutInflater inflater;
    
    public UsersCheckableRelativeLayoutAdapter(Context context, List<QuatenusCheckPointUser> items) {
        super(context, R.layout.view_list_element_checkable_user, items);
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {        
        QuatenusCheckPointUser currentU = this.getItem(position);
        
        View row = convertView;
        
        if (row == null) {
            // A row is inflated only when no recycled row is offered; a recycled row is refilled
            // below.
            row = inflater.inflate(R.layout.view_list_element_checkable_user, null);
        }

        TextView textView = (TextView)row.findViewById(R.id.checkableRelativeLayout_userName);
        CheckableRelativeLayout checkableRelativeLayout = 
                (CheckableRelativeLayout)row.findViewById(R.id.checkableRelativeLayout_layout);
        
        textView.setText(currentU.getName());
        // The parent must be a ListView; the row mirrors that list's checked flag for this
        // position, so a recycled row does not carry over another user's check.
        checkableRelativeLayout.setChecked(((ListView)parent).isItemChecked(position));
        
        ImageView iv = (ImageView)row.findViewById(R.id.checkableRelativeLayout_imageView);
        // The photo is fetched on every getView call from the user's picture company id and user
        // id.
        Drawable user_drawable = QuatenusCheckPointUser.getPhotoDrawable(getContext(),
                                                                  currentU.getCompanyIdForPic(),
                                                                  currentU.getId());
        iv.setImageDrawable(user_drawable);
        
        return row;
    }
    
    @Override
    public long getItemId(int position) {
        return this.getItem(position).getId();
    }
    
    @Override
    public boolean hasStableIds() {
        return true;
    }
}
