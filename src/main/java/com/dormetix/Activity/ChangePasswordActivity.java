/*
 * Lets a signed-in user change their password by entering the old password and the new one twice.
 * init reads the stored "userId" from AppPreferences and wires the back and change views to
 * onClick. changePassword validates the three fields in a fixed order, then posts id, oldPassword
 * and newPassword as JSON through RequestGenerator. The response listener branches on the reply's
 * "status": "success" opens MyProfileActivity and finishes this screen, "Incorrect old password"
 * clears all three fields, and anything else shows a generic error toast.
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
import com.dormetix.UtilsClass.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView img_Back;
    private EditText et_OldPass, et_NewPass, et_ConfirmNewPass;
    private TextView btn_ChangePass;
    private AppPreferences preferences;
    /**
     * Read once in init, so a change to the stored "userId" while this screen is open is not seen
     * by the request.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        init();
    }

    private void init() {
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Change Password");
        preferences = new AppPreferences();
        userId = preferences.getPreferences(ChangePasswordActivity.this, "userId");
        img_Back = findViewById(R.id.img_Back);
        et_OldPass = findViewById(R.id.et_OldPass);
        et_NewPass = findViewById(R.id.et_NewPass);
        et_ConfirmNewPass = findViewById(R.id.et_ConfirmNewPass);
        btn_ChangePass = findViewById(R.id.btn_ChangePass);
        img_Back.setOnClickListener(this);
        btn_ChangePass.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == img_Back) {
            onBackPressed();
        }
        if (view == btn_ChangePass) {
            changePassword();
        }
    }

    private void changePassword() {

        // Checks run in this order: old empty, new empty, new equal to old ignoring case, confirm
        // empty, confirm mismatch. Only the first failure is flagged. For example, old "Pass1" and
        // new "pass1" stop at the third check before the confirm field is looked at.
        if (et_OldPass.getText().toString().equals("")) {
            et_OldPass.requestFocus();
            et_OldPass.setError("Please enter Old password!");
        } else if (et_NewPass.getText().toString().equals("")) {
            et_NewPass.requestFocus();
            et_NewPass.setError("Please enter New password!");
        } else if (et_NewPass.getText().toString().equalsIgnoreCase(et_OldPass.getText().toString())) {
            et_NewPass.requestFocus();
            et_NewPass.setError("New password must not be same as old password!");
        } else if (et_ConfirmNewPass.getText().toString().equals("")) {
            et_ConfirmNewPass.requestFocus();
            et_ConfirmNewPass.setError("Please confirm New password!");
        } else if (!et_NewPass.getText().toString().equals(et_ConfirmNewPass.getText().toString())) {
            et_ConfirmNewPass.requestFocus();
            et_ConfirmNewPass.setError("Confirm password does not match with New password!");
        } else {
            try {
                JSONObject request = new JSONObject();
                request.put("id", userId);
                // Both values are sent exactly as typed, with no trimming.
                request.put("oldPassword", et_OldPass.getText().toString());
                request.put("newPassword", et_NewPass.getText().toString());
                RequestGenerator.makePostRequest(this,
                        "https://app-backend.example/appservice4.8.0/changePassword?servicename=changePassword",
                        request, true, new ResponseListener() {
                    @Override
                    public void onError(VolleyError error) {
                        Toast.makeText(ChangePasswordActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String response) throws JSONException {
                        // An empty response body is ignored: no toast is shown, no navigation
                        // happens and the fields are not cleared.
                        if (!response.equals("")) {
                            Log.e("ChangePassword Res", response);
                            JSONObject object = new JSONObject(response);
                            String status = object.getString("status");
                            // Status strings are matched exactly, so a reply that differs only in
                            // case or punctuation falls through to the generic error toast.
                            if (status.equals("success")) {
                                Intent intent = new Intent(ChangePasswordActivity.this, MyProfileActivity.class);
                                // The "Page" extra is set to "Home" for MyProfileActivity to read.
                                intent.putExtra("Page", "Home");
                                startActivity(intent);
                                // Finishing removes this screen from the back stack, so pressing
                                // back on the profile screen does not return here.
                                finish();
                                Toast.makeText(ChangePasswordActivity.this, "Successful!", Toast.LENGTH_SHORT).show();
                            } else if (status.equals("Incorrect old password")) {
                                Toast.makeText(ChangePasswordActivity.this, "Incorrect old password!", Toast.LENGTH_SHORT).show();
                                // All three fields are cleared, not just the old one, so the user
                                // must re-enter every value before the next attempt.
                                et_OldPass.setText("");
                                et_NewPass.setText("");
                                et_ConfirmNewPass.setText("");
                            } else {
                                Toast.makeText(ChangePasswordActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
