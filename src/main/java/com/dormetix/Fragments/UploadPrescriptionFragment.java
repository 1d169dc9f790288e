/*
 * Shows a round add button that opens MultiImageSelectorActivity with the camera enabled,
 * multi-select mode and a limit of five images. When at least one path comes back,
 * PostListActivity starts; when none does, a snackbar offers to open the picker again.
 * onViewCreated finds the button, styles it, then attaches the click listener, and both later
 * steps rely on the first.
 */
package com.dormetix.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dormetix.Activity.PostListActivity;
import com.dormetix.R;
import com.dormetix.UtilsClass.CustomDrawable;
import com.dormetix.UtilsClass.FeedBackUtils;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class UploadPrescriptionFragment extends Fragment {
    public static final String TAG = "MainActivity";
    /**
     * Set in onAttach and used for intents, the drawable and colors, so it is valid only while the
     * fragment is attached.
     */
    private Context mContext;
    private ImageButton mAddPrescriptionButton;
    /**
     * Also used when starting PostListActivity, so an OK result from that activity goes through
     * the same branch in onActivityResult.
     */
    public static final int INTENT_REQUEST_GET_IMAGES = 2123;
    /**
     * Upper bound passed to the picker. The count returned is not checked against it here.
     */
    public static final int IMAGE_SELECTION_LIMIT = 5;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_upload_prescription, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initLayout(view);
        updateViews();
        setClickListener();
    }

    private void setClickListener() {
        mAddPrescriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
                // whether show camera
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                // max select image amount
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, IMAGE_SELECTION_LIMIT);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                startActivityForResult(intent, INTENT_REQUEST_GET_IMAGES);
            }
        });
    }

    private void initLayout(View view) {
        mAddPrescriptionButton = view.findViewById(R.id.ibtnAddPrescription);
    }

    private void updateViews() {
        // Posting defers the styling to the button's message queue, so it runs on the UI thread
        // after the current layout pass.
        mAddPrescriptionButton.post(new Runnable() {
            @Override
            public void run() {
                // Builds a black oval background for the button with CustomDrawable.
                mAddPrescriptionButton.setBackgroundDrawable(new CustomDrawable(mContext)
                        .setColor(R.color.black)
                        .setShape(GradientDrawable.OVAL)
                        .build());
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == INTENT_REQUEST_GET_IMAGES) {

                ArrayList<String> path = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                // The snackbar appears only when the list is null or empty; any count from one to
                // five goes on to PostListActivity.
                if (path == null || path.size() == 0) {
                    Snackbar snackbar = Snackbar
                            .make(mAddPrescriptionButton, "Select atleast five image", Snackbar.LENGTH_LONG)
                            .setActionTextColor(ContextCompat.getColor(mContext, R.color.lgray))
                            .setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // performClick runs the button's listener again, which reopens
                                    // the picker.
                                    mAddPrescriptionButton.performClick();
                                }
                            });

                    FeedBackUtils.setDefaultTheme(mContext, snackbar);
                    snackbar.show();

                } else {
                    // The selected paths are not added to this intent.
                    startActivityForResult(new Intent(mContext, PostListActivity.class), INTENT_REQUEST_GET_IMAGES);
                }
            }

        }

    }


}
