package com.dornevan.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.web.readers.QuatenusTokenReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * An object image downloaded from the back-end stand-in (FileDownload) into the image cache
 * and read back from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class ImageManagerTest {

    @Test
    public void downloadsAUserImageIntoTheCache() throws Exception {
        BackendServer server = CoreBackend.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            ApplicationPreferences prefs = CoreBackend.configure(context, server);
            new QuatenusTokenReader().read(context, prefs, true);
            ImageManager imageManager = ServiceFactory.getInstance().getService(ImageManager.class, context);

            assertNull(imageManager.getImage(1, 102, ImageTargetType.USER, false));
            String name = imageManager.fetchImageForObject(prefs.getUrl() + "/quatenus10/QDats/FileDownload", 1, 102, ImageTargetType.USER);
            assertEquals("user_1_102.png", name);
            assertTrue(imageManager.getImageFile(1, 102, ImageTargetType.USER).exists());

            Drawable image = imageManager.getImage(1, 102, ImageTargetType.USER, false);
            assertNotNull(image);
            assertTrue(((BitmapDrawable) image).getBitmap().getWidth() > 0);

            // An object the server has no image for is not stored.
            assertNull(imageManager.fetchImageForObject(prefs.getUrl() + "/quatenus10/QDats/FileDownload", 1, 104, ImageTargetType.USER));
        } finally {
            server.stop();
        }
    }
}
