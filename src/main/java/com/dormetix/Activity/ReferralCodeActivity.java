/*
 * Shows a referral code and offers two actions on it: copying it to the clipboard and sharing it
 * as plain text through the system chooser. Both actions read the Code text view at click time, so
 * they use whatever that view shows then.
 */
package com.dormetix.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dormetix.R;

public class ReferralCodeActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView img_Back;
    TextView Code,txt_share;
    LinearLayout LLCopy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_code);
        TextView tv_cate = findViewById(R.id.toolbar_title);
        tv_cate.setText("Referral Code");
        img_Back = findViewById(R.id.img_Back);
        // The back arrow is handled by this activity's own onClick, which matches on view
        // identity.
        img_Back.setOnClickListener(this);
        Code=findViewById(R.id.Code);
        LLCopy=findViewById(R.id.LLCopy);
        txt_share=findViewById(R.id.txt_share);
        LLCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager)getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Referal Code",Code.getText().toString());
                // Replaces the current primary clip, and the toast gives the user a visible
                // confirmation.
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), "Copied", Toast.LENGTH_SHORT).show();
            }
        });
        txt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String refrelCode=Code.getText().toString();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, refrelCode);
                sendIntent.setType("text/plain");
                // createChooser shows the app picker every time, even when a default app for
                // sharing text is set.
                startActivity(Intent.createChooser(sendIntent, "Biggit Pro"));
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view==img_Back) {
            onBackPressed();
        }
    }
}
