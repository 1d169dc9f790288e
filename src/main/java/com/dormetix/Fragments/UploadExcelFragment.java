/*
 * Shows seven ad-category buttons. A tap opens UploadExcelActivity1 with a "flag" extra naming the
 * chosen category. The stored userId is read in onCreate, and the buttons are found and given this
 * fragment as their click listener in onCreateView.
 */
package com.dormetix.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormetix.Activity.UploadExcelActivity1;
import com.dormetix.R;
import com.dormetix.UtilsClass.AppPreferences;

/**
 * This class is used to select the particaular category of file.
 * caategory such as Property sale,Property Rent,Job provider,Job seeker etc.
 */
public class UploadExcelFragment extends Fragment implements View.OnClickListener{

    private AppPreferences preferences;
    /**
     * Set in onCreateView and compared by identity in onClick to tell which category was tapped.
     */
    TextView motorAdd,propertyRentAdd,propertySaleAdd,classifiedAdd,communityAdd,jobAddSeeker,jobProviders;
    String userId;
    private TextView title_toolbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences=new AppPreferences();
        // getContext is available here because the fragment is already attached by onCreate.
        userId=preferences.getPreferences(getContext(),"userId");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_upload_excel, container, false);
        propertySaleAdd=view.findViewById(R.id.propAddSale);
        propertyRentAdd=view.findViewById(R.id.propAddRent);
        motorAdd=view.findViewById(R.id.motorAdd);
        jobAddSeeker=view.findViewById(R.id.jobAddSeeker);
        jobProviders=view.findViewById(R.id.jobAddProvider);
        classifiedAdd=view.findViewById(R.id.classifiedAdd);
        communityAdd=view.findViewById(R.id.communityAdd);
        title_toolbar=view.findViewById(R.id.toolbar_title_exce);
        // All seven buttons share this fragment's onClick.
        propertySaleAdd.setOnClickListener(this);
        propertyRentAdd.setOnClickListener(this);
        motorAdd.setOnClickListener(this);
        jobAddSeeker.setOnClickListener(this);
        jobProviders.setOnClickListener(this);
        classifiedAdd.setOnClickListener(this);
        communityAdd.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {

        /*
        Pass a category flag to the next activity on the basis of the clicked view
         */

        if (v==propertySaleAdd)
        {
            // Each check compares view identity and is independent of the others. With distinct
            // view ids at most one branch matches, so one tap starts one activity.
            Intent intent=new Intent(getContext(), UploadExcelActivity1.class);
            // The flag strings are the exact values sent to the next activity, for example
            // "PropertiesSale" for the sale button.
            intent.putExtra("flag","PropertiesSale");
            startActivity(intent);
        }
        if (v==propertyRentAdd)
        {
            Intent intent=new Intent(getContext(), UploadExcelActivity1.class);
            intent.putExtra("flag","PropertiesRent");
            startActivity(intent);
        }
        if (v==motorAdd)
        {
            Intent intent=new Intent(getContext(), UploadExcelActivity1.class);
            intent.putExtra("flag","Motors");
            startActivity(intent);
        }
        if (v==jobAddSeeker)
        {
            Intent intent=new Intent(getContext(), UploadExcelActivity1.class);
            // These values contain spaces, "Job Seekers" here and the singular "Job Provider"
            // below, so they must stay exactly as written to match whatever reads them.
            intent.putExtra("flag","Job Seekers");
            startActivity(intent);
        }
        if (v==jobProviders)
        {
            Intent intent=new Intent(getContext(), UploadExcelActivity1.class);
            intent.putExtra("flag","Job Provider");
            startActivity(intent);
        }
        if (v==classifiedAdd)
        {
            Intent intent=new Intent(getContext(), UploadExcelActivity1.class);
            intent.putExtra("flag","Classifieds");
            startActivity(intent);
        }
        if (v==communityAdd)
        {
            Intent intent=new Intent(getContext(), UploadExcelActivity1.class);
            intent.putExtra("flag","Communities");
            startActivity(intent);
        }


    }
}
