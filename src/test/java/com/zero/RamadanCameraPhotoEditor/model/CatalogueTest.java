/*
 * Exercises the catalogue singleton against its private file "FramesList". The first call writes
 * the built-in layouts, later calls read them back, and a file that cannot be deserialized is
 * replaced. stored() reads the file directly with Java serialization, so each test can compare
 * what is on disk with what getFrameList returns. The first test asserts that it starts with no
 * file.
 */
package com.zero.RamadanCameraPhotoEditor.model;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SaveSerializableFile catalogue = SaveSerializableFile.getInstance();
    private final File file = context.getFileStreamPath("FramesList");

    /**
     * Deserializes the file on every call, so each assertion sees the current disk contents rather
     * than an earlier object; a root of another type fails with a ClassCastException.
     */
    private LayoutDefMain stored() throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (LayoutDefMain) in.readObject();
        }
    }

    /**
     * Asserts exactly one category before counting its layouts, so a catalogue split into several
     * categories fails here.
     */
    private static int layouts(LayoutDefMain main) {
        assertEquals(1, main.categories.size());
        return main.categories.get(0).layoutDefinitions.size();
    }

    @Test
    public void firstCallWritesBuiltInLayoutsToPrivateFile() throws Exception {
        assertFalse(file.exists());
        assertEquals(28, layouts(catalogue.getFrameList(context)));
        LayoutDefinition first = stored().categories.get(0).layoutDefinitions.get(0);
        assertEquals(28, layouts(stored()));
        assertEquals("PIP", stored().categories.get(0).catName);
        assertEquals(104, first.frames.get(0).x);
        assertEquals("2130837865", first.frames.get(1).maskImagePath);
        assertTrue(first.frames.get(1).isBlur);
    }

    @Test
    public void laterCallsReadFileBackWithoutDuplicatesAndSurviveBadFile() throws Exception {
        catalogue.getFrameList(context);
        assertEquals(28, layouts(catalogue.getFrameList(context)));
        assertEquals(28, layouts(stored()));
        // Overwrites the file with bytes that are not a serialization stream; the next read must
        // fall back to the 28 built-in layouts and rewrite the file with them.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not a catalogue".getBytes());
        }
        assertEquals(28, layouts(catalogue.getFrameList(context)));
        assertEquals(28, layouts(stored()));
    }

    @Test
    public void storedLayoutThatIsNotBuiltInIsKeptFirstOnce() throws Exception {
        LayoutDefMain main = catalogue.getFrameList(context);
        main.categories.get(0).layoutDefinitions.add(
                new LayoutDefinition(7, new ArrayList<Frame>(), "/sdcard/own.png", null, 10, 10, 1));
        catalogue.saveFrameList(context, main);
        LayoutDefMain read = catalogue.getFrameList(context);
        assertEquals(29, layouts(read));
        assertEquals("/sdcard/own.png", read.categories.get(0).layoutDefinitions.get(0).previewPath);
        assertEquals(29, layouts(catalogue.getFrameList(context)));
        assertEquals(29, layouts(stored()));
    }

    @Test
    public void imageCountFiltersLayoutsButFileKeepsThemAll() throws Exception {
        // The second argument filters by image count: 1 keeps all 28 layouts, 2 leaves no
        // categories, and 10 keeps all 28 again, while the stored file always keeps every layout.
        assertEquals(28, layouts(catalogue.getFrameList(context, 1)));
        assertTrue(catalogue.getFrameList(context, 2).categories.isEmpty());
        assertEquals(28, layouts(stored()));
        assertEquals(28, layouts(catalogue.getFrameList(context, 10)));
    }
}
