/*
 * Feeds a list or grid of user status tiles from an in-memory list, showing either the whole list
 * or a filtered subset. userList is the source, and filteredUserList is what getCount, getItem,
 * getItemId and getView read; both start as the same list and part ways once a Filter publishes
 * results. getFilter matches accent-free, lower-cased names by substring and remembers its
 * constraint, while getFilterByInitialLetter matches first-name initials and does not remember it.
 * updateAdapter swaps the source and reruns the last text filter, so the visible rows follow new
 * data without the caller filtering again.
 */
package com.pelronix.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.pelronix.R;
import com.pelronix.dal.UserStatus;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.view.UserStatusView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserStatusAdapter extends BaseAdapter implements Filterable {
    
    private Context context;
    private List<UserStatus> userList;
    /**
     * The rows actually shown, replaced as a whole by each filter's publishResults and not edited
     * in place.
     */
    private List<UserStatus> filteredUserList;
    private android.view.View.OnClickListener onClickListener;
    /**
     * The last text constraint, which updateAdapter applies again; it starts empty, and an empty
     * pattern is contained in every name, so nothing is filtered out at first.
     */
    private CharSequence lastFilterStr = "";
    private boolean highlightLocalChangedUsers;
    
    public UserStatusAdapter(Context context, List<UserStatus> userList) {
        this(context, userList, false);
    }

    public UserStatusAdapter(Context context, List<UserStatus> userList, 
                             boolean highlightLocalChangedUsers) {
        this.context = context;
        this.userList = userList;
        this.filteredUserList = userList;
        this.highlightLocalChangedUsers = highlightLocalChangedUsers;
    }

    public Context getContext() {
        return context;
    }

    public List<UserStatus> getUsers() {
        return userList;
    }

    @Override
    public boolean areAllItemsEnabled() {
        //Return Boolean values determined if the item in each and every row is enable or not
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        //Return Boolean values determined if individual item in list view row is enable
        return false;
    }

    @Override
    public int getCount() {

        return filteredUserList.size();
    }

    @Override
    public Object getItem(int position) {

        return filteredUserList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids are user ids read from the filtered list, so the same position can give a different
        // id after filtering.
        return filteredUserList.get(position).getUser().getId();
    }

    /**
     * Searches the full source list by user id and ignores the current filter; returns the first
     * match, or null when no user has that id.
     */
    public UserStatus getUserStatus(int userId) {
        UserStatus currU = null;
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).getUser().getId() == userId) {
                currU = userList.get(i);
                break;
            }
        }
        return currU;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The column width is recomputed on every call because the parent may have been resized or
        // not laid out yet.
        int w = getViewWidth(parent.getWidth());

        UserStatusView userView = (UserStatusView)convertView;

        // UserStatusView takes its size when it is constructed, so a recycled view is reused only
        // while its size still equals the current column width; the null test comes first so
        // getSize is never called on a missing view.
        if (convertView == null || w != userView.getSize()) {
            userView = new UserStatusView(parent.getContext(), 
                                          filteredUserList.get(position), w, this.highlightLocalChangedUsers);
            userView.setOnClickListener(this.onClickListener);
        } else {
            userView.setUser(filteredUserList.get(position));
        }
        
        // The name format is read from preferences on each bind, so a changed setting shows on the
        // next redraw.
        userView.updateView(CPAppPreferences.get().getNameFormat());

        return userView;
    }
    
    @Override
    public Filter getFilter() {
        // Android runs performFiltering on a worker thread and publishResults on the UI thread, so
        // the source list is read off the UI thread while the shown list is only swapped on it.
        Filter usersListFilter = new Filter() {
            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                
                filteredUserList = (List<UserStatus>)results.values;
                UserStatusAdapter.this.notifyDataSetChanged();
                lastFilterStr = contraint;
            }
            
            @Override
            protected FilterResults performFiltering(CharSequence contraint) {
                
                FilterResults returnResults = new FilterResults();
                
                List<UserStatus> filtered = new ArrayList<UserStatus>();
                
                // NFD decomposition followed by removal of combining marks, then lower-casing,
                // turns both "José" and "JOSE" into "jose"; each name gets the same treatment, so
                // the substring test ignores accents and case.
                String pattern_str = Normalizer.normalize(contraint.toString(), 
                                                          Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                pattern_str = pattern_str.toLowerCase(Locale.getDefault());
                for (UserStatus currUstat : userList) {
                    String str_name = Normalizer.normalize(currUstat.getUser().getName(),
                                                           Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                    str_name = str_name.toLowerCase(Locale.getDefault());
                    str_name = str_name.toLowerCase(Locale.getDefault());
                    
                    // The match can fall anywhere in the name: pattern "ana" keeps both "Ana" and
                    // "Mariana".
                    if (str_name.contains(pattern_str))
                        filtered.add(currUstat);
                }
                    
                returnResults.count = filtered.size();
                returnResults.values = filtered;
                
                return returnResults;
            }
        };
        
        return usersListFilter;
        
    }

    public Filter getFilterByInitialLetter() {
        Filter usersListFilter = new Filter() {
            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                
                filteredUserList = (List<UserStatus>)results.values;
                // Unlike the text filter, this does not store the constraint, so a later
                // updateAdapter applies the last text filter again rather than the letter choice.
                UserStatusAdapter.this.notifyDataSetChanged();
            }
            
            @Override
            protected FilterResults performFiltering(CharSequence contraint) {
                
                FilterResults returnResults = new FilterResults();
                
                List<UserStatus> filtered = new ArrayList<UserStatus>();
                
                String pattern_str = Normalizer.normalize(contraint.toString(), 
                                                          Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                // The key is upper-cased and compared with an upper-cased initial, so "a" and "A"
                // select the same users.
                pattern_str = pattern_str.toUpperCase(Locale.getDefault());
                for (UserStatus currUstat : userList) {
                    String str_name = Normalizer.normalize(currUstat.getUser().getFirstNameInitial(),
                                                           Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                    str_name = str_name.toUpperCase(Locale.ROOT);
                    
                    // "#" is a bucket rather than a letter: it keeps users whose normalized
                    // initial matches LettersListAdapter.PATTERN, and any other key keeps initials
                    // that contain it.
                    if (pattern_str.equals("#")) {
                        if (LettersListAdapter.PATTERN.matcher(str_name).matches())
                            filtered.add(currUstat);
                    } else {
                        if (str_name.toUpperCase(Locale.getDefault()).contains(pattern_str))
                            filtered.add(currUstat);
                    }
                }
                
                returnResults.count = filtered.size();
                returnResults.values = filtered;
                
                return returnResults;
            }
        };
        
        return usersListFilter;        
    }

    private int getViewWidth(int availableWidth) {
        Resources res = this.getContext().getResources();
        int nCol = res.getInteger(R.integer.Grid_nColumns);
        
        // A width below 1 means the parent has not been measured yet, so the screen width is used
        // instead; this needs the context to be an Activity.
        if (availableWidth < 1) {
            Point size = new Point();
            WindowManager w = ((Activity)this.getContext()).getWindowManager();
            
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                w.getDefaultDisplay().getSize(size);
                availableWidth = size.x;
            }else{
                availableWidth = w.getDefaultDisplay().getWidth();
            }
            
        }
        
        // Integer division by the configured column count: for example, 1080 px over 3 columns
        // gives 360 px per tile.
        return availableWidth / nCol;        
    }

    public void updateAdapter(List<UserStatus> userList) {
        this.userList = userList;

        // Filtering runs asynchronously, so the shown rows still reflect the old list until
        // publishResults runs.
        getFilter().filter(lastFilterStr);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
