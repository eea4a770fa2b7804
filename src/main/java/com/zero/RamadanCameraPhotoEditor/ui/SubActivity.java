/*
 * Hosts one fragment chosen by the launching intent's action, with a toolbar and a banner ad above
 * it. onCreate inflates the layout, binds the views, loads the ad and hands the action and extras
 * to replaceFragment. onPrepareOptionsMenu compares the same action with fragment class names to
 * pick menu items. Edit results and back presses are routed to the ProEdit or DoneFragment
 * instance found by its class-name tag.
 */
package com.zero.RamadanCameraPhotoEditor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zero.RamadanCameraPhotoEditor.R;
import com.zero.RamadanCameraPhotoEditor.baseclass.BaseActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SubActivity extends BaseActivity {

    /**
     * Request codes; of these, only PHOTO_EDIT is acted on in onActivityResult.
     */
    public static final int CAMERA_REQUEST=103;
    public static final int PHOTO_EDIT = 101;
    public static final int ADD_TEXT = 102;
    @BindView(R.id.toolbar)
    protected
    Toolbar toolbar;
    /**
     * The intent action, read in onCreate and compared with fragment class names when the menu is
     * prepared.
     */
    private String tag;

    @BindView(R.id.adView)
    AdView adView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The Calligraphy wrapper must be applied here, before any view is inflated, for its font
        // handling to reach the layout.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Sets banner visibility as the caller chooses and, unlike showAdView, ignores connectivity.
     */
    public void checkAdView(boolean showAd){
        if(showAd){
            adView.setVisibility(View.VISIBLE);
        }else{
            adView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView, because before inflation the toolbar and adView
        // fields stay null.
        ButterKnife.bind(this);
        // The ad is requested before visibility is decided, so it loads even when showAdView hides
        // it.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();
        adView.loadAd(adRequest);
        showAdView();

        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.greynew));
        // getSupportActionBar returns non-null only after setSupportActionBar, so this must come
        // after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Null when the intent has no action; then neither menu branch below matches.
        tag = getIntent().getAction();

           // getExtras() is null when the intent has no extras.
           replaceFragment(tag, null, getIntent().getExtras());

    }
    public void showAdView(){
        if(checkInternet()){
            adView.setVisibility(View.VISIBLE);
        }else{
            adView.setVisibility(View.GONE);
        }

    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true keeps the menu shown whichever branch runs.
        super.onPrepareOptionsMenu(menu);
        // For example, an action equal to ProEdit's class name hides reset, home and delete, shows
        // done with the save icon and sets the edit title; the magazine fragment only shows done.
        if (ProEdit.class.getName().equals(tag)) {
            showMenuReset(false);
            showMenuDone(true);
            showMenuHome(false);
            getSupportActionBar().setTitle(R.string.edit);
            showMenuDelete(false);
            setDoneIconSave();

        } else if (PhotoMagezineFrag.class.getName().equals(tag)) {
            showMenuDone(true);

        }
        return true;
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == PHOTO_EDIT) {
                ProEdit proEdit = (ProEdit) getSupportFragmentManager().findFragmentByTag(ProEdit.class.getName());
                if (proEdit != null) {
                    // selectedFrame is cleared only after the hand-off, so it stays set if the
                    // fragment is not found.
                    proEdit.changeImage(selectedFrame.bitmap);
                    selectedFrame = null;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // ProEdit is checked first, then DoneFragment; only when neither is visible does the
        // activity's own back handling run.
        ProEdit proEdit = (ProEdit) getSupportFragmentManager().findFragmentByTag(ProEdit.class.getName());
        DoneFragment done = (DoneFragment) getSupportFragmentManager().findFragmentByTag(DoneFragment.class.getName());
        if (proEdit != null && proEdit.isVisible()) {
            proEdit.backoperate(true);
        }else if(done !=null && done.isVisible()){
            done.onBack();
        }

        else {

            super.onBackPressed();
            // Called after super.onBackPressed so the slide transition applies to the screen
            // change it starts.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }




}
