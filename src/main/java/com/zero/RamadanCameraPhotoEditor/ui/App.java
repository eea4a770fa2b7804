/*
 * At application start, sets the default font for the Calligraphy library and then builds shared
 * lists from the app assets. The first list holds the file names of each asset folder "0" through
 * "11". The second holds twelve drawables, each decoded from the second file name (index 1) of one
 * folder. onCreate calls initialize after the font setup, and the public fields hold the results.
 * Both steps catch only IOException, which they print and then continue past.
 */
package com.zero.RamadanCameraPhotoEditor.ui;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.zero.RamadanCameraPhotoEditor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends Application {
     /**
      * Twelve slots, where slot i is filled from asset folder "i"; initialize copies them into
      * drawablearray.
      */
     Drawable drawable[]=new Drawable[12];
     /**
      * Index i holds the file names of asset folder "i", so listarray.get(0) is listImages1, the
      * list for folder "0".
      */
     public ArrayList<ArrayList<String>> listarray;
     /**
      * The numbering is offset by one: listImagesN holds the names in asset folder "N-1", so
      * listImages12 lists folder "11".
      */
     public ArrayList<String> listImages1;
     public ArrayList<String> listImages2;
     public ArrayList<String> listImages3;
     public ArrayList<String> listImages4;
     public ArrayList<String> listImages5;
     public ArrayList<String> listImages6;
     public ArrayList<String> listImages7;
     public ArrayList<String> listImages8;
     public ArrayList<String> listImages9;
     public ArrayList<String> listImages10;
     public ArrayList<String> listImages11;
     public ArrayList<String> listImages12;
    /**
     * The same twelve drawables as the array, in folder order, so drawablearray.get(i) comes from
     * folder "i".
     */
    public ArrayList<Drawable> drawablearray;
    @Override
    public void onCreate() {
        super.onCreate();


        // The font path is resolved against the assets, and R.attr.fontPath is the view attribute
        // through which a layout can name a different font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/HelveticaNeueLTStd-Th.otf").setFontAttrId(R.attr.fontPath).build());
        // Runs after the font config, during application start, before any activity is created.
        initialize();
    }

    // Lists the files of the asset folders "0".."11" and loads the second file of each as a preview drawable
    public void  initialize()
    {
         // Fresh lists on each call, so calling initialize again replaces the earlier results
         // instead of appending to them.
         listarray = new ArrayList<>();
        drawablearray = new ArrayList<>();

        try {
            // AssetManager.list gives bare entry names, not paths, which is why the open calls
            // below prepend the folder name.
            String[] files = getAssets().list("0");
            String[] files1 = getAssets().list("1");
            String[] files2 = getAssets().list("2");
            String[] files3 = getAssets().list("3");
            String[] files4 = getAssets().list("4");
            String[] files5 = getAssets().list("5");
            String[] files6 = getAssets().list("6");
            String[] files7 = getAssets().list("7");
            String[] files8 = getAssets().list("8");
            String[] files9 = getAssets().list("9");
            String[] files10 = getAssets().list("10");
            String[] files11 = getAssets().list("11");
            // Wrapping Arrays.asList in a new ArrayList yields a resizable copy; the order is
            // whatever list returned.
            listImages1 = new ArrayList<String>(Arrays.asList(files));
            listImages2 = new ArrayList<String>(Arrays.asList(files1));
            listImages3 = new ArrayList<String>(Arrays.asList(files2));
            listImages4 = new ArrayList<String>(Arrays.asList(files3));
            listImages5 = new ArrayList<String>(Arrays.asList(files4));
            listImages6 = new ArrayList<String>(Arrays.asList(files5));
            listImages7 = new ArrayList<String>(Arrays.asList(files6));
            listImages8 = new ArrayList<String>(Arrays.asList(files7));
            listImages9 = new ArrayList<String>(Arrays.asList(files8));
            listImages10 = new ArrayList<String>(Arrays.asList(files9));
            listImages11 = new ArrayList<String>(Arrays.asList(files10));
            listImages12 = new ArrayList<String>(Arrays.asList(files11));

            // The order of these adds fixes the index-to-folder mapping described on listarray.
            listarray.add(listImages1);
            listarray.add(listImages2);
            listarray.add(listImages3);
            listarray.add(listImages4);
            listarray.add(listImages5);
            listarray.add(listImages6);
            listarray.add(listImages7);
            listarray.add(listImages8);
            listarray.add(listImages9);
            listarray.add(listImages10);
            listarray.add(listImages11);
            listarray.add(listImages12);



        } catch (IOException e) {
            e.printStackTrace();
        }
        try{

            // Each folder needs at least two entries, or get(1) throws IndexOutOfBoundsException,
            // which the IOException handler does not catch; the path is folder plus name, e.g.
            // "3/" + listImages4.get(1).
            InputStream ims1 =getAssets().open("0/"+listImages1.get(1));
            InputStream ims2 =getAssets().open("1/"+listImages2.get(1));
            InputStream ims3 =getAssets().open("2/"+listImages3.get(1));
            InputStream ims4 =getAssets().open("3/"+listImages4.get(1));
            InputStream ims5 =getAssets().open("4/"+listImages5.get(1));
            InputStream ims6 =getAssets().open("5/"+listImages6.get(1));
            InputStream ims7 =getAssets().open("6/"+listImages7.get(1));
            InputStream ims8 =getAssets().open("7/"+listImages8.get(1));
            InputStream ims9 =getAssets().open("8/"+listImages9.get(1));
            InputStream ims10=getAssets().open("9/"+listImages10.get(1));
            InputStream ims11=getAssets().open("10/"+listImages11.get(1));
            InputStream ims12=getAssets().open("11/"+listImages12.get(1));

            // createFromStream returns null when the stream cannot be decoded as an image, so a
            // slot can hold null.
            drawable[0] = Drawable.createFromStream(ims1, null);
            drawable[1] = Drawable.createFromStream(ims2, null);
            drawable[2] = Drawable.createFromStream(ims3, null);
            drawable[3] = Drawable.createFromStream(ims4, null);
            drawable[4] = Drawable.createFromStream(ims5, null);
            drawable[5] = Drawable.createFromStream(ims6, null);
            drawable[6] = Drawable.createFromStream(ims7, null);
            drawable[7] = Drawable.createFromStream(ims8, null);
            drawable[8] = Drawable.createFromStream(ims9, null);
            drawable[9] = Drawable.createFromStream(ims10, null);
            drawable[10] = Drawable.createFromStream(ims11, null);
            drawable[11] = Drawable.createFromStream(ims12, null);
            // Copies in index order to keep drawablearray aligned with folders "0".."11".
            for (int i = 0; i < 12; i++)
                drawablearray.add(drawable[i]);
            // The drawables are decoded, so the streams can go.
            for (InputStream ims : new InputStream[]{ims1, ims2, ims3, ims4, ims5, ims6, ims7, ims8, ims9, ims10, ims11, ims12})
                ims.close();
        }catch (IOException ex){
            ex.printStackTrace();

        }



    }

}
