/*
 * Checks that both category list adapters, given the asset names of folder "2", bind a row with a
 * drawable loaded and leave the row's asset stream closed afterwards.
 */
package com.zero.RamadanCameraPhotoEditor.adapter;

import android.content.Context;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CategoryListAdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void assertClosed(InputStream in) {
        // A read on a closed asset stream throws, which the catch accepts. A read that succeeds
        // reaches fail, whose AssertionError is an Error, so it passes the catch (Exception) and
        // fails the test.
        try {
            in.read();
            fail("asset stream left open");
        } catch (Exception closed) {
            // a closed asset stream refuses reads
        }
    }

    @Test
    public void boundRowsShowTheAssetAndCloseItsStream() throws Exception {
        ArrayList<String> names = new ArrayList<>(Arrays.asList(context.getAssets().list("2")));
        FrameLayout parent = new FrameLayout(context);

        CategoryListAdapter list = new CategoryListAdapter(context, names, "2");
        CategoryListAdapter.ItemHolder row = list.onCreateViewHolder(parent, 0);
        // Binds position 1, the second row of the list built from names.
        list.onBindViewHolder(row, 1);
        assertNotNull(row.drawable);
        assertClosed(row.inputstream);

        CategoryListAdapter1 list1 = new CategoryListAdapter1(context, names, "2");
        CategoryListAdapter1.ItemHolder row1 = list1.onCreateViewHolder(parent, 0);
        list1.onBindViewHolder(row1, 1);
        assertNotNull(row1.drawable);
        assertClosed(row1.inputstream);
    }
}
