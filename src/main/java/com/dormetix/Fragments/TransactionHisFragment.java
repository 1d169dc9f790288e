/*
 * Loads the logged-in user's transaction history with a POST carrying "userid", parses the
 * response's "subscriptionsData" array into TransactionHistoryModel rows, and shows them in a
 * vertical RecyclerView. The request is sent each time onCreateView runs. Each successful
 * non-empty response replaces the list and installs a new HistoryAdapter.
 */
package com.dormetix.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.dormetix.Adapter.HistoryAdapter;
import com.dormetix.Models.TransactionHistoryModel;
import com.dormetix.R;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.dormetix.UtilsClass.AppPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * use for getting complete transaction ( getTransactionHistory ) history
 * of particular logged in user
 */
public class TransactionHisFragment extends Fragment {

    AppPreferences appPreferences;
    String userId;
    RecyclerView recyclerView;
    ArrayList<TransactionHistoryModel> arrayList=new ArrayList<>();
    HistoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_transaction_his, container, false);
        appPreferences=new AppPreferences();
        // With org.json, putting a null value removes the key, so a missing stored userId sends a
        // request without "userid".
        userId=appPreferences.getPreferences(getContext(),"userId");
        recyclerView=view.findViewById(R.id.recyclerViewHist);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        getTransactionHistory();
        return view;
    }

    private void getTransactionHistory() {

        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("userid",userId);

            RequestGenerator.makePostRequest(getActivity(), "https://api.app.example/appservice4.8.0/dashboard.php?servicename=transactionHistory", jsonObject, true, new ResponseListener() {
                @Override
                public void onSuccess(String Response) throws JSONException {

                    // An empty response leaves the current list and adapter unchanged.
                    if (!Response.equals(""))
                {
                    JSONObject object=new JSONObject(Response);
                    // getJSONArray and getString throw JSONException when a key is missing or has
                    // the wrong type. onSuccess declares it, so the exception goes to the caller
                    // of onSuccess, not to the catch below.
                    JSONArray array=object.getJSONArray("subscriptionsData");
                    // Clearing first stops repeated responses from adding the same rows twice.
                    arrayList.clear();
                    for (int i=0;i<array.length();i++)
                    {
                        JSONObject object1=array.getJSONObject(i);

                        TransactionHistoryModel model=new TransactionHistoryModel();
                        model.setId(object1.getString("id"));
                        model.setOrderId(object1.getString("orderId"));
                        model.setPackageName(object1.getString("package"));
                        model.setName(object1.getString("name"));
                        model.setListing(object1.getString("listings"));
                        model.setAmountPaid(object1.getString("amountPaid"));
                        model.setStartDate(object1.getString("dateS"));
                        model.setEndDate(object1.getString("dateE"));
                        model.setStatus(object1.getString("status"));
                        arrayList.add(model);
                    }
                    // A new adapter is set on every success instead of notifying the old one.
                    adapter=new HistoryAdapter(getContext(),arrayList);
                    recyclerView.setAdapter(adapter);
                }


                }

                @Override
                public void onError(VolleyError error) {

                }
            });


        } catch (JSONException e) {
        }

    }

}
