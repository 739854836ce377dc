package com.dornevan.geoobjects;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevan.R;
import com.dornevan.dal.QuatenusContainerType;
import com.dornevan.preferences.ApplicationPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The container chooser opens a folder through its disclosure button, and choosing a folder
 * inside it reports that folder's node id to the observer, also after a rotation recreates it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = testsupport.CoreTestApplication.class)
public class InfoGeoObjectsContainerChooserTest {

    private static TextView text(ListAdapter adapter, ListView list, int position) {
        return adapter.getView(position, null, list).findViewById(R.id.text);
    }

    @Test
    public void opensAFolderAndReportsTheChosenSubfolder() {
        QuatenusContainerType root = new QuatenusContainerType(1, "Company");
        QuatenusContainerType north = new QuatenusContainerType(10, "North", 1);
        north.addChild(new QuatenusContainerType(11, "North depot", 10));
        root.addChild(north);
        root.addChild(new QuatenusContainerType(20, "South", 1));
        List<Integer> chosen = new ArrayList<>();
        InfoGeoObjectsContainerChooser.setTypes(Collections.singletonList(root));
        InfoGeoObjectsContainerChooser.setObserver(chosen::add);

        // The chooser is opened by a logged-in user: account, server and company are set.
        ApplicationPreferences.getInstance(RuntimeEnvironment.getApplication())
                .setUrl("https://backend.invalid").setUserName("manager").setPassword("manager-pass-1").setCompanyId(1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoGeoObjectsContainerChooser.class);
        ActivityController<InfoGeoObjectsContainerChooser> controller = Robolectric.buildActivity(InfoGeoObjectsContainerChooser.class, intent);
        InfoGeoObjectsContainerChooser activity = controller.setup().get();

        ListView list = activity.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        // "no folder", then the two folders of the root
        assertEquals(3, adapter.getCount());
        assertEquals("North", text(adapter, list, 1).getText().toString());

        adapter.getView(1, null, list).findViewById(R.id.button).performClick();
        adapter = list.getAdapter();
        // back, then the one folder inside North
        assertEquals(2, adapter.getCount());
        TextView depot = text(adapter, list, 1);
        assertEquals("North depot", depot.getText().toString());

        depot.performClick();
        assertEquals(Collections.singletonList(11), chosen);
    }

    @Test
    public void keepsItsFoldersAndObserverWhenRecreatedOnRotation() {
        QuatenusContainerType root = new QuatenusContainerType(1, "Company");
        root.addChild(new QuatenusContainerType(10, "North", 1));
        List<Integer> chosen = new ArrayList<>();
        InfoGeoObjectsContainerChooser.setTypes(Collections.singletonList(root));
        InfoGeoObjectsContainerChooser.setObserver(chosen::add);
        ApplicationPreferences.getInstance(RuntimeEnvironment.getApplication())
                .setUrl("https://backend.invalid").setUserName("manager").setPassword("manager-pass-1").setCompanyId(1);

        ActivityController<InfoGeoObjectsContainerChooser> controller = Robolectric.buildActivity(InfoGeoObjectsContainerChooser.class).setup();
        controller.recreate();

        ListView list = controller.get().findViewById(R.id.list);
        // "no folder", then North
        assertEquals(2, list.getAdapter().getCount());
        text(list.getAdapter(), list, 1).performClick();
        assertEquals(Collections.singletonList(10), chosen);
    }
}
