/*
 * Base fragment for collage screens: it reads the chosen image paths from its arguments, holds
 * shared helpers, fills a horizontal list with layout definitions, and turns the framed view into
 * a saved picture. When the user picks a layout in the adapter, the selection is routed to
 * setLayoutDef with forceApply false, which subclasses override. onDestroy frees the items of the
 * layout in oldSelectedLayoutDefinition. onDoneClick captures frameLayout, reapplies that layout's
 * size, saves and registers the file, then opens DoneFragment with its path.
 */
package com.zero.RamadanCameraPhotoEditor.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zero.RamadanCameraPhotoEditor.R;
import com.zero.RamadanCameraPhotoEditor.adapter.LayoutDefAdapter;
import com.zero.RamadanCameraPhotoEditor.baseclass.BaseActivity;
import com.zero.RamadanCameraPhotoEditor.model.LayoutDefinition;
import com.zero.RamadanCameraPhotoEditor.utility.AppUtilityMethods;
import com.zero.RamadanCameraPhotoEditor.utility.Constants;
import com.zero.RamadanCameraPhotoEditor.utility.ICallBack;
import com.zero.RamadanCameraPhotoEditor.utility.ImageUtility;

import java.util.ArrayList;

public class BaseCollageFragment extends Fragment {
    /**
     * Marked nullable for the binder, but setLayoutParams and onDoneClick use it without a check,
     * so screens that call them need an R.id.frame view.
     */
    @Nullable
    @BindView(R.id.frame)
    protected FrameLayout frameLayout;
    @Nullable
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R.id.rvFrames)
    protected RecyclerView rvFrames;
    protected FrameLayout frameLayoutChild;
    /**
     * The layout whose items destroyBitmaps frees and whose size onDoneClick reapplies; both need
     * a subclass to set it.
     */
    protected LayoutDefinition oldSelectedLayoutDefinition;
    public LayoutDefinition selectedDefinitionInAdapter;
    protected ImageUtility imageUtility;
    protected AppUtilityMethods appUtilityMethods;
    protected DisplayMetrics metrics;
    /**
     * Stays null when the arguments lack Constants.SELECTED_IMAGES.
     */
    protected ArrayList<String> imagesPaths;
    private LayoutDefAdapter defAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(Constants.SELECTED_IMAGES)) {
            imagesPaths = getArguments().getStringArrayList(Constants.SELECTED_IMAGES);
        }
        appUtilityMethods = AppUtilityMethods.getInstance();
        imageUtility = ImageUtility.getInstance();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        // Bitmaps are released before the base teardown runs.
        destroyBitmaps();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        super.onViewCreated(view, savedInstanceState);
        metrics = appUtilityMethods.getDisplayMatrics(getActivity());
        if (rvFrames != null) {
            // The null check covers layouts without rvFrames; setLayoutDefList does not repeat it.
            rvFrames.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    protected void setLayoutDefList(ArrayList<LayoutDefinition> layoutDefinitions) {
        // Defaults the selected position to the first item.
        setLayoutDefList(layoutDefinitions, 0);
    }

    protected void setLayoutDefList(ArrayList<LayoutDefinition> layoutDefinitions, int selectedPosition) {
        // A reference comparison: the adapter is reused only for the same list instance, and a
        // different list with equal contents still builds a new adapter.
        if (defAdapter == null || layoutDefinitions != defAdapter.layoutDefinitions) {
            defAdapter = new LayoutDefAdapter(getActivity(), layoutDefinitions, this, new ICallBack() {
                @Override
                public void onComplete(Object object) {
                    setLayoutDef((LayoutDefinition) object, false);
                }
            });
        }
        // Skipping setAdapter when the adapter is already attached avoids resetting the list.
        if (rvFrames.getAdapter() != defAdapter) {
            rvFrames.setAdapter(defAdapter);

        }
    }

    /**
     * Empty hook; subclasses supply the behavior for applying a chosen layout.
     */
    protected void setLayoutDef(LayoutDefinition layoutDef, boolean forceApply) {

    }

    protected void destroyBitmaps() {

        if (oldSelectedLayoutDefinition != null) {
            oldSelectedLayoutDefinition.destroyItems();
        }
    }


    /**
     * Asks the layout definition for its pixel width and height for this activity, adds its
     * margins, applies the result to frameLayout and returns it.
     */
    protected RelativeLayout.LayoutParams setLayoutParams(LayoutDefinition selectedLayoutDefinition) {
        Point ratioSize = selectedLayoutDefinition.getWidthHeight(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ratioSize.x, ratioSize.y);
        selectedLayoutDefinition.setMargin(getActivity(), layoutParams);
        frameLayout.setLayoutParams(layoutParams);
        return layoutParams;
    }


    public void onDoneClick() {

        // The screenshot is taken before the layout params are reapplied, so it captures the frame
        // at its current size.
        Bitmap bitmapScreenShot = imageUtility.loadBitmapFromView(frameLayout);
        setLayoutParams(oldSelectedLayoutDefinition);
        String filePath = imageUtility.saveBitmap(bitmapScreenShot, null);
        // The gallery update runs even when saving returned null; only the launch of DoneFragment
        // depends on a non-null path.
        imageUtility.updateGallery(getActivity(), filePath);
        if (filePath != null) {
            ((BaseActivity) getActivity()).launchSubActivity(DoneFragment.class.getName(), DoneFragment.getBundle(filePath));
        }



                     }

}
