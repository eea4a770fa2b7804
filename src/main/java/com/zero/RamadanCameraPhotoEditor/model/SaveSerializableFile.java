/*
 * Builds, stores and reloads the app's frame catalogue: a LayoutDefMain holding layout categories
 * and sticker categories. getFrameList reads the serialized catalogue from private app storage,
 * falls back to the built-in list when nothing readable is stored, otherwise merges stored entries
 * into a freshly built list, and writes the result back before returning it. The overload taking a
 * frame count then narrows that result to layouts with exactly that many frames. The single
 * instance shares no mutable state between calls except the file itself, and the two file methods
 * are synchronized on it.
 */
package com.zero.RamadanCameraPhotoEditor.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton; its constructor is private, so every caller goes through getInstance.
 */
public class SaveSerializableFile {
    /**
     * Upper bound for the frame-count filter; counts above it, or zero and below, leave the
     * catalogue unfiltered.
     */
    public static final int maxSelectionPhotos = 9;


    /**
     * Lazily created holder for the single instance.
     */
    private static SaveSerializableFile saveSerializableFile;
    /**
     * Name of the file inside the app's private files directory that holds the serialized
     * LayoutDefMain.
     */
    private final String FILE_NAME = "FramesList";
    private ArrayList<String> fonts;

    private SaveSerializableFile() {
    }

    /**
     * Creates the instance on first call and returns the same object afterwards.
     */
    public static SaveSerializableFile getInstance() {

        if (saveSerializableFile == null) {
            saveSerializableFile = new SaveSerializableFile();
        }
        return saveSerializableFile;
    }

    // Built-in "PIP" layouts; image paths are drawable resource ids kept as strings
    private LayoutDefMain setupFramList(Context context) {

        ArrayList<LayoutDefinitionCategory> catList = new ArrayList<>();
        ArrayList<LayoutDefinition> frameList = new ArrayList<>();

        // Declared as List but cast to ArrayList at each add; the cast holds only because every
        // assignment below creates an ArrayList.
        List<Frame> layout = new ArrayList<>();
        layout.add(new Frame(104, 161, 285, 323, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837865"));
        // Each definition gets a two-entry frame list: a smaller region, then a 0,0,493,700 entry
        // carrying a drawable id, the same 493 by 700 size passed to LayoutDefinition.
        frameList.add(new LayoutDefinition(113, (ArrayList<Frame>) layout, "2130837670", "2130837926", 493, 700, 1));

        // A fresh list per definition keeps definitions from sharing, and later mutating, one
        // frame list.
        layout = new ArrayList<>();
        layout.add(new Frame(53, 306, 366, 302, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837876"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>) layout, "2130837681", "2130837937", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(21, 200, 300, 300, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837886"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>) layout, "2130837691", "2130837947", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(0, 269, 340, 340, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837887"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>) layout, "2130837692", "2130837948", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(70, 274, 339, 292, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837888"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>) layout, "2130837693", "2130837949", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(24, 155, 255, 262, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837889"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>) layout, "2130837694", "2130837950", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(87, 133, 320, 434, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837890"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>) layout, "2130837695", "2130837951", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(85, 188, 324, 324, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837891"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>) layout, "2130837696", "2130837952", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(81, 125, 331, 449, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837892"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>)layout, "2130837697", "2130837953", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(108, 185, 261, 362, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837866"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>)layout, "2130837671", "2130837927", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(70, 214, 342, 262, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837867"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>)layout, "2130837672", "2130837928", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(98, 238, 297, 297, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837868"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>)layout, "2130837673", "2130837929", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(54, 231, 319, 319, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837869"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>)layout, "2130837674", "2130837930", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(59, 209, 375, 223, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837870"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>)layout, "2130837675", "2130837931", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(104, 198, 291, 271, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837871"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>)layout, "2130837676", "2130837932", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(191, 273, 253, 241, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837872"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>)layout, "2130837677", "2130837933", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(95, 167, 298, 361, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837873"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>)layout, "2130837678", "2130837934", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(93, 160, 308, 379, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837874"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>)layout, "2130837679", "2130837935", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(121, 112, 325, 448, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837875"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>)layout, "2130837680", "2130837936", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(77, 119, 347, 465, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837877"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>)layout, "2130837682", "2130837938", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(52, 55, 393, 589, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837878"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>)layout, "2130837683", "2130837939", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(42, 468, 258, 228, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837879"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>)layout, "2130837684", "2130837940", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(92, 156, 310, 397, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837880"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>)layout, "2130837685", "2130837941", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(112, 197, 262, 262, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837881"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>)layout, "2130837686", "2130837942", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(88, 156, 313, 307, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837882"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>)layout, "2130837687", "2130837943", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(107, 207, 289, 289, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837883"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>)layout, "2130837688", "2130837944", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(114, 197, 282, 282, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837884"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>)layout, "2130837689", "2130837945", 493, 700, 1));

        layout = new ArrayList<>();
        layout.add(new Frame(48, 151, 397, 397, false, null));
        layout.add(new Frame(0, 0, 493, 700, true, "2130837885"));
        frameList.add(new LayoutDefinition(119, (ArrayList<Frame>)layout, "2130837690", "2130837946", 493, 700, 1));

        // All 28 definitions built above go into the single category named "PIP"; updateFrame
        // matches stored categories to these by that name.
        catList.add(new LayoutDefinitionCategory("PIP", frameList));

        ArrayList<StickerCategory> stickerCategory = new ArrayList<>();

        // The sticker category is created with an empty sticker list.
        ArrayList<Sticker> sticker = new ArrayList<>();

        stickerCategory.add(new StickerCategory(1, "smiley sticker", sticker));

        return new LayoutDefMain(catList, stickerCategory);
    }

    /**
     * Overwrites the whole file on each call; an IOException is only printed, so a failed save
     * leaves the caller unaware and the next read falls back to defaults or older data.
     */
    public synchronized void saveFrameList(Context context, LayoutDefMain layoutDefMain) {
        try {
            FileOutputStream fos = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(layoutDefMain);
            // Closing the object stream first flushes its buffered bytes to the file stream before
            // that is closed.
            os.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new LayoutDefMain on every call, so callers may mutate it without affecting the
     * stored file or other callers.
     */
    public synchronized LayoutDefMain getFrameList(Context context) {
        LayoutDefMain layoutDefMain = null;
        FileInputStream fis = null;
        try {
            // Throws when the file does not exist yet, which is the normal path on first run and
            // leads to the built-in list.
            fis = context.openFileInput(FILE_NAME);
            ObjectInputStream is = new ObjectInputStream(fis);
            // ClassNotFoundException arises when the stored bytes name a class the app no longer
            // has; that case is treated like a missing file.
            layoutDefMain = (LayoutDefMain) is.readObject();
            is.close();
            fis.close();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            // The stream closes above are skipped when reading fails, so the file stream is closed
            // here; a failure while closing is ignored.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ignored) {
            }
        }
        // Null means nothing usable was read, so the built-in catalogue is used as is; otherwise
        // stored entries are merged into it.
        if (layoutDefMain == null)
            layoutDefMain = setupFramList(context);
        else {
            layoutDefMain = updateFrame(context, layoutDefMain);
        }

        // Writes back on every call, so the file always holds the merged catalogue and the
        // built-in entries rebuilt from code.
        saveFrameList(context, layoutDefMain);
        return layoutDefMain;
    }

    // Rebuilds the built-in list and prepends the stored definitions whose preview is not a built-in
    // resource id
    private LayoutDefMain updateFrame(Context context, LayoutDefMain storedList) {
        LayoutDefMain layoutDefMain = setupFramList(context);
        ArrayList<LayoutDefinition> arrayListLayoutDef = new ArrayList<>();
        // Stored definitions whose preview is digits only are dropped because the rebuilt list
        // already supplies the built-in ones; the rest go to the front of the built-in category
        // with the same name.
        ArrayList<LayoutDefinitionCategory> arrayList = storedList.categories;
        for (int i = 0; i < arrayList.size(); i++) {
            ArrayList<LayoutDefinition> arrayListLdef = arrayList.get(i).layoutDefinitions;
            arrayListLayoutDef.addAll(arrayListLdef);
            for (int j = 0; j < arrayListLdef.size(); j++) {
                LayoutDefinition layoutDefinition = arrayListLdef.get(j);
                if (TextUtils.isDigitsOnly(layoutDefinition.previewPath)) {
                    arrayListLayoutDef.remove(layoutDefinition);
                }
            }
            // Stops at the first category whose name matches; a stored name with no matching
            // built-in category finds no insertion point here.
            for (int k = 0; k < layoutDefMain.categories.size(); k++) {
                if (layoutDefMain.categories.get(k).catName.equals(arrayList.get(i).catName)) {
                    // Inserting at index 0 places stored definitions before the built-in ones,
                    // keeping their stored order.
                    layoutDefMain.categories.get(k).layoutDefinitions.addAll(0, arrayListLayoutDef);
                    break;
                }
            }
        }
        return layoutDefMain;
    }

    /**
     * Filtering runs after getFrameList has already saved, so the file keeps the full catalogue
     * and only the returned object is narrowed. For example, 3 keeps definitions whose framesCount
     * is 3, while 0 or 10 returns everything.
     */
    public LayoutDefMain getFrameList(Context context, int framesCount) {
        LayoutDefMain layoutDefMain = getFrameList(context);
        if (framesCount > 0 && framesCount <= maxSelectionPhotos)
            filterWithImageCount(layoutDefMain, framesCount);
        return layoutDefMain;
    }

    /**
     * Mutates the given object: each category's definition list is replaced with its matches, and
     * categories left with no matches are removed from the category list.
     */
    private void filterWithImageCount(LayoutDefMain layoutDefMain, int framesCount) {
        ArrayList<LayoutDefinitionCategory> catList = new ArrayList<>();
        for (int i = 0; i < layoutDefMain.categories.size(); i++) {
            LayoutDefinitionCategory category = layoutDefMain.categories.get(i);
            ArrayList<LayoutDefinition> arrayList = category.layoutDefinitions;
            ArrayList<LayoutDefinition> arrayList2 = new ArrayList<>();
            for (int j = 0; j < arrayList.size(); j++) {
                LayoutDefinition layoutDefinition = arrayList.get(j);
                if (layoutDefinition.framesCount == framesCount)
                    arrayList2.add(layoutDefinition);
            }
            category.layoutDefinitions = arrayList2;
            if (arrayList2.size() > 0)
                catList.add(category);
        }
        // Replacing the list rather than removing in place avoids shifting indexes while the loop
        // above walks the categories.
        layoutDefMain.categories = catList;
    }

}
