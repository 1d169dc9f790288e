/*
 * Lists transaction history records in a RecyclerView, binding each TransactionHistoryModel's
 * amount paid, package name, order id and start date into a row of the extra layout. The list is
 * held by reference and each row reads its model by position at bind time.
 */
package com.dormetix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Models.TransactionHistoryModel;
import com.dormetix.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    Context context;
    ArrayList<TransactionHistoryModel> arrayList = new ArrayList<>();

    public HistoryAdapter(Context context, ArrayList<TransactionHistoryModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, as RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.extra, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NotNull final ViewHolder holder, final int position) {
        TransactionHistoryModel model = arrayList.get(position);
        holder.amountPaid.setText(model.getAmountPaid());
        holder.packageName.setText(model.getPackageName());
        // The id gets a label prefix, so an order id of 42 is shown as "Order Id : 42".
        holder.orderId.setText("Order Id : "+model.getOrderId());
        // The model's start date fills the view found under the tv_ExpDate id.
        holder.purchaseDate.setText(model.getStartDate());


    }

    @Override
    public int getItemCount() {

        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView amountPaid,packageName,orderId,purchaseDate;
        ImageView imageView;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            amountPaid = itemView.findViewById(R.id.amountPaid);
            packageName=itemView.findViewById(R.id.tv_PackageName);
            orderId=itemView.findViewById(R.id.tv_OrderId);
            purchaseDate=itemView.findViewById(R.id.tv_ExpDate);
        }
    }
}
