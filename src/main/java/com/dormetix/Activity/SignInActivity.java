/*
 * Signs a user in either with an email and password posted to the login service, or through the
 * Facebook login button, whose profile data is then sent to a Facebook login endpoint. init wires
 * every click handler to onClick. onClick sends the email path to form validation and the Facebook
 * path to the hidden LoginButton. Both paths first make sure a push registration token is cached
 * in registrationId and in preferences. The Graph callback stores Facebook profile fields in
 * instance fields, which socialSignIn reads afterwards. On a successful response the user's
 * details are stored through AppPreferences and HomeActivity opens, while a new Facebook user is
 * sent to SignUpActivity with the profile data.
 */
package com.dormetix.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.dormetix.Fragments.ForgotPasswordBottomSheet;
import com.dormetix.R;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;
import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView txt_SignIn;
    private TextView txt_SignUp;
    private EditText edt_EmailId;
    private EditText edt_Pass;
    private TextView txt_ForgotPassword;
    TextView tvForgotpassword;
    private LinearLayout tv_FacebookLogin;
    /**
     * Created anew in loginWithFacebookN; onActivityResult forwards results to it only once it
     * exists.
     */
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private LoginButton login_button;
    /**
     * id through imageurl are filled by the Graph request callback and read afterwards by
     * socialSignIn, so they hold the values of the most recent Facebook login.
     */
    String id;
    String name;
    String fName;
    String lName;
    String email;
    /**
     * Set only here, so socialSignIn and the SignUpActivity intent both pass an empty gender.
     */
    String gender = "";
    String imageurl;
    /**
     * Push token cached under "regId"; an empty value makes onClick fetch one before either
     * sign-in path runs.
     */
    private String registrationId;
    private AppPreferences appPreferance;
    private ProgressBar progressBar;
    private Dialog dialog;
    private FirebaseAnalytics mFirebaseAnalytics;
    TextView signIn_btn;
    ImageView img_check;
    ImageView imgBiggitBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated, because that layout contains the SDK's LoginButton.
        FacebookSdk.fullyInitialize();
        setContentView(R.layout.activity_new_login);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        init();
    }

    private void init() {

        appPreferance = new AppPreferences();
        // Read once here; onClick refreshes it only when it is empty.
        registrationId = appPreferance.getPreferencesCountry(SignInActivity.this, "regId");
        imgBiggitBg = findViewById(R.id.imgBiggitBg);
        Glide.with(this).load(R.drawable.loginbg).into(imgBiggitBg);
        txt_SignUp = findViewById(R.id.txt_signup);
        txt_SignIn = findViewById(R.id.txt_login);
        login_button = findViewById(R.id.login_button_new);
        progressBar = findViewById(R.id.progress_bar_new);
        tv_FacebookLogin = findViewById(R.id.txt_FacebookLogin_new);
        img_check = findViewById(R.id.img_check);
        edt_EmailId = findViewById(R.id.edt_email);
        edt_Pass = findViewById(R.id.edt_password);
        tvForgotpassword = findViewById(R.id.tvForgotpassword);
        // Opens the forgot-password bottom sheet over this activity, with an empty fragment tag.
        tvForgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgotPasswordBottomSheet forgotPasswordBottomSheet = ForgotPasswordBottomSheet.newInstance();
                forgotPasswordBottomSheet.show(getSupportFragmentManager(), "");
            }
        });
        edt_Pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the text as it was before the edit. Typing the first
                // character into an empty field leaves the check hidden, and the second character
                // shows it. Deleting the last character leaves the check visible until the next
                // change.
                if (edt_Pass.getText().length() ==0) {
                    img_check.setVisibility(View.GONE);
                } else {
                    img_check.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // All four views share onClick below, which tells them apart by identity.
        txt_SignIn.setOnClickListener(this);
        txt_SignUp.setOnClickListener(this);
        tv_FacebookLogin.setOnClickListener(this);
        login_button.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // These are separate if blocks, but a view can match only one of them.
        if (view == txt_SignUp) {
            startActivity(new Intent(SignInActivity.this, SignUpActivity.class));
        }
        if (view == txt_SignIn) {

            // The analytics event is logged before validation, so it is also recorded for clicks
            // whose form is then rejected.
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferance.getPreferencesCountry(this, "regId"));
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Sign In (Email)");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Sign In Clicked (Email)");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            // getToken can return null while no token is available yet. It is stored as "", so a
            // later click tries again. Both branches end in the same validation.
            if (registrationId.equals("")) {

                String token = FirebaseInstanceId.getInstance().getToken();
                if (token == null) token = "";
                appPreferance.setPreferencesCountry(SignInActivity.this, "regId", token);
                Log.e("RegistrationId2", token);
                registrationId = token;

                validateLoginForm();

            } else {

                validateLoginForm();

            }


        }
        // Shows an indeterminate progress bar, then calls callOnClick on the hidden LoginButton.
        // That invokes the listener set in init, which lands in the login_button branch below.
        if (view == tv_FacebookLogin) {

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferance.getPreferencesCountry(this, "regId"));
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Sign In (FB)");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Signed In (FB)");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            if (registrationId.equals("")) {

                String token = FirebaseInstanceId.getInstance().getToken();
                if (token == null) token = "";
                appPreferance.setPreferencesCountry(SignInActivity.this, "regId", token);
                Log.e("RegistrationId3", token);
                registrationId = token;

                progressBar.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(true);

                login_button.callOnClick();

            } else {

                progressBar.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(true);

                login_button.callOnClick();

            }


        }
        // Reached both by a direct tap on login_button and by the callOnClick from the Facebook
        // row.
        if (view == login_button) {

            loginWithFacebookN();

        }
    }

    private void validateLoginForm() {

        if (edt_EmailId.getText().toString().equals("")) {
            edt_EmailId.requestFocus();
            edt_EmailId.setError("Enter Email Id");
        } else if (!Patterns.EMAIL_ADDRESS.matcher(edt_EmailId.getText().toString()).matches()) {
            edt_EmailId.requestFocus();
            edt_EmailId.setError("Enter Valid Email Id");
        } else if (edt_Pass.getText().toString().equals("")) {
            edt_Pass.requestFocus();
            edt_Pass.setError("Enter Password");
        } else {

            SignIn();

        }

    }

    /**
     * Builds a JSON body from the raw field text, a fixed device type and source, and the cached
     * registrationId, then posts it through RequestGenerator; the reply arrives in the listener
     * below.
     */
    private void SignIn() {

        JSONObject loginSessionRequestObject = new JSONObject();

        try {

            loginSessionRequestObject.put("username", edt_EmailId.getText().toString());
            loginSessionRequestObject.put("password", edt_Pass.getText().toString());
            loginSessionRequestObject.put("deviceType", "android");
            loginSessionRequestObject.put("loginFrom", "dormetix");
            loginSessionRequestObject.put("token", registrationId);

            RequestGenerator.makePostRequest(SignInActivity.this, "https://api.example/appservice4.8.0/login?servicename=login",
                    loginSessionRequestObject, true, new ResponseListener() {

                        @Override
                        public void onError(VolleyError error) {
                            // Only a toast is shown; the user can tap sign in again.
                            Toast.makeText(SignInActivity.this, "Some Problem Occured", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(String response) throws JSONException {
                            // An empty body is ignored with no message. getString throws
                            // JSONException for a missing key, and that exception leaves onSuccess
                            // through its throws clause.
                            if (!response.equals("")) {
                                Log.e("Login Response", response);
                                JSONObject userJsonObject = new JSONObject(response);
                                String status = userJsonObject.getString("status");
                                String message = userJsonObject.getString("msg");
                                // Preferences are written one key at a time. If the response lacks
                                // a later key such as "profilePic", the keys before it are already
                                // saved and the HomeActivity switch does not happen.
                                if (status.equals("success")) {

                                    appPreferance.setPreferences(SignInActivity.this, "login", "Login");
                                    appPreferance.setPreferences(SignInActivity.this, "logintype", "email");
                                    appPreferance.setPreferences(SignInActivity.this, "fname", userJsonObject.getString("firstName"));
                                    appPreferance.setPreferences(SignInActivity.this, "lname", userJsonObject.getString("lastName"));
                                    appPreferance.setPreferences(SignInActivity.this, "userId", userJsonObject.getString("userId"));
                                    appPreferance.setPreferences(SignInActivity.this, "email", userJsonObject.getString("email"));
                                    appPreferance.setPreferences(SignInActivity.this, "gender", userJsonObject.getString("gender"));
                                    appPreferance.setPreferences(SignInActivity.this, "imageurl", userJsonObject.getString("profilePic"));
                                    AppConstants.USER_GUIDE = "Y";
                                    appPreferance.setPreferencesCountry(SignInActivity.this,AppConstants.USER_GUIDE_FLAG,"N");

                                    Toast.makeText(SignInActivity.this, message, Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(SignInActivity.this, HomeActivity.class);
                                    startActivity(intent);
                                    // Finishing removes the sign-in screen, so Back from
                                    // HomeActivity does not return here.
                                    finish();

                                } else {
                                    Toast.makeText(SignInActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void loginWithFacebookN() {

        // Each call replaces the previous CallbackManager, so onActivityResult always forwards to
        // the one registered by the latest click.
        callbackManager = CallbackManager.Factory.create();
        //restrict the permission
        login_button.setPermissions(Arrays.asList("public_profile", "email"));
        // Callback registration
        login_button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // After a login succeeds, a Graph request for the current user runs asynchronously
                // with the fields set below. Its callback fills the profile fields and then calls
                // socialSignIn.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {

                                try {

                                    Log.d("Facebook Responce", object.toString());
                                    // id, name, first_name and last_name are required. If any is
                                    // missing, getString throws, the catch below hides the
                                    // progress bar, and socialSignIn is not called.
                                    id = object.getString("id");
                                    name = object.getString("name");
                                    fName = object.getString("first_name");
                                    lName = object.getString("last_name");
                                    // email may be absent from the response, so it falls back to
                                    // an empty string instead of throwing.
                                    if (object.has("email")) {
                                        email = object.getString("email");
                                    } else {
                                        email = "";
                                    }
                                    // The profile picture URL is derived from the Facebook id
                                    // alone.
                                    imageurl = "https://graph.facebook.com/" + id + "/picture?type=large";
                                    Log.d("ok", "Name - " + name + " EmailId - " + email + " Id - " + id + " Image - " + imageurl);

                                    socialSignIn();

                                } catch (Exception e) {

                                    e.printStackTrace();
                                    progressBar.setVisibility(View.GONE);

                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // These fields bound what the Graph callback can read.
                parameters.putString("fields", "id,name,first_name,last_name,email,gender");
                request.setParameters(parameters);
                request.executeAsync();
                accessTokenTracker = new AccessTokenTracker() {
                    @Override
                    protected void onCurrentAccessTokenChanged(
                            AccessToken oldAccessToken,
                            AccessToken newAccessToken) {
                    }
                };

            }

            @Override
            public void onCancel() {
                Toast.makeText(getApplicationContext(), "Facebook sign up Cancelled", Toast.LENGTH_LONG).show();
                // Cancel and error both hide the progress bar shown by onClick, so the user can
                // retry.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(FacebookException error) {

                error.printStackTrace();
                Toast.makeText(getApplicationContext(), "Facebook sign up Failed", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // callbackManager stays null until the first Facebook click, and this guard skips the
        // forward for results that arrive before then.
        if (callbackManager != null) callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void socialSignIn() {


        // email, names and picture URL are encoded with Uri.encode, but id, gender and
        // registrationId are appended as they are. mobile and dob are sent empty.
        String socialSignInUrl = "https://api.example/appservice4.8.0/login_facebook?servicename=loginFacebook&email=" + Uri.encode(email) + "&facebook_id=" + id +
                "&fName=" + Uri.encode(fName) + "&lName=" + Uri.encode(lName) + "&gender=" + gender + "&mobile=&dob=" +
                "&profilePic=" + Uri.encode(imageurl) + "&deviceType=android&loginFrom=dormetix&token=" + registrationId;

        // Turns any remaining literal space, for example one inside an unencoded part, into %20
        // before the GET request.
        socialSignInUrl = socialSignInUrl.replace(" ", "%20");
        Log.e("Login Url", socialSignInUrl);

        RequestGenerator.makeGetRequest(SignInActivity.this, socialSignInUrl, false,
                new ResponseListener() {

                    @Override
                    public void onError(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "Problem Occured", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(String response) throws JSONException {
                        // Closes RequestGenerator's progress dialog before the response is
                        // examined.
                        RequestGenerator.cancelProgressDialog();

                        if (!response.equals("")) {
                            Log.e("Login success", response);
                            JSONObject userJsonObject = new JSONObject(response);
                            String status = userJsonObject.getString("status");
                            String message = userJsonObject.getString("msg");
                            // userId is read before the status check, so a response without it
                            // throws even when the status is not "success".
                            String userId = userJsonObject.getString("userId");
                            // "success" sends the Facebook profile and the server's userId on to
                            // SignUpActivity. "exist" stores the full profile, including mobile
                            // number and the "orn" and "rera" values, and opens HomeActivity. Any
                            // other status hides the progress bar and shows the server message.
                            if (status.equals("success")) {

                                appPreferance.setPreferences(SignInActivity.this, "logintype", "facebook");

                                Intent intent = new Intent(SignInActivity.this, SignUpActivity.class);
                                intent.putExtra("id", id);
                                intent.putExtra("fName", fName);
                                intent.putExtra("lName", lName);
                                intent.putExtra("email", email);
                                intent.putExtra("gender", gender);
                                // The picture URL passed on comes from the server response, not
                                // the Graph URL built earlier.
                                intent.putExtra("imageurl", userJsonObject.getString("profilePic"));
                                intent.putExtra("userId", userId);
                                startActivity(intent);
                                finish();

                            } else if (status.equals("exist")) {

                                appPreferance.setPreferences(SignInActivity.this, "login", "Login");
                                appPreferance.setPreferences(SignInActivity.this, "logintype", "facebook");
                                appPreferance.setPreferences(SignInActivity.this, "fname", userJsonObject.getString("firstName"));
                                appPreferance.setPreferences(SignInActivity.this, "lname", userJsonObject.getString("lastName"));
                                appPreferance.setPreferences(SignInActivity.this, "email", userJsonObject.getString("email"));
                                appPreferance.setPreferences(SignInActivity.this, "gender", userJsonObject.getString("gender"));
                                appPreferance.setPreferences(SignInActivity.this, "mobNo", userJsonObject.getString("mobileNo"));
                                appPreferance.setPreferences(SignInActivity.this, "userId", userId);
                                appPreferance.setPreferences(SignInActivity.this, "imageurl", userJsonObject.getString("profilePic"));
                                appPreferance.setPreferences(SignInActivity.this, "ORN_number", userJsonObject.getString("orn"));
                                appPreferance.setPreferences(SignInActivity.this, "RERA_Permit_number", userJsonObject.getString("rera"));
                                AppConstants.USER_GUIDE = "Y";
                                appPreferance.setPreferencesCountry(SignInActivity.this,AppConstants.USER_GUIDE_FLAG,"N");

                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(SignInActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();

                            } else {

                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                            }
                        }
                    }
                });
    }

}
