/*
 * List adapter over an array of index letters with a toggling selection: choosing the same index
 * twice hides the selection and makes getItem return an empty string. updateList rebuilds the
 * letters from the users' first-name initials. Each initial is stripped of accents, upper-cased,
 * deduplicated and sorted, and non-letter initials are grouped under a trailing "#".
 */
package com.pelronix.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelronix.R;
import com.pelronix.dal.UserStatus;

import java.text.Normalizer;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class LettersListAdapter extends BaseAdapter {

    private Context context;
    private String[] letters;
    private int selectedIndex;
    /**
     * True when the selected index was chosen again and is now shown as unselected.
     */
    private boolean deselect;
    public static final String CARDINAL = "#";
    /**
     * matches() needs the whole initial to be one non-letter character, such as "1" or "?".
     */
    public static final Pattern PATTERN = Pattern.compile("[^a-zA-Z]");

    public LettersListAdapter (Context c, String[] letters) {
        context = c;
        this.letters = letters;
        this.selectedIndex = -1;
        this.deselect = false;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Example: selecting 3 and then 3 again clears the highlight, a third call with 3 shows it
        // again, and any other index shows at once.
        if (this.selectedIndex == selectedIndex) {
            this.deselect = !this.deselect;
        } else {
            this.deselect = false;
        }
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return letters.length;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public String getItem(int i) {
        // Returns an empty string, not null, while deselected or out of range.
        if (this.deselect || i < 0 || i >= letters.length) {
            return "";
        }
        return letters[i];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView;

        rowView = inflater.inflate(R.layout.view_letter, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.textView_letter);
        textView.setText(letters[position]);

        View underline = rowView.findViewById(R.id.view_letter);
        underline.setVisibility(View.INVISIBLE);
        textView.setTextColor(context.getResources().getColor(R.color.Black));
        // Only the selected row shows its underline and white text; every other row stays black
        // with the underline hidden.
        if (position == this.selectedIndex && !this.deselect) {
            underline.setVisibility(View.VISIBLE);
            textView.setTextColor(context.getResources().getColor(R.color.White));
        }

        return rowView;
    }

    /**
     * It will update the list of available letters with the users that are in the usersList.
     */
    public void updateList(List<UserStatus> usersList){
        //TreeSet keeps the initials sorted
        //collect the first-name initial of each user
        Set<String> nameSetGroup = new TreeSet<>();
        String firstLetter;
        for (UserStatus resource : usersList) {
            // Remove any accent
            firstLetter = Normalizer.normalize(resource.getUser().getFirstNameInitial(), Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                    .toUpperCase(Locale.ROOT);

            // Non-letters are grouped under "#", prefixed so it sorts last
            if (PATTERN.matcher(firstLetter).matches()) {
                // "ZZZ#" sorts after every single upper-case letter because "Z" is a prefix of it,
                // so this group ends up last.
                nameSetGroup.add("ZZZ".concat(CARDINAL));
            } else {
                nameSetGroup.add(firstLetter);
            }
        }
        letters = nameSetGroup.toArray(new String[]{});
        if(letters.length > 0) {
            // Strips the prefix from the last entry, so {"A","M","ZZZ#"} becomes {"A","M","#"};
            // without a "#" entry the last letter is unchanged.
            letters[letters.length - 1] = letters[letters.length - 1].replace("ZZZ", "");
        }
    }

    public boolean isSelected() {
        // Checks selectedIndex only, so an index that has been toggled off still counts as
        // selected.
        return this.selectedIndex > -1;
    }

}
