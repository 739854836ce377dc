/*
 * Exercises the allowance type lifecycle against a local back-end: create, read through the
 * synchronization loader, delete, read again, delete again. The id that the create answer returns
 * ties the later steps together, and find() picks that type out of the synchronization list or
 * fails the test if it is absent. Deletion does not drop the type from the synchronization; its
 * action changes from UPDATE to DELETE, and a second delete of the same id is refused.
 */
package com.pelronix.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.pelronix.database.contract.AllowanceType;
import com.pelronix.enums.AllowancesTypes;
import com.pelronix.enums.SynchronizationAction;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.web.dal.DeleteUsersAllowancesResult;
import com.pelronix.web.dal.UserAllowanceTypeSetStatus;
import com.pelronix.web.dal.UserAllowanceTypeToSynchronize;
import com.pelronix.web.loaders.QuatenusAllowancesTypesLoader;
import com.pelronix.web.uploader.DeleteAllowanceTypePostLoader;
import com.pelronix.web.uploader.SendAllowanceTypePostLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * A team leader creates an allowance type (SetUserAllowanceType), the allowance types
 * synchronization brings it (GetUsersAllowancesTypesToSynchronize), and once deleted
 * (DeleteUsersAllowancesTypes) it comes back marked as deleted; deleting it twice is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class AllowanceTypesWebTest {

    @Test
    public void createsSynchronizesAndDeletesAllowanceType() throws Exception {
        BackendServer server = CoreBackend.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            ApplicationPreferences prefs = CoreBackend.login(context, server);
            QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();
            // The app's own preferences, as its Application creates them (an allowance type takes
            // its company from them).
            Field instance = CPAppPreferences.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            CPAppPreferences.get(context);

            AllowanceType type = new AllowanceType();
            type.setCompanyId(1);
            type.setCode("TRN");
            type.setDescription("Transport allowance");
            type.setClassType(AllowancesTypes.ClassesEnum.TRANSPORT_ALLOWANCE);
            type.setPeriodicity(AllowancesTypes.PeriodicityEnum.MONTH);
            type.setApplyingType(AllowancesTypes.ApplyingTypeEnum.ALLWAYS);
            List<UserAllowanceTypeSetStatus> set = new ArrayList<>();
            new SendAllowanceTypePostLoader(type).load(context, prefs, set, result);
            assertTrue(set.get(0).isSuccess());
            // The back-end assigns the id, and it is the only handle that the later loads and
            // deletes use.
            Integer id = set.get(0).getAllowanceTypeId();
            assertNotNull(id);

            List<UserAllowanceTypeToSynchronize> types = new ArrayList<>();
            // Loads for company "1", which matches setCompanyId(1) above; the list can hold other
            // types too, hence find().
            new QuatenusAllowancesTypesLoader("1").load(context, prefs, types, result);
            UserAllowanceTypeToSynchronize created = find(types, id);
            assertEquals("Transport allowance", created.getDescription());
            assertEquals(SynchronizationAction.UPDATE, created.getAction());

            List<DeleteUsersAllowancesResult> deleted = new ArrayList<>();
            new DeleteAllowanceTypePostLoader(String.valueOf(id)).load(context, prefs, deleted, result);
            assertTrue(deleted.get(0).isSuccess());
            types.clear();
            new QuatenusAllowancesTypesLoader("1").load(context, prefs, types, result);
            assertEquals(SynchronizationAction.DELETE, find(types, id).getAction());

            // deleted is reused, so index 0 must hold this second answer, a refusal because the
            // type is already deleted.
            new DeleteAllowanceTypePostLoader(String.valueOf(id)).load(context, prefs, deleted, result);
            assertFalse(deleted.get(0).isSuccess());
        } finally {
            server.stop();
        }
    }

    /**
     * Linear search by id. The null check comes first because getUserAllowanceTypeId() returns an
     * Integer, and comparing a null Integer with an int would throw on unboxing.
     */
    private static UserAllowanceTypeToSynchronize find(List<UserAllowanceTypeToSynchronize> types, int id) {
        for (UserAllowanceTypeToSynchronize t : types) {
            if (t.getUserAllowanceTypeId() != null && t.getUserAllowanceTypeId() == id) return t;
        }
        // Failing here names the missing id, instead of the caller hitting a NullPointerException.
        throw new AssertionError("No allowance type " + id);
    }
}
