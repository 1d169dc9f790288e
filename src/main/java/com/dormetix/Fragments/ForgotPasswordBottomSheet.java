/*
 * Runs a two-step password reset inside a bottom sheet. Submit checks the email, and
 * changePassword posts it to the forgotPassword service. On a "success" status, the sheet hides
 * the email field and shows pin entry, Verify and Resend. Verify needs a four-character pin and
 * calls VerifyOTP, which posts the same email with the pin; on "success" it closes the sheet and
 * opens ChangePassword. Both requests read edtEmail, which keeps its text while hidden, so the
 * code is checked against the address entered in step one.
 */
package com.dormetix.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dormetix.Activity.ChangePassword;
import com.dormetix.R;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.dormetix.UtilsClass.LoginPinLayout;
import com.dormetix.UtilsClass.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    private ImageView ic_close;

    private TextView txt_submit,ForgotText,Verify;
    private LoginPinLayout createPin;
    LinearLayout LlResend;
    private EditText edtEmail;
    View view;
    TextView tv_Resend;
    TextInputLayout TextInputLayoutEmail;


    /**
     * Takes no arguments; all state is built in onCreateView.
     */
    public static ForgotPasswordBottomSheet newInstance() {
        return new ForgotPasswordBottomSheet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v =  inflater.inflate(R.layout.fragment_forgot_password_bottom_sheet, container, false);
        initComponent(v);
        // Sets the resize mode on the host activity's window, so the layout shrinks when the soft
        // keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return  v;

    }
    private void initComponent(View v) {

        tv_Resend = v.findViewById(R.id.tv_Resend);
        tv_Resend.setOnClickListener(this);

        TextInputLayoutEmail = v.findViewById(R.id.TextInputLayoutEmail);
        LlResend = v.findViewById(R.id.LlResend);
        view = v.findViewById(R.id.view);
        ic_close = v.findViewById(R.id.ic_close);
        ic_close.setOnClickListener(this);
        createPin = v.findViewById(R.id.createPin);
        // Entering a pin triggers nothing by itself; verification runs only from the Verify tap in
        // onClick.
        createPin.setCallBack(new LoginPinLayout.LoginPinCallBack() {
            @Override
            public void onPinCodeEntered() {

            }

            @Override
            public void onEntering() {

            }

            @Override
            public void hideProgressBar(boolean b) {

            }
        });
        ForgotText = v.findViewById(R.id.ForgotText);
        Verify = v.findViewById(R.id.txt_verify);
        Verify.setOnClickListener(this);

        edtEmail = v.findViewById(R.id.edtEmail);
        // The helper text appears once at least one character is typed and hides again when the
        // field is emptied.
        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() >= 1){
                    ForgotText.setVisibility(View.VISIBLE);
                }else {
                    ForgotText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        txt_submit = v.findViewById(R.id.txt_submit);
        txt_submit.setOnClickListener(this);
    }



    /**
     * The checks are separate ifs, but each compares against a different view, so at most one
     * branch runs per tap.
     */
    @Override
    public void onClick(View v) {

        if(v == ic_close){
            dismiss();
        }

        if(v == Verify){

                // A null pin or one of any length but four, e.g. "123", only shows the toast.
                if(createPin.getLoginPinText() != null) {
                    if (createPin.getLoginPinText().length() == 4) {
                        VerifyOTP(createPin.getLoginPinText());
                    }else {
                        Toast.makeText(getContext(), "Enter Pin", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getContext(), "Enter Pin", Toast.LENGTH_SHORT).show();
                }
            }

        if(v == txt_submit){

            // Text is trimmed first, so input of only spaces counts as empty.
            if (edtEmail.getText().toString().trim().equalsIgnoreCase("")) {
                Toast.makeText(getContext(), "Please enter email id.", Toast.LENGTH_SHORT).show();
            }else if (!Utils.isValidEmail(edtEmail.getText().toString().trim())){
                Toast.makeText(getContext(), "Please enter valid email id.", Toast.LENGTH_SHORT).show();
            }else{

                changePassword();
            }
        }

        // Resend sends the email again without re-validating it; it is only shown after a first
        // successful request.
        if(v == tv_Resend){
            changePassword();
        }

    }

    /**
     * Sends the trimmed email still held in the hidden field together with the entered pin.
     */
    private void VerifyOTP(String OTP) {

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", edtEmail.getText().toString().trim());
            jsonObject.put("otp", OTP);


            RequestGenerator.makePostRequest(getActivity(), "https://backend.example/appservice4.8.0/forgotPassword.php?servicename=verifyotp", jsonObject, true, new ResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    // process response

                    JSONObject jsonObject1 = new JSONObject(response);

                    Log.e("Resp" ,response);

                    // A response without "status" makes getString throw, which leaves onSuccess
                    // with no toast.
                    String statusCode = jsonObject1.getString("status");

                    if(statusCode.equals("success")){

                        // On success the sheet closes and ChangePassword receives the trimmed
                        // email under the "Email" extra.
                        dismiss();
                        Intent intent=new Intent(getContext(), ChangePassword.class);
                        intent.putExtra("Email",edtEmail.getText().toString().trim());
                        startActivity(intent);

                    }else{

                        // Any other status is shown as the raw status text.
                        Toast.makeText(getContext(),statusCode, Toast.LENGTH_SHORT).show();
                    }




                }
            });


        } catch (JSONException e) {
        }


    }


    /**
     * Posts the trimmed email to the forgotPassword service and, on success, switches the sheet
     * from email entry to code entry; the first tap and every Resend tap come through here.
     */
    private void changePassword()  {

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", edtEmail.getText().toString().trim());


            RequestGenerator.makePostRequest(getActivity(), "https://backend.example/appservice4.8.0/forgotPassword.php?servicename=forgotPassword", jsonObject, true, new ResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    // process response

                    JSONObject jsonObject1 = new JSONObject(response);

                    Log.e("Resp" ,response);

                    String statusCode = jsonObject1.getString("status");

                    if(statusCode.equals("success")){

                        // Switches the sheet to its second step: the email field, its divider and
                        // Submit are hidden, and pin entry, Verify and Resend are shown.
                        TextInputLayoutEmail.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                        ForgotText.setText(getString(R.string.please_enter_your_verification_code));
                        createPin.setVisibility(View.VISIBLE);
                        txt_submit.setVisibility(View.GONE);
                        Verify.setVisibility(View.VISIBLE);
                        LlResend.setVisibility(View.VISIBLE);

                    }else{
                        // Any other status is shown as the raw status text, and the sheet stays on
                        // email entry.
                        Toast.makeText(getContext(),statusCode, Toast.LENGTH_SHORT).show();
                    }




                }
            });


        } catch (JSONException e) {

            e.printStackTrace();

        }


    }

}
