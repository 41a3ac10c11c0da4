/*
 * Shows a list of key and value rows in a RecyclerView, one inflated fragment_result item per row,
 * with the row's key and value set into the item's two TextViews at bind time.
 */
package com.cyrevex.vehicle.verification.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevex.vehicle.verification.R;
import com.cyrevex.vehicle.verification.model.VehicalDataRow;

import java.util.List;

public class MyResultRecyclerViewAdapter extends RecyclerView
        .Adapter<MyResultRecyclerViewAdapter.ViewHolder> {

    private final Context context;
    /**
     * Kept as given, so the item count and the bound rows always come from this same list object.
     */
    private final List<VehicalDataRow> rows;

    public MyResultRecyclerViewAdapter(Context context, List<VehicalDataRow> rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item itself; the parent only
        // supplies the item's layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_result,
                parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VehicalDataRow row = rows.get(position);
        holder.key.setText(row.getKey());
        // A row with no value, such as a one-cell Sindh row, sets null, which a TextView shows as
        // empty text.
        holder.value.setText(row.getValue());
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView key;
        final TextView value;

        ViewHolder(View view) {
            super(view);
            key = view.findViewById(R.id.key);
            value = view.findViewById(R.id.value);
        }
    }
}
