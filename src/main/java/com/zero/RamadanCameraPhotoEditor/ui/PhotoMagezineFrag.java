/*
 * Builds a photo collage from a layout definition, giving each of its frames an image view that is
 * scaled and placed inside a child FrameLayout. Blur frames are cut to a mask shape and blurred;
 * the other frames are shown in TouchImageViews. onViewCreated loads the layouts for the current
 * image count, works out which layout to show from the previous selection or the arguments, and
 * calls setLayoutDef, which tears down and rebuilds every view. Three tabs switch between the
 * layout list and filter pickers for frame 0 or frame 1. Filters run through MagicEngine on
 * magicImageView, and the results are written back into the Frame objects. Stickers sit on top of
 * the collage in mStickerViews, and mCurrentView marks the one being edited.
 */
package com.zero.RamadanCameraPhotoEditor.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seu.magicfilter.MagicEngine;
import com.seu.magicfilter.filter.helper.MagicFilterFactory;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.widget.MagicImageView;
import com.zero.RamadanCameraPhotoEditor.R;
import com.zero.RamadanCameraPhotoEditor.baseclass.BaseActivity;
import com.zero.RamadanCameraPhotoEditor.component.BlurBuilder;
import com.zero.RamadanCameraPhotoEditor.component.StickerView1;
import com.zero.RamadanCameraPhotoEditor.component.TouchImageView;
import com.zero.RamadanCameraPhotoEditor.magic.adapter.FilterAdapter;
import com.zero.RamadanCameraPhotoEditor.magic.helper.FilterTypeHelper;
import com.zero.RamadanCameraPhotoEditor.model.Frame;
import com.zero.RamadanCameraPhotoEditor.model.LayoutDefMain;
import com.zero.RamadanCameraPhotoEditor.model.LayoutDefinition;
import com.zero.RamadanCameraPhotoEditor.model.LayoutDefinitionCategory;
import com.zero.RamadanCameraPhotoEditor.model.SaveSerializableFile;
import com.zero.RamadanCameraPhotoEditor.model.Sticker;
import com.zero.RamadanCameraPhotoEditor.utility.ICallBack;

import java.util.ArrayList;

/**
 * Collage screen built on inherited state such as imagesPaths, frameLayout, frameLayoutChild,
 * rvFrames, oldSelectedLayoutDefinition and imageUtility, which its methods read and replace.
 */
public class PhotoMagezineFrag extends BaseCollageFragment {
    /**
     * Argument key whose int value is the layoutID to open first; 0 or absence means no layout was
     * requested.
     */
    public static final String LAYOUT_DEFN_ID = "LAYOUT_DEFN_ID";
    public static final String LAYOUT_CATEGORY = "LAYOUT_CATEGORY";
    int selectedTab;
    @BindView(R.id.magicImageView)
    MagicImageView magicImageView;
    @BindView(R.id.bottomTools)
    View bottomTools;
    @BindView(R.id.contCat)
    View contCat;
    @BindView(R.id.contFilter)
    View contFilter;
    @BindView(R.id.foreground)
    LinearLayout foreground;
    @BindView(R.id.bPip)
    LinearLayout bPip;
    @BindView(R.id.background)
    LinearLayout background;
    @BindView(R.id.rvFilters)
    RecyclerView rvFilters;
    @BindView(R.id.sbBlur)
    SeekBar sbBlur;
    Bitmap temp;
    Bitmap temp1;
    /**
     * Created in onCreate on the main thread, so runnables posted to it, like the delayed rvFrames
     * scroll, run on the UI thread.
     */
    private Handler handler;
    private ArrayList<LayoutDefinitionCategory> layoutDefinitionCategories;
    private String selectedCategory;
    /**
     * Sticker currently in edit mode, or null when none is; every change goes through
     * setCurrentEdit or onEdit, which first turn off the previous one.
     */
    private StickerView1 mCurrentView;
    /**
     * Stickers in the order they were added; onTop moves one to the end. setLayoutDef clears it
     * together with frameLayout so the two stay in step.
     */
    private ArrayList<View> mStickerViews;
    /**
     * Expects a Sticker; any other object makes the cast throw.
     */
    private ICallBack setStickerCallback = new ICallBack() {
        @Override
        public void onComplete(Object object) {
            Sticker sticker = (Sticker) object;
            addStickerView(sticker.path);
        }
    };
    private ArrayList<Sticker> stickers;
    /**
     * Both this and selectedFrame end up holding the last non-blur frame added by addImageView,
     * because each such frame overwrites them.
     */
    private Frame frame;
    private Frame oldSelectedFrame;
    private Frame selectedFrame;
    /**
     * 0 sends filter picks to frame 0, 1 sends them to frame 1; set by the foreground and
     * background tabs.
     */
    private int selectedLayer;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    private MagicFilterType mInitialFilterType;
    /**
     * Binds MagicEngine to magicImageView, which applyFilter later uses through
     * MagicEngine.getInstance(); run on every resume so the binding is fresh before any filter is
     * applied.
     */
    private void initMagicPreview() {
        MagicEngine.Builder builder = new MagicEngine.Builder();
        builder
                .build(magicImageView);
    }

    @Override
    public void onResume() {
        super.onResume();
        initMagicPreview();
        // Puts back the starting filter type, if one is set, after resetting the engine binding.
        if (mInitialFilterType != null) {
            MagicFilterFactory.setCurrentFilterType(mInitialFilterType);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // Made once per fragment instance rather than per view, so it must be cleared whenever the
        // views it tracks are removed.
        mStickerViews = new ArrayList<View>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).showMenuHome(false);

        // ButterKnife fills the @BindView fields and wires the @OnClick handler from this view;
        // those fields are null until bind runs.
        View view = inflater.inflate(R.layout.frag_photo_magezine, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layouts offered depend on how many images were picked, so the list is keyed by
        // imagesPaths.size().
        LayoutDefMain layoutDefMain = SaveSerializableFile.getInstance().getFrameList(getActivity(), imagesPaths.size());
        layoutDefinitionCategories = layoutDefMain.categories;
        // Stickers come from the first sticker category only; an empty category list throws here.
        stickers=layoutDefMain.stickerCategory.get(0).stickers;

        // Clears any filter type left from an earlier screen so the first pick is not skipped as
        // unchanged.
        MagicFilterFactory.resetFilter();
        rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new FilterAdapter(getActivity(), FilterTypeHelper.types);
        rvFilters.setAdapter(adapter);
        adapter.setOnFilterChangeListener(filterChangeListener);

        // With no layouts, only a snackbar is shown: no layout is built, the blur listener is not
        // set and bottomTools is not shown.
        if (layoutDefinitionCategories.size() == 0) {
            appUtilityMethods.showSnakeBar(contCat, "todo: add frames");
        } else {
            int categorySelectedPosition = 0;
            int frameSelectedPosition = 0;
            ArrayList<LayoutDefinition> layoutDefinitions = layoutDefinitionCategories.get(categorySelectedPosition)
                    .layoutDefinitions;
            int id = 0;
            // A layout already chosen on this fragment takes priority over the argument, so
            // recreating the view keeps the current layout.
            if (oldSelectedLayoutDefinition == null) {
                if (getArguments() != null && getArguments().containsKey(LAYOUT_DEFN_ID)) {
                    id = getArguments().getInt(LAYOUT_DEFN_ID);
                }
            } else {
                id = oldSelectedLayoutDefinition.layoutID;
            }
            // Find the requested layout across all categories
            if (id != 0) {
                boolean layoutFound = false;
                for (int i = 0; i < layoutDefinitionCategories.size(); i++) {
                    layoutDefinitions = layoutDefinitionCategories.get(i).layoutDefinitions;
                    for (int j = 0; j < layoutDefinitions.size(); j++) {
                        LayoutDefinition definition = layoutDefinitions.get(j);
                        if (definition.layoutID == id) {
                            // The match is stored as its index within its own category, and
                            // layoutDefinitions is left pointing at that category's list. If
                            // nothing matches, the loops leave layoutDefinitions as the last
                            // category's list with position 0, so for example an argument id that
                            // no category has opens the first layout of the last category.
                            frameSelectedPosition = j;
                            oldSelectedLayoutDefinition = definition;
                            layoutFound = true;
                            break;
                        }
                    }
                    if (layoutFound) {
                        break;
                    }
                }
            }
            // Starts with the layout tab selected; the found layout's list then replaces the
            // first category's.
            onClick(bPip);
            // The list is set with the selected position so the found layout is marked in the
            // picker.
            setLayoutDefList(layoutDefinitions, frameSelectedPosition);
            final int finalFrameSelectedPosition = frameSelectedPosition;
            // Posted 100 ms later instead of run at once, so the scroll happens after this method
            // has finished setting up the list.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rvFrames.scrollToPosition(finalFrameSelectedPosition);
                }
            }, 100);

            // With no earlier selection the call is not forced, which is enough because null never
            // equals the definition; an earlier selection is the same object as
            // oldSelectedLayoutDefinition, so it must be forced to rebuild.
            if (oldSelectedLayoutDefinition == null) {
                setLayoutDef(layoutDefinitions.get(frameSelectedPosition), false);
            } else {
                setLayoutDef(oldSelectedLayoutDefinition, true);
            }
            sbBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only frame 1 is re-blurred, and only when the layout has a second frame;
                    // progress 0 still blurs with radius 1 inside blurBitmap.
                    if (oldSelectedLayoutDefinition.frames.size() > 1) {
                        blurBitmap(oldSelectedLayoutDefinition.frames.get(1), progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            showView(bottomTools);
        }
    }
    /**
     * Last blur frame created by addImageView.
     */
    private Frame blurFrame;

    /**
     * A value made only of digits is read as a drawable resource id, and anything else as a file
     * path. An empty value, which isDigitsOnly also accepts, is read as a path.
     */
    public void addStickerView(String sticker) {

        // Each sticker is its own full-size view stacked on the collage.
        final StickerView1 stickerView1 = new StickerView1(getActivity());
        if (!TextUtils.isEmpty(sticker) && TextUtils.isDigitsOnly(sticker)){

            int res = Integer.parseInt(sticker);
            stickerView1.setImageResource(res);
        } else{

            stickerView1.setImagePath(sticker);
        }
        stickerView1.setOperationListener(new StickerView1.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the sticker from both the list and the layout so they do not drift
                // apart.
                mStickerViews.remove(stickerView1);
                frameLayout.removeView(stickerView1);
            }

            @Override
            public void onEdit(StickerView1 stickerView1) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                mCurrentView = stickerView1;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView1 stickerView1) {
                // Moves the sticker to the end of mStickerViews; a sticker already last returns
                // early. Only the list order changes here.
                int position = mStickerViews.indexOf(stickerView1);
                if (position == mStickerViews.size() - 1) {
                    return;
                }
                StickerView1 stickerTemp = (StickerView1) mStickerViews.remove(position);
                mStickerViews.add(mStickerViews.size(), stickerTemp);
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Added after frameLayoutChild, so the sticker is drawn above the collage.
        frameLayout.addView(stickerView1, lp);
        mStickerViews.add(stickerView1);
        // A new sticker becomes the one in edit mode, taking that state from any other.
        setCurrentEdit(stickerView1);
    }

    /**
     * Passing null leaves no sticker in edit mode.
     */
    private void setCurrentEdit(StickerView1 stickerView1) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView1;
        if (mCurrentView != null) {
            mCurrentView.setInEdit(true);
        }
    }

    @Override
    protected void setLayoutDef(LayoutDefinition selectedLayoutDefinition, boolean forceApply) {
        // Reference equality: picking the layout already shown does nothing unless forceApply, as
        // changeImage and onViewCreated use to rebuild it.
        if (selectedLayoutDefinition == oldSelectedLayoutDefinition && !forceApply) {
            return;
        }
        // Runs while oldSelectedLayoutDefinition still points to the layout being replaced.
        destroyBitmaps();
        oldSelectedLayoutDefinition = selectedLayoutDefinition;
        // This also removes every sticker view, so the sticker list and edit state are reset to
        // match.
        frameLayout.removeAllViews();
        mStickerViews.clear();
        setCurrentEdit(null);
        // The returned params give the on-screen size of the collage area for this definition.
        RelativeLayout.LayoutParams params = setLayoutParams(selectedLayoutDefinition);
        frameLayoutChild = new FrameLayout(getActivity());
        ViewGroup.LayoutParams childParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayoutChild.setLayoutParams(childParams);

        // A FrameLayout foreground is drawn over its children, so the layout's overlay covers
        // every frame image.
        Drawable drawable = selectedLayoutDefinition.getForegroundDrawable(getResources());
        if (drawable != null) {
            frameLayoutChild.setForeground(drawable);
        }
        frameLayout.addView(frameLayoutChild);

        // Converts layout coordinates to screen pixels; e.g. params.width 1080 over a definition
        // width of 540 gives scaleX 2, so a frame at x 100 lands at 200.
        float scaleX = params.width / selectedLayoutDefinition.width;
        float scaleY = params.height / selectedLayoutDefinition.height;
        for (int i = 0; i < selectedLayoutDefinition.frames.size(); i++) {
            Frame frame = selectedLayoutDefinition.frames.get(i);
            String path;
            // Reuse the first image when there are fewer images than frames
            if (imagesPaths.size() - 1 < i) {
                // E.g. one image and three frames gives frames 1 and 2 image 0; an empty image
                // list throws here.
                path = imagesPaths.get(0);
            } else {
                path = imagesPaths.get(i);
            }
            addImageView(frame, scaleX, scaleY, path, frameLayoutChild);
        }
        // Tapping the collage background takes the current sticker out of edit mode.
        frameLayoutChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentEdit(null);
            }
        });
    }

    /**
     * Creates the view for one frame at its scaled size and position. Blur frames get a plain
     * ImageView with a masked, blurred bitmap; other frames get a TouchImageView with the bitmap
     * decoded to the frame size.
     */
    private void addImageView(Frame frame, float scaleX, float scaleY, String imagePath,
                              FrameLayout frameLayoutChild) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (frame.width * scaleX), (int) (frame.height * scaleY));
        ImageView imageView;
        if (frame.isBlur) {
            imageView = new ImageView(getActivity());
            Bitmap bitmap = imageUtility.checkExifAndManageRotation(imagePath, params.width, params.height);
            // The unmasked bitmap is kept so applyFilter can filter it and mask it again.
            frame.bitmapWithoutMask = bitmap;
            // maskingPoint holds the target width and height, not a position; maskImage scales to
            // it.
            frame.maskingPoint = new Point(params.width, params.height);
            bitmap = maskImage(frame, bitmap);
            frame.bitmap = bitmap;
            // setDetails must come before blurBitmap, which writes its result into
            // frame.imageView.
            frame.setDetails(imagePath, imageView);
            // The first blur uses the seekbar's current value so a rebuilt layout keeps the chosen
            // strength.
            blurBitmap(frame, sbBlur.getProgress());
            blurFrame = frame;
        } else {
            imageView = new TouchImageView(getActivity());
            // The reload size is the whole layout scaled, not this frame's size; applyFilter
            // decodes the image again at this size.
            frame.reqWidth = (int) (oldSelectedLayoutDefinition.width * scaleX);
            frame.reqHeight = (int) (oldSelectedLayoutDefinition.height * scaleY);
            frame.bitmap = imageUtility.checkExifAndManageRotation(imagePath, params.width, params.height);
            imageView.setImageBitmap(frame.bitmap);
            frame.setDetails(imagePath, imageView);
            selectedFrame = frame;
            this.frame = frame;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCurrentEdit(null);
                }
            });
        }

        // Position is the frame's layout coordinate times the same scale used for its size.
        imageView.setX(frame.x * scaleX);
        imageView.setY(frame.y * scaleY);
        imageView.setLayoutParams(params);
        frameLayoutChild.addView(imageView);
    }

    /**
     * Returns the bitmap cut to the frame's mask shape, or the input unchanged when the frame has
     * no mask path. The input itself is never recycled here.
     */
    private Bitmap maskImage(Frame frame, Bitmap bitmap) {
        Bitmap masked = bitmap;
        if (frame.maskImagePath != null) {
            float imgRatio = (float) bitmap.getWidth() / bitmap.getHeight();
            // Scale the image to cover the mask area while keeping its aspect ratio
            float w, h;
            // Cover scaling: e.g. a 400x200 bitmap (ratio 2) into a 300x300 mask gives h 300 and w
            // 600, so w already covers; a 200x400 one gives w 300 and h 600. A square bitmap takes
            // the else branch.
            if (bitmap.getWidth() > bitmap.getHeight()) {
                h = frame.maskingPoint.y;
                w = h * imgRatio;
                if (w < frame.maskingPoint.x) {
                    w = frame.maskingPoint.x;
                    h = w / imgRatio;
                }
            } else {
                w = frame.maskingPoint.x;
                h = w / imgRatio;
                if (h < frame.maskingPoint.y) {
                    h = frame.maskingPoint.y;
                    w = h * imgRatio;
                }
            }
            float left, top;
            // Centres the scaled image, so the overflow is cropped evenly; in the 600x300 case
            // left is -150 and top is 0.
            left = (frame.maskingPoint.x - w) / 2;
            top = (frame.maskingPoint.y - h) / 2;
            Bitmap bmp = Bitmap.createScaledBitmap(bitmap, (int) w, (int) h, true);
            Bitmap maskImage = frame.getMaskBitmap(getResources());
            // The mask is stretched to exactly the target size so it lines up with the centred
            // image.
            maskImage = Bitmap.createScaledBitmap(maskImage, frame.maskingPoint.x, frame.maskingPoint.y, true);

            // Canvas needs a mutable bitmap, so a mutable copy of the mask is drawn into rather
            // than the mask itself.
            masked =
                    maskImage.copy(maskImage.getConfig(), true);

            Canvas mCanvas = new Canvas(masked);

            // Draw bitmap
            Paint paint = new Paint(
                    Paint.ANTI_ALIAS_FLAG);
            // SRC_IN keeps image pixels only where the mask is opaque, so the photo takes the
            // mask's shape.
            paint.setXfermode(new PorterDuffXfermode(
                    PorterDuff.Mode.SRC_IN));

            mCanvas.drawBitmap(bmp, left, top, paint);
            // createScaledBitmap can return its input when the size is unchanged; the check keeps
            // the caller's bitmap from being recycled.
            if (bmp != bitmap) {
                bmp.recycle();
            }
        }
        return masked;
    }


    /**
     * Blurs a copy, so the frame's source bitmap stays sharp and each seekbar move blurs again
     * from it rather than from an already blurred image. A filtered bitmap is used when one
     * exists, otherwise the masked one.
     */
    private void blurBitmap(Frame frame, int progress) {
        Bitmap bmp;
        if (frame.bitmapFilterApplied != null) {
            bmp = frame.bitmapFilterApplied.copy(frame.bitmapFilterApplied.getConfig(), true);
        } else {
            bmp = frame
                    .bitmap.copy
                            (frame.bitmap.getConfig(), true);
        }
        // Radius is progress + 1, so progress 0 still gives radius 1.
        Bitmap blurredBitmap = BlurBuilder.blur(getActivity(), bmp, progress + 1);
        frame.imageView.setImageBitmap(blurredBitmap);
    }

    private void hideRvFrames() {
        // Slides the list down by its own height, and does nothing if it is already there.
        if (rvFrames.getTranslationY() != rvFrames.getHeight()) {
            rvFrames.animate().translationY(rvFrames.getHeight());
        }
    }

    private void showRvFrames() {
        // Visibility is restored as well, because the filter tabs set rvFrames to GONE.
        if (rvFrames.getVisibility() != View.VISIBLE) {
            rvFrames.setVisibility(View.VISIBLE);
        }
        if (rvFrames.getTranslationY() != 0) {
            rvFrames.animate().translationY(0);
        }
    }

    private void hideSbBlur() {
        // Same slide-out as hideRvFrames, applied to the blur seekbar.
        if (sbBlur.getTranslationY() != sbBlur.getHeight()) {
            sbBlur.animate().translationY(sbBlur.getHeight());
        }
    }

    private void showSbBlur() {
        // Restores visibility and slides the seekbar back to its resting place.
        if (sbBlur.getVisibility() != View.VISIBLE) {
            sbBlur.setVisibility(View.VISIBLE);
        }
        if (sbBlur.getTranslationY() != 0) {
            sbBlur.animate().translationY(0);
        }
    }

    /**
     * selectedTab is 0 for layouts, 1 for the foreground and 2 for the background. selectedLayer
     * picks frame 0 or frame 1 for filters.
     */
    @OnClick({R.id.bPip, R.id.foreground, R.id.background})
    protected void onClick(View view) {
        // Highlights the tapped tab in white and clears the other two.
        switch (view.getId()) {
            case R.id.bPip:
                selectedTab=0;
                showRvFrames();
                // The layout tab always reloads the first category's list, with no selected
                // position.
                ArrayList<LayoutDefinition> layoutDefinitions =
                        layoutDefinitionCategories.get(0).layoutDefinitions;
                setLayoutDefList(layoutDefinitions);

                bPip.setBackgroundColor(Color.WHITE);
                foreground.setBackgroundColor(Color.TRANSPARENT);
                background.setBackgroundColor(Color.TRANSPARENT);
                // Layout tab hides the filter picker; the two filter tabs show it and hide the
                // layout list.
                contFilter.setVisibility(View.GONE);
                break;
            case R.id.foreground:
                selectedLayer=0;
                selectedTab=1;
                // The other layer may hold the factory's current type, so the next pick here is
                // always applied.
                MagicFilterFactory.setCurrentFilterType(null);
                if (rvFrames.getVisibility() == View.VISIBLE) {
                    rvFrames.setVisibility(View.GONE);
                }
                bPip.setBackgroundColor(Color.TRANSPARENT);
                foreground.setBackgroundColor(Color.WHITE);
                background.setBackgroundColor(Color.TRANSPARENT);
                contFilter.setVisibility(View.VISIBLE);
                break;
            case R.id.background:
                selectedLayer=1;
                selectedTab=2;
                MagicFilterFactory.setCurrentFilterType(null);
                if (rvFrames.getVisibility() == View.VISIBLE) {
                    rvFrames.setVisibility(View.GONE);
                }
                bPip.setBackgroundColor(Color.TRANSPARENT);
                foreground.setBackgroundColor(Color.TRANSPARENT);
                background.setBackgroundColor(Color.WHITE);
                contFilter.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Replaces the images and forces the current layout to rebuild; this also removes all
     * stickers. Needs a layout to be already selected.
     */
    public void changeImage(ArrayList<String> imagePaths) {
        imagesPaths = imagePaths;
        setLayoutDef(oldSelectedLayoutDefinition, true);
    }

    /**
     * Turns off sticker editing, then either closes the filter panel and returns to the tools, or
     * leaves the screen when no panel is open.
     */
    public void onBackPressed() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (contFilter.getVisibility()==View.VISIBLE){
            showView(bottomTools);
        } else{
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Switches the action bar title and which of the two panels is visible; views other than these
     * two are ignored.
     */
    private void showView(View view) {
        if (view == contFilter) {
            ((SubActivity) getActivity()).getSupportActionBar().setTitle(R.string.filter);
            ((BaseActivity) getActivity()).showMenuDone(true);

            contFilter.setVisibility(View.VISIBLE);
            bottomTools.setVisibility(View.GONE);
        } else if (view == bottomTools) {
            ((SubActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
            ((BaseActivity) getActivity()).showMenuDone(true);

            contFilter.setVisibility(View.GONE);
            bottomTools.setVisibility(View.VISIBLE);
        }
    }

    //filter
    FilterAdapter adapter;

    /**
     * Position of the last applied filter, used to scroll the filter list back to it after each
     * apply.
     */
    int positionfilter = 0;
    private FilterAdapter.onFilterChangeListener filterChangeListener = new FilterAdapter.onFilterChangeListener() {
        @Override
        public void onFilterChanged(MagicFilterType filterType, int position) {
            // Does nothing when the factory already holds the picked type, which a tab click
            // clears. Layer 0 filters frame 0. Layer 1 filters frame 1, but only when the layout
            // has a second frame.
            if (MagicFilterFactory.getCurrentFilterType() != filterType) {
                if (selectedLayer==0){
                    applyFilter(filterType, oldSelectedLayoutDefinition.frames.get(0),position);

                }else if (selectedLayer==1){
                    if (oldSelectedLayoutDefinition.frames.size() > 1){
                        applyFilter(filterType, oldSelectedLayoutDefinition.frames.get(1),position);

                    }
                }
            }
        }
    };
    /**
     * Blur frames are filtered from their unmasked bitmap and then masked and blurred again. Other
     * frames are filtered from a fresh decode of their image. When filterType equals
     * mInitialFilterType no filter runs and the current bitmap is shown again.
     */
    private void applyFilter(MagicFilterType filterType, final Frame selectedFrame, final int position) {
        if (selectedFrame.isBlur) {
            if (mInitialFilterType != filterType) {
                // An array so the callback can replace the bitmap while the reference stays final.
                final Bitmap[] bmp =
                        {selectedFrame.bitmapWithoutMask.copy
                                (selectedFrame.bitmapWithoutMask.getConfig(), true)};


                // magicImageView serves as the processor: its input is set, the engine filter
                // chosen, then applyFilter returns the result in the callback.
                magicImageView.setImageBitmap(bmp[0]);

                MagicEngine.getInstance().setFilter(filterType);
                magicImageView.applyFilter(new com.seu.magicfilter.utils.ICallBack() {
                    @Override
                    public void onComplete(Object object) {
                        // The fragment may have left its activity while the filter ran.
                        if (getActivity() == null) {
                            return;
                        }
                        bmp[0] = (Bitmap) object;
                        // The mask is applied after filtering so the filter works on the full
                        // unmasked image.
                        bmp[0] = maskImage(selectedFrame, bmp[0]);
                        // Stored so later seekbar moves in blurBitmap blur from the filtered image
                        // instead of the unfiltered one.
                        selectedFrame.bitmapFilterApplied = bmp[0].copy(bmp[0].getConfig(), true);

                        final Bitmap blurredBitmap = BlurBuilder.blur(getActivity(), bmp[0],
                                sbBlur.getProgress()+1);
                        // The view update and scroll go through runOnUiThread, since they touch
                        // views.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                selectedFrame.imageView.setImageBitmap(blurredBitmap);
                                positionfilter = position;
                                rvFilters.scrollToPosition(positionfilter);

                            }
                        });
                    }
                });
            } else {

                // With the initial type, the masked bitmap is blurred again at the current
                // strength; bitmapFilterApplied is left as it was.
                final Bitmap[] bmp =
                        {selectedFrame.bitmap.copy
                                (selectedFrame.bitmap.getConfig(), true)};
                final Bitmap blurredBitmap = BlurBuilder.blur(getActivity(), bmp[0], sbBlur.getProgress()+1);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        selectedFrame.imageView.setImageBitmap(blurredBitmap);
                        positionfilter = position;
                        rvFilters.scrollToPosition(positionfilter);
                    }
                });
            }
        } else {
            // The bitmap is reloaded from imagePath before each filter, so a new filter replaces
            // the old one instead of stacking on top of it. The reload uses reqWidth and reqHeight
            // from addImageView. The shown bitmap is recycled only once the new one replaces it.
            final Bitmap shown = selectedFrame.bitmap;
            // The old bitmap stays on screen until the new result replaces it in the UI runnable.
            selectedFrame.bitmap = imageUtility.checkExifAndManageRotation(selectedFrame.imagePath,
                    selectedFrame.reqWidth, selectedFrame.reqHeight);
            if (mInitialFilterType != filterType) {
                // Filters the newly decoded bitmap and shows the callback's result in the frame's
                // view.
                magicImageView.setImageBitmap(selectedFrame.bitmap);
                MagicEngine.getInstance().setFilter(filterType);

                magicImageView.applyFilter(new com.seu.magicfilter.utils.ICallBack() {
                    @Override
                    public void onComplete(Object object) {
                        if (getActivity() == null) {
                            return;
                        }
                        // The frame keeps the filtered bitmap, so later work on this frame starts
                        // from it.
                        selectedFrame.bitmap = (Bitmap) object;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                selectedFrame.imageView.setImageBitmap(selectedFrame.bitmap);
                                if (shown != null && !shown.isRecycled()) {
                                    shown.recycle();
                                }
                                positionfilter = position;
                                rvFilters.scrollToPosition(positionfilter);

                            }
                        });
                    }
                });
            } else {
                // With the initial type, the plain decoded bitmap is shown and the previous one
                // recycled after the swap.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        selectedFrame.imageView.setImageBitmap(selectedFrame.bitmap);
                        if (shown != null && !shown.isRecycled()) {
                            shown.recycle();
                        }
                        positionfilter = position;
                        rvFilters.scrollToPosition(positionfilter);

                    }
                });
            }
        }
    }
}
