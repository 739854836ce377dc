/*
 * A dialog for choosing users from a list, with a search box that filters by name or email.
 * Builder.create inflates the layout and passes the view to the constructor, which wires up the
 * exit button and the text watcher. setUserList supplies the users with a matching array of
 * checked flags, and updateUI rebuilds the filtered list. Row clicks come back through
 * onListClick, which records the new state by user id and forwards it to the observer. The
 * filtering and pending flags merge refresh requests that arrive while a rebuild is running.
 */
package com.ralrivik.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.dal.QuatenusUser;
import com.dornevan.servicefactory.ServiceFactory;
import com.ralrivik.R;
import com.ralrivik.adapters.IUserListItemClick;
import com.ralrivik.adapters.UsersListAdapter;
import com.ralrivik.adapters.UsersListItem;

import java.util.ArrayList;

public class UsersDialog extends Dialog implements IUserListItemClick, TextWatcher
{
    private ArrayList<QuatenusUser> users;
    /**
     * Parallel to users: checked[i] belongs to the i-th user, and because the array reference is
     * stored, clicks write straight into the caller's array.
     */
    private boolean[] checked;
    private ArrayList<UsersListItem> model = null;
    private UsersListAdapter adapter = null;
    public EditText searchText;
    public Button exitButton;
    public boolean filtering = false;
    public boolean pending = false;

    public IUserListItemClick observer;

    /**
     * This constructor sets no search box, exit button or observer.
     */
    public UsersDialog(Context context)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The view is the inflated messageuserdialog layout, whose search box and exit button this
     * constructor takes and attaches listeners to.
     */
    public UsersDialog(Context context, IUserListItemClick observer, int theme, View view)
    {
        super(context, theme);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.observer = observer;
        searchText = (EditText) view.findViewById(R.id.filter);
        exitButton = (Button) view.findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                UsersDialog.this.dismiss();
            }
        });
        // Each edit of the search text triggers afterTextChanged, which refilters the list.
        searchText.addTextChangedListener(this);
    }

    public static class Builder
    {

        private Context context;

        public Builder(Context context)
        {
            this.context = context;
        }

        /**
         * The dialog takes its search box and exit button from the inflated view. The context must
         * implement IUserListItemClick, or the cast throws ClassCastException.
         */
        public UsersDialog create()
        {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.messageuserdialog, null);

            // The dialog theme is read from the application meta properties service.
            UsersDialog dialog = new UsersDialog(context, (IUserListItemClick) this.context,
                    ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, view.getContext()).getApplicationThemeDialog(), view);

            dialog
                    .addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(view);

            return dialog;
        }

        public Builder setContentView(View v)
        {

            return this;

        }

    }

    /**
     * Stores both arrays and rebuilds at once; checked must be at least as long as users, because
     * updateUI indexes it by user position.
     */
    public void setUserList(ArrayList<QuatenusUser> users, boolean[] checked)
    {
        this.users = users;
        this.checked = checked;
        updateUI();
    }

    @Override
    public void onListClick(long itemId, boolean ischecked)
    {
        int i = 0;
        // Every user with a matching id is updated, so duplicate ids all change; i follows the
        // users order to stay aligned with checked.
        for (QuatenusUser u : users)
        {
            if (u.getUserId() == itemId)
                checked[i] = ischecked;
            i++;
        }
        // The observer is told even when no user matched the id.
        if (observer != null)
            observer.onListClick(itemId, ischecked);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        updateUI();
    }

    private void updateUI()
    {

        // A call that arrives during a rebuild only sets pending, and the running rebuild then
        // repeats once at its end so the latest search text is applied.
        if (filtering)
        {
            pending = true;
            return;
        }
        filtering = true;
        pending = false;
        if (model == null)
            model = new ArrayList<>();
        else
            model.clear();
        if (users.size() > 0)
        {
            // Case-insensitive substring match: "ann" matches the name "Joanne", and an empty
            // search keeps every user whose name or email is not null.
            String searchId = searchText.getText().toString().toLowerCase();
            ListView listView = findViewById(R.id.users_listview);
            int index = 0;
            for (QuatenusUser u : users)
            {
                if ((u.getName() != null && u.getName().toLowerCase().contains(searchId))
                        || u.getEmail() != null && u.getEmail().toLowerCase().contains(searchId))
                    model.add(new UsersListItem(u.getName(), u.getEmail(), u.getUserId(),
                            checked[index]));
                // index advances for every user, not just the ones that match, so it keeps
                // pointing at the right checked entry.
                index++;
            }
            // A new adapter is built on each rebuild, with this dialog handling its row clicks.
            adapter = new UsersListAdapter(this, listView, model);
            listView.setAdapter(adapter);
        }
        else
        {
            // With no users, a toast is shown and the list view is left as it was, without a new
            // adapter.
            String emptyText = getContext().getString(R.string.msg_no_users);
            if (emptyText != null && emptyText.length() > 0)
                Toast.makeText(getContext(), emptyText, Toast.LENGTH_LONG).show();
        }
        filtering = false;
        // Runs one more rebuild if a request came in while this one was running.
        if (pending)
            updateUI();
    }

}
