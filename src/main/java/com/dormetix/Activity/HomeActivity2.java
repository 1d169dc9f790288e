/*
 * Shows the activity_home layout; onClick adds no behaviour and onBackPressed only defers to the
 * default back handling.
 */
package com.dormetix.Activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dormetix.R;
import com.google.android.material.navigation.NavigationView;

public class HomeActivity2 extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG_HOME = "home";
    private static final String TAG_Package = "package";
    private static final String TAG_MyAds = "myads";
    private static final String TAG_TranHist = "transHist";
    private static final String TAG_Support = "support";
    /**
     * CURRENT_TAG and navItemIndex are public static, so every instance and any other class share
     * one copy. Their starting values are TAG_HOME and 0, and they are not reset when a new
     * instance is created.
     */
    public static String CURRENT_TAG = TAG_HOME;
    public static int navItemIndex = 0;
    private ActionBarDrawerToggle toggle;
    private DrawerLayout drawer;
    private Drawable drawable;
    private NavigationView navigationView;
    private Toolbar toolbar;
    private Handler mHandler;
    private boolean shouldLoadHomeFragOnBackPress = true;
    TextView tv_Package, tv_Home, tv_Logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is inflated here, so none of the fields above are given values in this
        // class.
        setContentView(R.layout.activity_home);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // Delegates straight to the default handling, which finishes this activity.
        super.onBackPressed();
    }

}
