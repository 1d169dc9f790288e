/*
 * Finishes a package purchase after Telr reports success by telling the backend about the
 * subscription. onCreate loads the user id, country and language from preferences, and onStart
 * then uses them. When the StatusResponse carries auth data, a saved PackageJobsJSON payload goes
 * to the job subscription service; otherwise a payload built from the user id and the AppConstants
 * package and amount goes to the general subscription service. Either path opens SuccessActivity
 * and clears shared page state when the server answers success, and shows a toast otherwise.
 */
package com.dormetix.TelrPayment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.dormetix.Activity.SuccessActivity;
import com.dormetix.R;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;
import com.telr.mobile.sdk.entity.response.status.StatusResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Completes the package purchase after a successful Telr transaction.
 */
public class SuccessTransactionActivity extends AppCompatActivity {
    private AppPreferences mAppPreferences;
    private String uId,countryFlag,languageFlag;
    private TextView mTextView;
    String packageJSON;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_transaction);
        // These values feed the lang and country query parameters and the userid field. onCreate
        // always runs before onStart, so they are loaded before any request is built.
        mAppPreferences = new AppPreferences();
        uId = mAppPreferences.getPreferences(this,"userId");
        countryFlag = mAppPreferences.getPreferencesCountry(this,"country_flag");
        languageFlag = mAppPreferences.getPreferencesCountry(this,"language");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The launching intent must carry the payment result under paymentResponse. Nothing is
        // posted unless its auth block is present.
        StatusResponse lStatusResponse = getIntent().getParcelableExtra("paymentResponse");
        Log.e("Status_Daa",lStatusResponse.toString() );

        TextView lTextView = findViewById(R.id.text_payment_result);
        if(lStatusResponse.getAuth() != null) {
            String lStatus = lStatusResponse.getAuth().getStatus();
            String lAvs = lStatusResponse.getAuth().getAvs();
            String lCode = lStatusResponse.getAuth().getCode();
            String lMessage = lStatusResponse.getAuth().getMessage();
            String lCaValid = lStatusResponse.getAuth().getCa_valid();
            String lCardCode = lStatusResponse.getAuth().getCardcode();
            String lCardLast4 = lStatusResponse.getAuth().getCardlast4();
            String lCvv = lStatusResponse.getAuth().getCvv();
            String lTranRef = lStatusResponse.getAuth().getTranref();
            packageJSON = mAppPreferences.getPreferences(getApplicationContext(),"PackageJobsJSON");
            // A stored job package payload takes priority. If it is null or empty, the code falls
            // back to the plain package purchase built from AppConstants.
            if (packageJSON!=null && ! packageJSON.equals("")){
                callPackageSub(packageJSON);
            }
            else {
                buyPackage();
            }
            Log.e("JSON",packageJSON);
        }


    }

    /**
     * Posts the saved job package JSON unchanged. If the string is not valid JSON, the parse
     * fails, the stack trace is printed and no request is made.
     */
    private void callPackageSub(String mJson) {
        try {
            JSONObject object = new JSONObject(mJson);
            String url = "http://backend.example/appservice4.8.0/dashboard.php?servicename=packageSubscriptionJobs&lang=" + languageFlag + "&country=" + countryFlag;
            RequestGenerator.makePostRequest(SuccessTransactionActivity.this, url, object, true, new ResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    // A network failure leaves the payment state and the saved payload untouched.
                    Toast.makeText(SuccessTransactionActivity.this, SuccessTransactionActivity.this.getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String result) throws JSONException {
                    // An empty reply is ignored silently, with no toast and no navigation.
                    if (!result.equals("")) {
                        JSONObject object = new JSONObject(result);
                        String responce = object.getString("status");
                        if (responce.equals("success")){
                            Intent intent = new Intent(SuccessTransactionActivity.this, SuccessActivity.class);
                            intent.putExtra("page", "Package");
                            startActivity(intent);
                            // finish only schedules the teardown, so the resets below still run in
                            // this callback.
                            finish();
                            AppConstants.cuurentPage="";
                            AppConstants.propType = "";
                            AppConstants.currentUserType = "";
                            AppConstants.currentJson = "";
                            // Clearing the saved payload means the next successful payment takes
                            // the buyPackage path, unless a new job payload is stored first.
                            mAppPreferences.setPreferences(SuccessTransactionActivity.this,
                                    "PackageJobsJSON","");
                            Toast.makeText(SuccessTransactionActivity.this, "Transaction Successful!", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(SuccessTransactionActivity.this, "Transaction Failed!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request body from three values: userid from preferences, plus packageId and
     * amount read from AppConstants as they stand at this moment.
     */
    private void buyPackage() {
        try {
            JSONObject object = new JSONObject();
            object.put("userid", uId);
            object.put("packageId", AppConstants.PackageId);
            object.put("amount", AppConstants.currentAmt);
            String url = "http://backend.example/appservice4.8.0/dashboard.php?servicename=packageSubscription&lang=" + languageFlag + "&country=" + countryFlag;
            Log.e("BuyRequest",object.toString()+" "+url);
            RequestGenerator.makePostRequest(SuccessTransactionActivity.this, url, object, true, new ResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    // As on the job path, a failure here clears none of the shared AppConstants
                    // values.
                    Toast.makeText(SuccessTransactionActivity.this, SuccessTransactionActivity.this.getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String result) throws JSONException {
                    if (!result.equals("")) {
                        JSONObject object = new JSONObject(result);
                        Log.e("Respons", result);
                        String responce = object.getString("status");
                        if (responce.equals("success")){
                            Intent intent = new Intent(SuccessTransactionActivity.this, SuccessActivity.class);
                            intent.putExtra("page", "Package");
                            startActivity(intent);
                            finish();
                            AppConstants.cuurentPage="";
                            AppConstants.propType = "";
                            AppConstants.currentUserType = "";
                            // Unlike the job path, this one leaves the PackageJobsJSON preference
                            // alone, since it was already null or empty when this path was chosen.
                            AppConstants.currentJson = "";
                            Toast.makeText(SuccessTransactionActivity.this, "Transaction Successful!", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(SuccessTransactionActivity.this, "Transaction Failed!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Closes this screen and returns to whatever lies below it in the back stack.
     */
    public void closeWindow(View aView) {
        finish();
    }
}
