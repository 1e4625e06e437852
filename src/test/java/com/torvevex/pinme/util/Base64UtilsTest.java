/*
 * Runs with native graphics so images are decoded as on a device. A small text file in the cache
 * folder is then passed as a file Uri, and encode must give null rather than an encoded string.
 */
package com.torvevex.pinme.util;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertNull;

/** Encoding the image a content Uri names; nothing in the app calls it yet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Base64UtilsTest {

    @Test
    public void contentThatIsNoImageGivesNull() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File note = new File(context.getCacheDir(), "note.txt");
        Files.write(note.toPath(), "not a picture".getBytes());
        assertNull(Base64Utils.encode(context, Uri.fromFile(note)));
    }
}
