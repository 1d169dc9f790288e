/*
 * Shows why a Telr payment failed by appending detail to the intro text that comes from the
 * layout. The intent's paymentResponse extra decides the suffix. A StatusResponse contributes its
 * trace value, and a plain string is appended as it is. Anything else leaves the text unchanged.
 */
package com.dormetix.TelrPayment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dormetix.R;
import com.telr.mobile.sdk.entity.response.status.StatusResponse;

/**
 * Displays the result of a failed Telr transaction.
 */
public class FailedTransactionActivity extends AppCompatActivity {

    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_failed_transation);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The intent is read in onStart rather than onCreate, so it is inspected each time the
        // screen becomes visible.
        Intent lIntent = getIntent();
        Uri lData = lIntent.getData();
        // The data URI is only logged; it plays no part in what is shown.
        Log.d("PaymentResponce", String.valueOf(lData));
        Parcelable lPaymentResponse = lIntent.getParcelableExtra("paymentResponse");
        TextView lTextIntro = findViewById(R.id.text_payment_result2);
        if(lPaymentResponse instanceof StatusResponse) {
            StatusResponse lStatusResponse = (StatusResponse)lPaymentResponse;
            // Keeps the layout's intro text and appends the trace after a colon, so the result
            // reads as the intro, then " : ", then the trace.
            lTextIntro.setText(lTextIntro.getText() + " : " + lStatusResponse.getTrace());

            // Auth details are read only when present, and a response without them still shows its
            // trace.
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
                String lAvsResponse = lStatusResponse.getAuth().getAvs();

            }
        } else if (((Object) lPaymentResponse instanceof String)) {
            lTextIntro.setText(lTextIntro.getText() + " : " + lPaymentResponse);
        }
    }

    public void closeWindow(View aView) {
        finish();
    }
}
