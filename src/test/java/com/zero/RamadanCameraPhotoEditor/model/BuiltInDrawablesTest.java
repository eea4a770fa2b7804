/*
 * Collects every preview, foreground and non-null mask path from the built-in layout catalogue. It
 * then checks that each one parses as an integer resource id, belongs to this app's own package,
 * has the type drawable, and can actually be loaded.
 */
package com.zero.RamadanCameraPhotoEditor.model;

import android.content.Context;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class BuiltInDrawablesTest {
    @Test
    public void everyCatalogueNumberIsADrawableOfTheApp() {
        Context context = RuntimeEnvironment.getApplication();
        Resources resources = context.getResources();
        // A set is used so a path shared by several layouts counts once; 84 is the number of
        // distinct ids, not of references.
        Set<String> ids = new HashSet<>();
        for (LayoutDefinitionCategory category : SaveSerializableFile.getInstance().getFrameList(context).categories) {
            for (LayoutDefinition definition : category.layoutDefinitions) {
                ids.add(definition.previewPath);
                ids.add(definition.foregroundPath);
                for (Frame frame : definition.frames) {
                    if (frame.maskImagePath != null) {
                        ids.add(frame.maskImagePath);
                    }
                }
            }
        }
        assertEquals(84, ids.size());
        for (String id : ids) {
            // parseInt throws for any path that is not a plain integer, which fails the test at
            // that entry.
            int resId = Integer.parseInt(id);
            assertEquals(id, context.getPackageName(), resources.getResourcePackageName(resId));
            assertEquals(id, "drawable", resources.getResourceTypeName(resId));
            assertNotNull(id, resources.getDrawable(resId, null));
        }
    }
}
