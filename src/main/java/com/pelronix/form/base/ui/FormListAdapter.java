/*
 * Feeds BaseFormData's page list to a ListView, one row per page in list order, and uses each
 * page's id as its item id. Each row shows the page title and, when the page's flag is false, an
 * error icon on the second text view. The checked row gets white text and a white icon; other rows
 * get black text and a red icon. Flags are read when a row is built, so a row changes only when it
 * is drawn again.
 */
package com.pelronix.form.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelronix.R;
import com.pelronix.form.base.dal.BaseFormData;
import com.pelronix.form.base.dal.BaseFormPage;

public class FormListAdapter extends BaseAdapter {

    private Context context;
    private BaseFormData formData;
    private int layoutId;


    public FormListAdapter(Context ctx, int layoutId, BaseFormData formData) {
        super();
        this.context = ctx;
        this.layoutId = layoutId;
        this.formData = formData;
    }

    @Override
    public int getCount() {
        return formData.getPagesList().size();
    }

    @Override
    public Object getItem(int position) {
        return formData.getPagesList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return formData.getPagesList().get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false so that the ListView adds the row itself while the parent still
        // supplies the layout params.
        View rowView = inflater.inflate(layoutId, parent, false);

        // Get the two text views from the rowView
        TextView labelView = (TextView) rowView.findViewById(R.id.nav_drawer_title);
        TextView valueView = (TextView) rowView.findViewById(R.id.nav_drawer_wrong_count);

        // An empty message rather than null marks an invalid page: a non-null error shows the
        // icon, while a null error clears it.
        String error = !formData.pageIsValid(formData.getPagesList().get(position)) ? "" : null;
        labelView.setText(formData.getPagesList().get(position).getTitleId());

        // Highlight the checked item
        boolean isCheckedItem = parent instanceof ListView
                && ((ListView)parent).getCheckedItemPosition() == position;

        labelView.setTextColor(isCheckedItem ? Color.WHITE : Color.BLACK);

        Drawable icon = null;
        if (error != null) {
            icon = ContextCompat.getDrawable(rowView.getContext(),
                    isCheckedItem ? R.drawable.ic_error_white_24dp : R.drawable.ic_error_red_24dp);
        }

        if (icon != null) {
            // TextView.setError with a drawable requires the drawable's bounds to be set already;
            // here they are the icon's intrinsic size.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }

        valueView.setError(error, icon);

        return rowView;
    }
}
