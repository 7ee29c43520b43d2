/*
 * Checks that the app's FileProvider authority turns a file in the files directory's photos folder
 * into a content URI under the photos path.
 */
package com.ds.danba;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoProviderTest {
    @Test
    public void givesAContentUriForAPhotoUnderItsPath() throws Exception {
        // FileProvider caches its roots statically; an earlier test's app had other directories
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Context ctx = RuntimeEnvironment.getApplication();
        File photo = new File(new File(ctx.getFilesDir(), "photos"), "avatar.jpg");
        Uri uri = FileProvider.getUriForFile(ctx, "com.ds.danba.fileprovider", photo);
        assertEquals("content://com.ds.danba.fileprovider/photos/avatar.jpg", uri.toString());
    }
}
