/*
 * Sets a new password for the account whose email arrives in the launching Intent's "Email" extra.
 * onCreate stores that extra and wires the back and change views through the shared onClick. A tap
 * on the change view validates the two password fields and only then calls changePassword, which
 * posts the email and new password as JSON through RequestGenerator. The reply's "status" decides
 * the outcome: "success" opens a bottom sheet that can only be left by going to SignInActivity,
 * and any other status is shown as a toast.
 */
package com.dormetix.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.dormetix.R;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends AppCompatActivity implements View.OnClickListener {
    private TextView txt_change;
    private ImageView img_Back;
    private EditText edt_Pass1, edt_Pass2;
    /**
     * Starts empty and is replaced in onCreate by the "Email" extra, which is null when the Intent
     * carries no such extra.
     */
    String email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password2);
        email = getIntent().getStringExtra("Email");
        init();
    }

    private void init() {
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Change Password");
        img_Back = findViewById(R.id.img_Back);
        img_Back.setOnClickListener(this);
        edt_Pass1 = findViewById(R.id.edt_Pass1);
        edt_Pass2 = findViewById(R.id.edt_Pass2);
        txt_change = findViewById(R.id.txt_change);
        txt_change.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == img_Back) {
            onBackPressed();
        }
        if (view == txt_change) {
            // Checks run in order and stop at the first failure, so each tap flags at most one
            // field. For example, a filled first field with an empty second field focuses and
            // flags only the second.
            if (edt_Pass1.getText().toString().equals("")) {
                edt_Pass1.requestFocus();
                edt_Pass1.setError("Please enter New password!");
            } else if (edt_Pass2.getText().toString().equals("")) {
                edt_Pass2.requestFocus();
                edt_Pass2.setError("Please confirm New password!");
            } else if (!edt_Pass2.getText().toString().equals(edt_Pass1.getText().toString())) {
                edt_Pass2.requestFocus();
                edt_Pass2.setError("Confirm password does not match with New password!");
            } else {
                // The match check compares untrimmed text, but only the trimmed confirm value is
                // sent. For example, "abc " in both fields passes the check and "abc" goes to the
                // server.
                changePassword(edt_Pass2.getText().toString().trim());
            }
        }
    }

    private void changePassword(String password) {
        try {
            JSONObject request = new JSONObject();
            request.put("email", email);
            request.put("password", password);
            // Nothing after this call depends on the result; the outcome is handled only in the
            // listener callbacks below.
            RequestGenerator.makePostRequest(this,
                    "https://app-backend.example/appservice4.8.0/forgotPassword.php?servicename=changepassword",
                    request, true, new ResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(ChangePassword.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    JSONObject object = new JSONObject(response);
                    Log.e("Resp", response);
                    // getString throws JSONException when the reply has no "status" key, and
                    // onSuccess passes that exception on to its caller.
                    String status = object.getString("status");
                    if (status.equals("success")) {
                        showBottomSheet();
                    } else {
                        // Any status other than "success" is shown to the user word for word.
                        Toast.makeText(ChangePassword.this, status, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showBottomSheet() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        // Both calls are needed: without them the back key or a tap outside could close the sheet,
        // and the user would stay on this screen.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.sheet_login_again);

        TextView txt_login_again = dialog.findViewById(R.id.txt_login_again);
        txt_login_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ChangePassword.this, SignInActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // CLEAR_TOP finishes any activities above an existing SignInActivity in this task
                // before it is shown.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        dialog.show();
    }

}
