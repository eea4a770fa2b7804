/*
 * Shows one photo, decoded with EXIF rotation at screen size, and lets the user apply a filter, a
 * beauty level or stickers to it, one panel at a time, each ending in either commit or discard.
 * onCreate picks the first selected path and builds the Frame. onCreateView then decodes the
 * photo, sizes the photo layers to its aspect ratio and shows it. Whichever panel is visible
 * decides the outcome. onDoneClick writes that panel's result into frame.bitmap and sets isEdited,
 * while backoperate discards it by showing frame.bitmap again. With no panel open, done saves
 * frame.bitmap and opens DoneFragment.
 */
package com.zero.RamadanCameraPhotoEditor.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seu.magicfilter.MagicEngine;
import com.seu.magicfilter.filter.helper.MagicFilterFactory;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.utils.ICallBack;
import com.seu.magicfilter.widget.MagicImageView;
import com.zero.RamadanCameraPhotoEditor.R;
import com.zero.RamadanCameraPhotoEditor.adapter.CategoryAdapter;
import com.zero.RamadanCameraPhotoEditor.adapter.CategoryListAdapter1;
import com.zero.RamadanCameraPhotoEditor.adapter.RecyclerViewAdapter;
import com.zero.RamadanCameraPhotoEditor.baseclass.BaseActivity;
import com.zero.RamadanCameraPhotoEditor.component.OnSwipeTouchListener;
import com.zero.RamadanCameraPhotoEditor.component.StickerView1;
import com.zero.RamadanCameraPhotoEditor.magic.adapter.FilterAdapter;
import com.zero.RamadanCameraPhotoEditor.magic.helper.FilterTypeHelper;
import com.zero.RamadanCameraPhotoEditor.model.Frame;
import com.zero.RamadanCameraPhotoEditor.model.LayoutDefMain;
import com.zero.RamadanCameraPhotoEditor.model.SaveSerializableFile;
import com.zero.RamadanCameraPhotoEditor.model.Sticker;
import com.zero.RamadanCameraPhotoEditor.utility.AppUtilityMethods;
import com.zero.RamadanCameraPhotoEditor.utility.Constants;
import com.zero.RamadanCameraPhotoEditor.utility.ImageUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives clicks from the bottom buttons and btnServerFrames through onClick, and item clicks
 * from the photoframe list through onItemClick.
 */
public class ProEdit extends Fragment implements View.OnClickListener, RecyclerViewAdapter.OnItemClickListener {
    protected RecyclerView rvFrames;
    protected RecyclerView rvFramesCategory;
    protected RelativeLayout rvFramesCont;
    public static final String ACTION_FILTER = "ACTION_FILTER";
    public static final String ACTION_EDIT = "ACTION_EDIT";
    /**
     * Stored by goToEdit and cleared by changeImage.
     */
    private String action;
    private String action1;
    private View view;
    private ProgressBar progressBar;
    /**
     * Always the bitmap last handed to mainimageview through setCurrentVisibleImage; the compare
     * button puts it back when released.
     */
    private Bitmap currVisibleImage;
    /**
     * filterBase is the unfiltered input of a filter pass. pendingImage is the current panel's
     * uncommitted result, which onDoneClick and done copy into frame.bitmap.
     */
    private Bitmap filterBase, pendingImage;
    private RecyclerViewAdapter myRecyclerViewAdapter;
    private ArrayList<Sticker> stickerList;
    private RelativeLayout stickertext, mainlayout;
    private ImageView mainimageview;
    private List<Integer> listframes;
    private RecyclerView photoframe;
    private TextView filter, beauty, stickers;
    private LinearLayout bottomlayout;
    LinearLayout beautyLevels;
    /**
     * Screen size in pixels, read in onCreate; it becomes the Frame's request size and the bounds
     * used by resize.
     */
    private int width, height;
    private ImageView correct, back, btnServerFrames;
    TextView beauty1, beauty2, beauty3, beauty4, beauty5, beauty0;
    private String path;
    /**
     * Holds the committed image in bitmap, the source path, isEdited and the request size; it is
     * created in onCreate, before onCreateView uses it.
     */
    private Frame frame;

    /**
     * The sticker in edit mode; setCurrentEdit and onEdit keep at most one sticker in that state.
     */
    private StickerView1 mCurrentView;
    /**
     * Stickers in the order they were added; onTop moves a sticker to the end of this list.
     */
    private ArrayList<View> mStickerViews;

    private Bitmap originalBitmap;
    private ImageUtility imageUtility;
    FilterAdapter adapter;
    /**
     * Reset in onResume; once set, goToEdit does nothing until the next resume.
     */
    private boolean editClicked;

    /**
     * The same array the FilterAdapter is built from, so an adapter position is also an index
     * here.
     */
    public MagicFilterType[] filters;
    /**
     * Filter type current when the filter panel opened; backoperate restores it and onResume sets
     * it again on the factory.
     */
    private MagicFilterType mInitialFilterType;

    private boolean acheck = true;
    private int checkalter = 0;
    /**
     * Reached from adapter taps and from swipes, with p as the index into filters. Each pass
     * starts from a fresh base: the re-decoded original if nothing is committed yet, otherwise
     * frame.bitmap. So picking filter 3 and then filter 5 gives the base with filter 5 alone, not
     * 5 on top of 3.
     */
    private FilterAdapter.onFilterChangeListener filterChangeListener = new FilterAdapter.onFilterChangeListener() {
        public void onFilterChanged(MagicFilterType filterType, final int p) {
            // Choosing the type already current does nothing, so a repeated tap starts no new
            // render.
            if (MagicFilterFactory.getCurrentFilterType() != filterType) {
                if (!frame.isEdited) {
                    filterBase = imageUtility.checkExifAndManageRotation(frame.imagePath, frame.reqWidth, frame.reqHeight);
                } else {
                    filterBase = frame.bitmap;
                }
                // The base goes into magicImageView, the view that applyFilter renders from,
                // before the engine's filter is switched.
                magicImageView.setImageBitmap(filterBase);
                MagicEngine.getInstance().setFilter(filterType);

                // The type that was active when the panel opened needs no filter pass, so the base
                // image itself becomes the pending result in pendingImage.
                if(mInitialFilterType != filterType) {
                    // The finished bitmap comes back through onComplete; every view change inside
                    // it is posted to the UI thread.
                    magicImageView.applyFilter(new ICallBack() {
                        @Override
                        public void onComplete(final Object object) {
                            // Stored before the UI hop, so done or onDoneClick can pick it up even
                            // before it is shown.
                            pendingImage = (Bitmap) object;
                            ProEdit.this.getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    setCurrentVisibleImage(pendingImage);
                                    // positionfilter and the list scroll follow a finished
                                    // filter pass, keeping swipes in step with what is shown.
                                    positionfilter = p;
                                    rvFilters.scrollToPosition(positionfilter);
                                    showFilterText(positionfilter);
                                }
                            });
                        }
                    });
                }else{
                    pendingImage = filterBase;
                    setCurrentVisibleImage(pendingImage);
                    // Shown at once, so swipes go on from here.
                    positionfilter = p;
                }
            }
        }
    };
    /**
     * These views are bound by ButterKnife in onCreateView and are null until then.
     */
    @BindView(R.id.textnew)
    TextView textnew;
    @BindView(R.id.magicImageView)
    MagicImageView magicImageView;
    @BindView(R.id.imgCompare)
    View imgCompare;
    @BindView(R.id.liststicker)
    RelativeLayout liststicker;
    @BindView(R.id.rvFilters)
    RecyclerView rvFilters;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pro_edit, container, false);
        // Binding must come first, because the listeners set below and in onViewCreated use the
        // bound views.
        ButterKnife.bind(this, view);
        ((BaseActivity)getActivity()).showMenuDone(true);
        ((BaseActivity)getActivity()).getSupportActionBar().setTitle(R.string.edit);
        ((BaseActivity)getActivity()).setDoneIconSave();
        mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
        bottomlayout = (LinearLayout) view.findViewById(R.id.bottomlayout);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mainimageview = (ImageView) view.findViewById(R.id.mainimageview);
        stickertext = (RelativeLayout) view.findViewById(R.id.stickertext);
        rvFramesCont = (RelativeLayout) view.findViewById(R.id.rvFramesCont);
        btnServerFrames = (ImageView) view.findViewById(R.id.btnServerFrames);
        rvFrames = (RecyclerView) view.findViewById(R.id.rvFrames);
        rvFramesCategory = (RecyclerView) view.findViewById(R.id.rvFramesCategory);
        filter = (TextView) view.findViewById(R.id.filter);
        beauty = (TextView) view.findViewById(R.id.beauty);
        stickers = (TextView) view.findViewById(R.id.stickers);
        photoframe = (RecyclerView) view.findViewById(R.id.framelayout);
        beautyLevels = (LinearLayout) view.findViewById(R.id.fragment_beauty_skin_seekbar);
        beauty1 = (TextView) view.findViewById(R.id.beauty1);
        beauty2 = (TextView) view.findViewById(R.id.beauty2);
        beauty3 = (TextView) view.findViewById(R.id.beauty3);
        beauty4 = (TextView) view.findViewById(R.id.beauty4);
        beauty5 = (TextView) view.findViewById(R.id.beauty5);
        beauty0 = (TextView) view.findViewById(R.id.beauty0);

        // Level 5 starts highlighted: circle2 marks the selected level and circle1 the others.
        beauty0.setBackgroundResource(R.mipmap.circle1);
        beauty1.setBackgroundResource(R.mipmap.circle1);
        beauty2.setBackgroundResource(R.mipmap.circle1);
        beauty3.setBackgroundResource(R.mipmap.circle1);
        beauty4.setBackgroundResource(R.mipmap.circle1);
        beauty5.setBackgroundResource(R.mipmap.circle2);

        // Each of the six level buttons, 0 to 5, highlights only itself and then calls setBeauty
        // with its own level.
        beauty0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beauty0.setBackgroundResource(R.mipmap.circle2);
                beauty1.setBackgroundResource(R.mipmap.circle1);
                beauty2.setBackgroundResource(R.mipmap.circle1);
                beauty3.setBackgroundResource(R.mipmap.circle1);
                beauty4.setBackgroundResource(R.mipmap.circle1);
                beauty5.setBackgroundResource(R.mipmap.circle1);

                setBeauty(0);

            }
        });
        beauty1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beauty0.setBackgroundResource(R.mipmap.circle1);
                beauty1.setBackgroundResource(R.mipmap.circle2);
                beauty2.setBackgroundResource(R.mipmap.circle1);
                beauty3.setBackgroundResource(R.mipmap.circle1);
                beauty4.setBackgroundResource(R.mipmap.circle1);
                beauty5.setBackgroundResource(R.mipmap.circle1);
                setBeauty(1);

            }
        });
        beauty2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beauty0.setBackgroundResource(R.mipmap.circle1);
                beauty1.setBackgroundResource(R.mipmap.circle1);
                beauty2.setBackgroundResource(R.mipmap.circle2);
                beauty3.setBackgroundResource(R.mipmap.circle1);
                beauty4.setBackgroundResource(R.mipmap.circle1);
                beauty5.setBackgroundResource(R.mipmap.circle1);
                setBeauty(2);

            }
        });
        beauty3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beauty0.setBackgroundResource(R.mipmap.circle1);
                beauty1.setBackgroundResource(R.mipmap.circle1);
                beauty2.setBackgroundResource(R.mipmap.circle1);
                beauty3.setBackgroundResource(R.mipmap.circle2);
                beauty4.setBackgroundResource(R.mipmap.circle1);
                beauty5.setBackgroundResource(R.mipmap.circle1);
                setBeauty(3);

            }
        });
        beauty4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beauty0.setBackgroundResource(R.mipmap.circle1);
                beauty1.setBackgroundResource(R.mipmap.circle1);
                beauty2.setBackgroundResource(R.mipmap.circle1);
                beauty3.setBackgroundResource(R.mipmap.circle1);
                beauty4.setBackgroundResource(R.mipmap.circle2);
                beauty5.setBackgroundResource(R.mipmap.circle1);
                setBeauty(4);

            }
        });
        beauty5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beauty0.setBackgroundResource(R.mipmap.circle1);
                beauty1.setBackgroundResource(R.mipmap.circle1);
                beauty2.setBackgroundResource(R.mipmap.circle1);
                beauty3.setBackgroundResource(R.mipmap.circle1);
                beauty4.setBackgroundResource(R.mipmap.circle1);
                beauty5.setBackgroundResource(R.mipmap.circle2);
                setBeauty(5);

            }
        });
        // Horizontal manager for the photoframe strip; rvFrames uses a three-column grid instead.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        filters = FilterTypeHelper.types;
        rvFramesCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvFrames.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Item taps from this list come back to onItemClick in this fragment.
        myRecyclerViewAdapter = new RecyclerViewAdapter(getActivity(), listframes);
        myRecyclerViewAdapter.setOnItemClickListener(this);
        photoframe.setAdapter(myRecyclerViewAdapter);
        photoframe.setLayoutManager(linearLayoutManager);

        filter.setOnClickListener(this);
        beauty.setOnClickListener(this);
        stickers.setOnClickListener(this);
        btnServerFrames.setOnClickListener(this);


        // Records the path and the display view in the frame; frame.imageView is the view the
        // compare button swaps images on.
        frame.setDetails(path, mainimageview);
        // The decoded photo is at once the committed image and the first filter base.
        frame.bitmap = filterBase = ImageUtility.getInstance().checkExifAndManageRotation(path, frame.reqWidth, frame.reqHeight);

        // Must run after the decode, since the layer sizes come from frame.bitmap's dimensions.
        updateLayoutParams();

        setCurrentVisibleImage(frame.bitmap);

        // Touching the photo takes the current sticker out of edit mode. Returning false lets the
        // event go on to other handlers.
        mainimageview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (mStickerViews != null && mStickerViews.size() > 0) {
                    mCurrentView.setInEdit(false);
                }
                return false;
            }
        });

        return view;
    }

    /**
     * All display changes go through here, which keeps currVisibleImage in step with what
     * mainimageview shows.
     */
    private void setCurrentVisibleImage(Bitmap bitmap){
        mainimageview.setImageBitmap(bitmap);
        currVisibleImage = bitmap;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Returns the filter factory to its starting type before the filter list is built for this
        // screen.
        MagicFilterFactory.resetFilter();

        rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false));
        adapter = new FilterAdapter(getActivity(),FilterTypeHelper.types);
        rvFilters.setAdapter(adapter);
        adapter.setOnFilterChangeListener(filterChangeListener);

        // Holding the button shows the original and releasing it shows currVisibleImage again.
        // originalBitmap is decoded on the first press and reused until it is recycled. Returning
        // true keeps the ACTION_UP events coming to this listener.
        imgCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    imgCompare.setActivated(true);
                    if(originalBitmap == null || originalBitmap.isRecycled()){
                        originalBitmap = imageUtility.checkExifAndManageRotation(frame.imagePath, frame.reqWidth, frame.reqHeight);
                    }
                    frame.imageView.setImageBitmap(originalBitmap);
                }else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    imgCompare.setActivated(false);
                    if (currVisibleImage != null &&! (currVisibleImage.isRecycled()))
                        frame.imageView.setImageBitmap(currVisibleImage);
                }
                return true;
            }
        });
    }

    /**
     * Builds the engine on magicImageView; the MagicEngine.getInstance calls in the filter, beauty
     * and teardown code rely on this having run in onResume.
     */
    private void initMagicPreview() {
        MagicEngine.Builder builder = new MagicEngine.Builder();
        builder.build(magicImageView);
    }

    private void closeMagicPreview() {
        MagicEngine.getInstance().uninitMagicBeauty();
    }

    /**
     * Sets up beauty on a background thread so opening the panel does not block the UI.
     */
    private void initBeauty() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MagicEngine.getInstance().initMagicBeautify();
            }
        }).start();
    }

    /**
     * Index into filters of the selected filter; swipes step from it and backoperate resets it.
     */
    int positionfilter = 0;

    /**
     * Shows the filter's name over the photo for 200 ms, using a Handler on the calling (UI)
     * thread.
     */
    private void showFilterText(int position) {
        textnew.setText(FilterTypeHelper.FilterType2Name(filters[position]));
        textnew.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                textnew.setVisibility(View.GONE);
            }
        }, 200);
    }

    /**
     * Changes the level off the UI thread, then shows magicImageView's bitmap on the UI thread.
     * Nothing is committed here; onDoneClick later reads the same bitmap from magicImageView.
     */
    private void setBeauty(final int i) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MagicEngine.getInstance().setBeautyLevel(i);
                ProEdit.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentVisibleImage(magicImageView.getBitmap());
                    }
                });
            }
        }).start();
    }

    /**
     * Gives mainlayout, mainimageview and the sticker layer the same fitted size, so stickers line
     * up with the photo. Because mainlayout is later drawn to bake stickers in, this size is also
     * the size of that result.
     */
    private void updateLayoutParams() {
        Point point = getWidthHeight(getActivity(), frame.bitmap.getWidth(), frame.bitmap.getHeight());
        RelativeLayout.LayoutParams mainLayoutParams = (RelativeLayout.LayoutParams) mainlayout.getLayoutParams();
        mainLayoutParams.height = point.y;
        mainLayoutParams.width = point.x;
        mainLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainimageview.getLayoutParams();
        params.height = point.y;
        params.width = point.x;
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams stickerTextParams = (RelativeLayout.LayoutParams) stickertext.getLayoutParams();
        stickerTextParams.height = point.y;
        stickerTextParams.width = point.x;

        mainlayout.setLayoutParams(mainLayoutParams);
        mainimageview.setLayoutParams(params);
        stickertext.setLayoutParams(stickerTextParams);
    }

    /**
     * Fits the image to the screen width and then caps its height. Example: on a 1080x1920 screen
     * with a 168 px action bar and adViewHeight 150, the cap is 1920 - 504 - 150 = 1266. A
     * 3000x4000 image (ratio 0.75) gets height 1440, which is over the cap, so it becomes 1266
     * high and 949 wide. A 4000x3000 image gives (1080, 810).
     */
    public Point getWidthHeight(Context context, float imgWidth, float imgHeight) {
        final AppUtilityMethods appUtility = AppUtilityMethods.getInstance();
        final DisplayMetrics displayMetrics = appUtility.getDisplayMatrics(context);
        int actionBarHeight = appUtility.getActionBarHeight(context);
        float ratio = imgWidth / imgHeight;

        float width = displayMetrics.widthPixels;
        float height = width / ratio;

        // Space for three action-bar heights and the ad view is taken off the screen height.
        if (height > (displayMetrics.heightPixels - (actionBarHeight * 3) - BaseActivity.adViewHeight)) {
            height = displayMetrics.heightPixels - (actionBarHeight * 3) - BaseActivity.adViewHeight;
            width = ratio * height;
        }

        return new Point((int) width, (int) height);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics displayMetrics = AppUtilityMethods.getInstance().getDisplayMatrics(getActivity());
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        imageUtility = ImageUtility.getInstance();

        // Only the first selected path is used; without the argument, path stays null.
        if (getArguments() != null && getArguments().containsKey(Constants.SELECTED_IMAGES)) {
            ArrayList<String> images = getArguments().getStringArrayList(Constants.SELECTED_IMAGES);
            path = images.get(0);
        }

        LayoutDefMain mainList = SaveSerializableFile.getInstance().getFrameList(getActivity());
        // Stickers of the first category in the saved frame list.
        stickerList = mainList.stickerCategory.get(0).stickers;

        // The request size equals the screen size, so the photo is decoded at about screen
        // resolution.
        frame = new Frame(0, 0, width, height, false, null);
        frame.reqWidth = width;
        frame.reqHeight = height;

        mStickerViews = new ArrayList<>();

    }

    /**
     * Each resume clears editClicked, rebuilds the sticker category lists and the engine, and
     * restores the filter type recorded when the filter panel last opened.
     */
    @Override
    public void onResume() {
        editClicked = false;
        setRecyclerView();
        initMagicPreview();
        if (mInitialFilterType != null) {
            MagicFilterFactory.setCurrentFilterType(mInitialFilterType);
        }
        if (action1 != null) {
            action1 = null;
        }
        super.onResume();
    }

    int positioncategory = 0;
    int positionlist = 0;

    /**
     * Tapping a category fills rvFrames with that category's entries. Tapping an entry builds the
     * asset path "category/entry", for example "2/a.png" for entry a.png in category 2, adds that
     * sticker and slides the entry list away.
     */
    private void setRecyclerView() {
        CategoryAdapter categoryAdapter = new CategoryAdapter(getActivity(), ((App) getActivity().getApplication()).drawablearray);
        categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CategoryAdapter.ItemHolder item, int position) {
                positioncategory = position;
                // The list only slides in when it is not already shown.
                if (liststicker.getVisibility() == View.VISIBLE) {
                    liststicker.setVisibility(View.VISIBLE);
                } else {
                    showFilters(liststicker);
                }
                rvFrames.setVisibility(View.VISIBLE);

                CategoryListAdapter1 listadapter = new CategoryListAdapter1(getActivity(),
                        ((App) getActivity().getApplication()).listarray.get(positioncategory), positioncategory + "");
                listadapter.setOnItemClickListener(new CategoryListAdapter1.OnItemClickListener() {
                    @Override
                    public void onItemClick(CategoryListAdapter1.ItemHolder item, int position) {
                        positionlist = position;
                        String sticker = positioncategory + "/" + ((App) getActivity().getApplication()).listarray.get(positioncategory).get(positionlist);
                        addSticker(sticker);
                        hideFilters(liststicker);
                        rvFramesCategory.setVisibility(View.VISIBLE);
                    }
                });
                rvFrames.setAdapter(listadapter);
            }
        });
        rvFramesCategory.setVisibility(View.VISIBLE);
        rvFramesCategory.setAdapter(categoryAdapter);
        // The entry list starts hidden until a category is chosen.
        liststicker.setVisibility(View.GONE);
    }

    private void addSticker(String sticker) {
        addStickerView(sticker);
    }

    /**
     * Loads the asset as a Drawable, closes the stream and puts the new sticker view over the
     * photo. If opening the asset throws IOException, the trace is printed and the stream stays
     * null.
     */
    public void addStickerView(String sticker) {
        final StickerView1 stickerView1 = new StickerView1(getActivity());
        InputStream ims = null;
        try {
            // get input stream
            ims = getActivity().getAssets().open(sticker);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // load image as Drawable
        Drawable d = Drawable.createFromStream(ims, null);
        try {
            if (ims != null) {
                ims.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        stickerView1.setImageDrawable(d);
        // Delete plays a 500 ms grow to 1.5x about the centre and removes the view from both the
        // list and the layer. onEdit hands edit mode to the tapped sticker.
        stickerView1.setOperationListener(new StickerView1.OperationListener() {
            @Override
            public void onDeleteClick() {
                if (mStickerViews.size() > 0) {
                    stickerView1.setInEdit(false);
                }

                Animation scale = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scale.setFillAfter(true);
                scale.setDuration(500);
                stickerView1.startAnimation(scale);
                mStickerViews.remove(stickerView1);
                stickertext.removeView(stickerView1);

            }

            @Override
            public void onEdit(StickerView1 stickerView1) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView1;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView1 stickerView1) {
                int position = mStickerViews.indexOf(stickerView1);
                // A sticker already last in the list is left where it is.
                if (position == mStickerViews.size() - 1) {
                    return;
                }
                StickerView1 stickerTemp = (StickerView1) mStickerViews.remove(position);
                mStickerViews.add(mStickerViews.size(), stickerTemp);
            }
        });
        // Spans the whole sticker layer, which updateLayoutParams gives the photo's size.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stickertext.addView(stickerView1, lp);
        mStickerViews.add(stickerView1);

        // The new sticker pops in from 1.8x to 1.0x about its centre over 500 ms.
        Animation scale = new ScaleAnimation(1.8f, 1.0f, 1.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setFillAfter(true);
        scale.setDuration(500);
        stickerView1.startAnimation(scale);

        // The new sticker becomes the one in edit mode.
        setCurrentEdit(stickerView1);
    }

    /**
     * Clears edit mode on the previous sticker first, so only one sticker shows as in edit.
     */
    private void setCurrentEdit(StickerView1 stickerView1) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView1;
        stickerView1.setInEdit(true);
    }

    /**
     * Closes the first visible panel, in order beauty, filters, photoframe, stickers, and shows
     * frame.bitmap again, which drops the pending result. With no panel open and
     * moveToEditFragment true, it finishes the activity and starts MainActivity with CLEAR_TOP.
     */
    public void backoperate(boolean moveToEditFragment) {
        if (beautyLevels.getVisibility() == View.VISIBLE) {
            setCurrentVisibleImage(frame.bitmap);
            ((BaseActivity)getActivity()).setDoneIconSave();
            beautyLevels.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
        } else if (rvFilters.getVisibility() == View.VISIBLE) {

            // Finds the initial type's index, falling back to 0, so the adapter selection and
            // swipes line up with the restored filter.
            int pos = 0;
            MagicFilterFactory.setCurrentFilterType(mInitialFilterType);
            for (int i = 0; i < FilterTypeHelper.types.length; ++i) {
                if (mInitialFilterType == FilterTypeHelper.types[i]) {
                    pos = i;
                    break;
                }
            }
            ((FilterAdapter) rvFilters.getAdapter()).setSelected(pos);
            positionfilter = pos;

            setCurrentVisibleImage(frame.bitmap);
            ((BaseActivity)getActivity()).setDoneIconSave();
            rvFilters.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
            // Removes the swipe handler that opening the filter panel installed.
            mainlayout.setOnTouchListener(null);
        } else if (photoframe.getVisibility() == View.VISIBLE) {
            ((BaseActivity)getActivity()).setDoneIconSave();
            setCurrentVisibleImage(frame.bitmap);
            photoframe.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
        } else if (rvFramesCont.getVisibility() == View.VISIBLE) {
            // The first back only hides the sticker entry list. A second back removes all placed
            // stickers and closes the panel.
            if (liststicker.getVisibility() == View.VISIBLE) {
                hideFilters(liststicker);
                rvFramesCategory.setVisibility(View.VISIBLE);
            } else {
                ((BaseActivity)getActivity()).setDoneIconSave();
                stickertext.removeAllViews();
                setCurrentVisibleImage(frame.bitmap);
                hideFilters(rvFramesCont);
                bottomlayout.setVisibility(View.VISIBLE);
            }
        } else if (moveToEditFragment) {
            getActivity().supportFinishAfterTransition();
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        bmp2 = Bitmap.createScaledBitmap(bmp2, bmp1.getWidth(), bmp1.getHeight(), true);

        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, new Matrix(), null);
        return bmOverlay;
    }

    /**
     * Commits the pending result in pendingImage as the frame's image.
     */
    public void done() {
        // Also shows the result again and brings back the bottom buttons.
        frame.bitmap = pendingImage;
        setCurrentVisibleImage(frame.bitmap);
        bottomlayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text:
                ((BaseActivity)getActivity()).setDoneIconDone();
                addTextView();
                break;

            // Opens the sticker panel, hiding photoframe and the bottom buttons.
            case R.id.stickers:
                ((BaseActivity)getActivity()).setDoneIconDone();
                photoframe.setVisibility(View.GONE);
                bottomlayout.setVisibility(View.INVISIBLE);
                showFilters(rvFramesCont);
                break;

            // Returns from the sticker entry list to the category list.
            case R.id.btnServerFrames:
                hideFilters(liststicker);
                rvFramesCategory.setVisibility(View.VISIBLE);
                break;

            // Beauty works from the committed image when there is one, otherwise from a fresh
            // decode of the original. Engine setup then runs in the background. pendingImage starts
            // as the committed image.
            case R.id.beauty:
                ((BaseActivity)getActivity()).setDoneIconDone();
                // The beauty state of magicImageView is reset before the new image is loaded into
                // it.
                magicImageView.uninitMagicBeauty();
                if (frame.isEdited && frame.bitmap != null) {
                    magicImageView.setImageBitmap(frame.bitmap);
                } else {
                    magicImageView.setImageBitmap(imageUtility.
                            checkExifAndManageRotation(frame.imagePath, frame.reqWidth, frame.reqHeight));
                }

                initBeauty();

                bottomlayout.setVisibility(View.INVISIBLE);
                beautyLevels.setVisibility(View.VISIBLE);
                pendingImage = frame.bitmap;
                break;

            case R.id.filter:
                ((BaseActivity)getActivity()).setDoneIconDone();
                // Recorded so backoperate and onResume can bring this type back.
                mInitialFilterType = MagicFilterFactory.getCurrentFilterType();
                bottomlayout.setVisibility(View.INVISIBLE);
                rvFilters.setVisibility(View.VISIBLE);
                pendingImage = frame.bitmap;

                // Swipes on the photo step through filters and wrap around at both ends. With N
                // types, a left swipe at N-1 goes to 0 and a right swipe at 0 goes to N-1. Each
                // step updates the adapter selection and runs the same listener as a tap.
                mainlayout.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
                    @Override
                    public void onSwipeLeft() {
                        if(positionfilter >= FilterTypeHelper.types.length - 1){
                            positionfilter = 0;
                            adapter.setSelected(positionfilter);
                            filterChangeListener.onFilterChanged(filters[positionfilter], positionfilter);
                        }else{
                            ++positionfilter;
                            adapter.setSelected(positionfilter);
                            filterChangeListener.onFilterChanged(filters[positionfilter], positionfilter);
                        }
                    }

                    @Override
                    public void onSwipeRight() {
                        if(positionfilter <= 0){
                            positionfilter = FilterTypeHelper.types.length - 1;
                            adapter.setSelected(positionfilter);
                            filterChangeListener.onFilterChanged(filters[positionfilter], positionfilter);
                        }else{
                            --positionfilter;
                            adapter.setSelected(positionfilter);
                            filterChangeListener.onFilterChanged(filters[positionfilter], positionfilter);
                        }
                    }

                });
                break;

            default:
                break;
        }
    }

    /**
     * Only sets editClicked, which also stops goToEdit until the next resume.
     */
    public void addTextView() {
        if (!editClicked) {
            editClicked = true;
        }
    }

    /**
     * Acts at most once per resume; it hands the frame to other screens through
     * BaseActivity.selectedFrame.
     */
    public void goToEdit(String action) {
        if (!editClicked) {
            editClicked = true;
            this.action = action;
            BaseActivity.selectedFrame = frame;
        }
    }

    /**
     * Commits the visible panel's result into frame.bitmap and marks it edited, checking panels in
     * the same order as backoperate. With no panel open, it saves frame.bitmap, refreshes the
     * gallery and opens DoneFragment only if the save returned a path.
     */
    public void onDoneClick() {
        if (beautyLevels.getVisibility() == View.VISIBLE) {
            // The beauty result is read from magicImageView, where setBeauty left it.
            frame.bitmap = magicImageView.getBitmap();
            frame.isEdited = true;
            setCurrentVisibleImage(frame.bitmap);
            beautyLevels.setVisibility(View.GONE);
            ((BaseActivity)getActivity()).setDoneIconSave();
            rvFramesCont.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
            photoframe.setVisibility(View.GONE);

        } else if (rvFilters.getVisibility() == View.VISIBLE) {
            frame.bitmap = pendingImage;
            frame.isEdited = true;
            setCurrentVisibleImage(frame.bitmap);
            rvFilters.setVisibility(View.GONE);
            ((BaseActivity)getActivity()).setDoneIconSave();
            rvFramesCont.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
            photoframe.setVisibility(View.GONE);
            mainlayout.setOnTouchListener(null);
        } else if (photoframe.getVisibility() == View.VISIBLE) {
            frame.bitmap = pendingImage;
            frame.isEdited = true;
            setCurrentVisibleImage(frame.bitmap);
            ((BaseActivity)getActivity()).setDoneIconSave();
            rvFramesCont.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
            photoframe.setVisibility(View.GONE);
        } else if (rvFramesCont.getVisibility() == View.VISIBLE) {
            // The current sticker leaves edit mode before mainlayout is drawn.
            if (mStickerViews.size() > 0) {
                mCurrentView.setInEdit(false);
            }

            // Has mainlayout's fitted size, 949x1266 in the getWidthHeight example, so the baked
            // image is at display size rather than decode size.
            pendingImage = Bitmap.createBitmap(mainlayout.getWidth(), mainlayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(pendingImage);
            mainlayout.draw(canvas);
            // The placed stickers are now part of the bitmap, so their views are removed.
            stickertext.removeAllViews();

            frame.bitmap = pendingImage;
            frame.isEdited = true;
            setCurrentVisibleImage(frame.bitmap);
            ((BaseActivity)getActivity()).setDoneIconSave();
            rvFramesCont.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
            photoframe.setVisibility(View.GONE);
        } else {
            if (mStickerViews.size() > 0) {
                mCurrentView.setInEdit(false);
            }

            String path = imageUtility.saveBitmap(frame.bitmap, null);
            imageUtility.updateGallery(getActivity(), path);

            if (path != null) {
                ((BaseActivity)getActivity()).launchSubActivity(DoneFragment.class.getName(),
                        DoneFragment.getBundle(path));
            }
        }
    }

    /**
     * Replaces the pending, base and committed images with one bitmap and resizes the layers to
     * its shape.
     */
    public void changeImage(Bitmap bitmap) {
        pendingImage = bitmap;
        filterBase = bitmap;
        frame.bitmap = bitmap;
        frame.isEdited = true;
        action = null;

        updateLayoutParams();

        setCurrentVisibleImage(frame.bitmap);
    }

    @Override
    public void onItemClick(RecyclerViewAdapter.ItemHolder item, int position) {

        // The committed image becomes the base for the next filter pass.
        filterBase = frame.bitmap;
        setCurrentVisibleImage(pendingImage);
    }

    public void onReset() {
        showDialog();
    }

    private void showDialog() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The engine is closed before the bitmaps are recycled.
        closeMagicPreview();
        freeMemory();
    }

    /**
     * filterBase, pendingImage and frame.bitmap can be the same object, as after changeImage or a
     * filter commit, so each is checked for isRecycled before recycling to avoid recycling twice.
     */
    private void freeMemory() {
        if (filterBase != null && !filterBase.isRecycled()) {
            filterBase.recycle();
            filterBase = null;
        }
        if (pendingImage != null &&! pendingImage.isRecycled()) {
            pendingImage.recycle();
            pendingImage = null;
        }
        if (frame.bitmap != null &&! frame.bitmap.isRecycled()) {
            frame.bitmap.recycle();
            frame.bitmap = null;
        }
    }

    /**
     * Scales to the screen width when the bitmap is wider than the screen; otherwise, if it is
     * taller than the screen height minus 300, it scales to that height. Anything else is
     * stretched to the screen width. On a 1080x1920 screen, 2000x1000 becomes 1080x540 and
     * 800x2000 becomes 648x1620.
     */
    public Bitmap resize(Bitmap bitmap) {

        float wd = bitmap.getWidth();
        float he = bitmap.getHeight();
        float wr = width;
        float hr = height - 300;

        float rat1 = wd / he;
        float rat2 = he / wd;

        if (wd > wr) {
            wd = wr;
            he = rat2 * wd;
        } else if (he > hr) {
            he = hr;
            wd = rat1 * he;
        } else {
            wd = wr;
            he = rat2 * wd;
        }

        return Bitmap.createScaledBitmap(bitmap, (int) wd, (int) he, false);
    }

    /**
     * Slides the view up from its own height to 0 over 200 ms, making it visible as the animation
     * starts.
     */
    private void showFilters(final View mFilterLayout) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterLayout, "translationY",
                mFilterLayout.getHeight(), 0);
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                mFilterLayout.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Slides the view down by its own height over 200 ms and sets it GONE only when the animation
     * ends or is cancelled, so it stays visible while it moves.
     */
    private void hideFilters(final View mFilterLayout) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterLayout, "translationY"
                , 0, mFilterLayout.getHeight());
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mFilterLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mFilterLayout.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

}
