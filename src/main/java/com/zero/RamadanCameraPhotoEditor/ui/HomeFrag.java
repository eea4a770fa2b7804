/*
 * Home screen that hides the action bar, shows ads through MainActivity and offers two entry
 * buttons plus a privacy link. The link opens the policy page in a browser. Both buttons call
 * MainActivity.checkPermission with a tag, "PIPCAMERA" or "STICKERS", naming the feature to open.
 * The host must be a MainActivity, or the casts fail.
 */
package com.zero.RamadanCameraPhotoEditor.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zero.RamadanCameraPhotoEditor.R;
import com.zero.RamadanCameraPhotoEditor.baseclass.BaseActivity;

public class HomeFrag extends Fragment {

    Typeface typeface;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((MainActivity) getActivity()).showAdView();
        View rootView = inflater.inflate(R.layout.frag_home, container, false);
        // Binding here is what lets the @OnClick handler below receive the two button clicks.
        ButterKnife.bind(this, rootView);
        Typeface.createFromAsset(getActivity().getAssets(),"fonts/Courgette-Regular.TTF");
        final  TextView privacy=(TextView)rootView.findViewById(R.id.privacy);
        privacy.setText("سياسة الخصوصية");
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Uri webpage = Uri.parse("https://policy.example/privacy");
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                // resolveActivity returns null when no app can open the link, so the tap then does
                // nothing instead of throwing ActivityNotFoundException.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Each button forwards a tag string to MainActivity.checkPermission, which decides what opens
     * next.
     */
    @OnClick({R.id.pipcamera, R.id.stickers})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.pipcamera:

                ((MainActivity) getActivity()).checkPermission("PIPCAMERA");

                break;
            case R.id.stickers:
                ((MainActivity) getActivity()).checkPermission("STICKERS");
                break;
        }
    }

}
