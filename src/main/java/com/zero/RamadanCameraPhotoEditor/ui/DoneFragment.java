/*
 * Shows a saved picture and offers share, rate, feedback and navigation actions for it. getBundle
 * stores the file path under the key "frameLayout", and onCreate reads it back into url.
 * onCreateView sets up the host activity's bars and ads, starts loading an interstitial and wires
 * the review panel. onViewCreated loads the picture with Glide, and the shared onClick sends the
 * same url to each share target. The casts need a host that is both a BaseActivity and a
 * SubActivity.
 */
package com.zero.RamadanCameraPhotoEditor.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zero.RamadanCameraPhotoEditor.R;
import com.zero.RamadanCameraPhotoEditor.baseclass.BaseActivity;
import com.zero.RamadanCameraPhotoEditor.utility.AppUtilityMethods;
import com.zero.RamadanCameraPhotoEditor.utility.ImageUtility;

public class DoneFragment extends Fragment
{

    @BindView(R.id.imageView)
    ImageView imageView;
    /**
     * Path of the saved picture; Glide, every share action and delete all use it.
     */
    private String url;
    private AppUtilityMethods appUtilityMethods;



    /**
     * Review panel views, found with findViewById rather than bound, and set in onCreateView.
     */
    LinearLayout review;
    TextView feedback, cancel;
     /**
      * Passed to openPrivacyPolicy by the privacy button.
      */
     String privacypolicy="https://policy.example/privacy";
    RelativeLayout reviewlayout;

    /**
     * The key written here must match the one onCreate reads.
     */
    public static Bundle getBundle(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("frameLayout", path);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments, so the fragment must be created with getBundle; otherwise
        // getArguments() is null and this line throws.
        url = getArguments().getString("frameLayout");
        appUtilityMethods = AppUtilityMethods.getInstance();
    }

    /**
     * Each onCreateView replaces it with a new one, made with the current activity.
     */
    InterstitialAd interstitial;
    /**
     * The SubActivity casts throw ClassCastException under any other host activity.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.share);
        ((BaseActivity) getActivity()).showMenuDone(false);
        ((BaseActivity) getActivity()).showMenuHome(true);

        ((SubActivity) getActivity()).showAdView();
        ((SubActivity) getActivity()).checkAdView(true);

        // Inflated with attachToRoot false because the fragment manager attaches the view.
        View rootView = inflater.inflate(R.layout.frag_done, container, false);
        ((SubActivity) getActivity()).getSupportActionBar().hide();
        // Binding right after inflation fills imageView and the @OnClick handler before
        // onViewCreated uses them.
        ButterKnife.bind(this, rootView);


        // The ad unit id comes from a string resource, and loadAd starts an asynchronous load.
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);



                // Each panel button hides reviewlayout first, then does its own work.
                reviewlayout=(RelativeLayout)rootView.findViewById(R.id.reviewlayout);
                feedback=(TextView)rootView.findViewById(R.id.feedback);
                feedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reviewlayout.setVisibility(View.GONE);
                        // ACTION_SEND wrapped in a chooser lets the user pick the mail app, with
                        // recipient, subject and body prefilled.
                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.setType("text/email");
                        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                        email.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                        email.putExtra(Intent.EXTRA_TEXT, "Dear ...,");
                        startActivity(Intent.createChooser(email, "Send Feedback:"));
                    }
                });


                cancel=(TextView)rootView.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reviewlayout.setVisibility(View.GONE);
                    }
                });
                review=(LinearLayout)rootView.findViewById(R.id.review);
                review.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reviewlayout.setVisibility(View.GONE);
                        // Opens this app's store page by package name; if no app handles the
                        // market scheme, the catch shows a toast instead of crashing.
                        Uri uri=Uri.parse("market://details?id=" + getActivity().getPackageName());
                        Intent myAppLinkToMarket=new Intent(Intent.ACTION_VIEW, uri);
                        try{
                            startActivity(myAppLinkToMarket);
                        }catch (ActivityNotFoundException e){
                            Toast.makeText(getActivity(), " unable to find market app", Toast.LENGTH_LONG).show();
                        }
                    }
                });












        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Loads the file at url into imageView, showing the black_alpha color until it is ready.
        Glide.with(getActivity())
                .load(url)
                .placeholder(R.color.black_alpha)
                .into(imageView);


    }


    /**
     * A single handler for every button id; share targets get the activity, url and, apart from
     * the generic share, imageView.
     */
    @OnClick({R.id.share, R.id.shareFacebook, R.id.shareInsta, R.id.shareTwitter,R.id.shareallo, R.id.shareMail, R.id.sharewhatsapp, R.id.sharemessanger,R.id.back,R.id.btnDone,R.id.privacy})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.share:
                appUtilityMethods.shareImage(getActivity(), url, null);
                break;
            case R.id.shareInsta:
                appUtilityMethods.shareImageOnInstagram(getActivity(), url, imageView);
                break;
            case R.id.shareFacebook:
                appUtilityMethods.shareImageOnFacebook(getActivity(), url, imageView);
                break;
            case R.id.shareTwitter:
                appUtilityMethods.shareImageOnTwitter(getActivity(), url, imageView);
                break;

            case R.id.shareallo:
                appUtilityMethods.shareImageOnAllo(getActivity(), url, imageView);
                break;
            case R.id.shareMail:
                appUtilityMethods.shareImageOnMail(getActivity(), url, imageView);
                break;
            case R.id.sharewhatsapp:
                appUtilityMethods.shareImageOnWhatsApp(getActivity(), url, imageView);
                break;
            case R.id.sharemessanger:
                appUtilityMethods.shareImageOnMessanger(getActivity(), url, imageView);
                break;
            // FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity in the task, closing the
            // activities above it.
            case R.id.btnDone:
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);
                break;
            case R.id.back:
                onBack();
                break;
            case R.id.privacy:
                appUtilityMethods.openPrivacyPolicy(getActivity(),privacypolicy);
                break;
        }

    }

    /**
     * Finishes the activity with any shared-element transition, then sets the slide animation for
     * leaving.
     */
    public void onBack() {
        getActivity().supportFinishAfterTransition();
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Deletes the file at url, then goes back as if the back key were pressed.
     */
    public void delete() {
        ImageUtility.getInstance().deleteFile(url);
        getActivity().onBackPressed();
    }
}
