/*
 * Builds the two form fields and hands them to GetDataFromServerVolley as a POST. On success, it
 * parses the HTML reply with Jsoup into key and value rows. The caller only ever sees the
 * resulting model or null, never the raw reply or the VolleyError.
 */
package com.cyrevex.vehicle.verification.handler;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.cyrevex.vehicle.verification.listener.RequestCompleteListener;
import com.cyrevex.vehicle.verification.listener.ServerResponseListener;
import com.cyrevex.vehicle.verification.model.VehicalDataRow;
import com.cyrevex.vehicle.verification.model.VehicleDataModel;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.ArrayList;

/**
 * Looks a vehicle up on the Sindh excise service and hands its rows to the listener, or null when
 * the request fails or the reply holds no table.
 */
public class SindhVehicleInfo {

    private static final String URL = "https://www.excise.gos.pk/vehicle/vehicle_search";

    public static void getSindhVehicleInfo(Context context, String regNo, String vehicleType,
                                           final RequestCompleteListener listener) {
        ContentValues params = new ContentValues();
        // The registration and type strings are posted exactly as given, with no trimming or check
        // here.
        params.put("reg_no", regNo);
        params.put("vehicle_type", vehicleType);
        new GetDataFromServerVolley(context, URL, params, Request.Method.POST,
                new ServerResponseListener() {
                    @Override
                    public void onResponse(boolean isSuccess, boolean isError, String requestUrl,
                                           String response, VolleyError error) {
                        // isError is not read: a failed request, whatever its cause, and a reply
                        // with no table both reach the listener as null.
                        listener.onRequestCompleted(isSuccess ? parseTable(response) : null);
                    }
                });
    }

    // The first table's rows with cells: the first cell the key, the last the value.
    private static VehicleDataModel parseTable(String response) {
        // Only the first table in the page is read; any later tables are ignored.
        Element table = Jsoup.parse(response).select("table").first();
        if (table == null) {
            return null;
        }
        ArrayList<VehicalDataRow> dataRows = new ArrayList<>();
        // tr:has(td) skips header rows made only of th cells, so cells.first() below always finds
        // a td.
        for (Element tableRow : table.select("tr:has(td)")) {
            Elements cells = tableRow.select("td");
            VehicalDataRow vehicalDataRow = new VehicalDataRow();
            // For example, the cells "Owner Name", ":" and "Bilal Ahmed" give the key Owner Name
            // and the value Bilal Ahmed; the middle cell is skipped because only the first and
            // last cells are read.
            vehicalDataRow.setKey(cells.first().text());
            // A one-cell row keeps a null value rather than repeating its key as the value.
            if (cells.size() > 1) {
                vehicalDataRow.setValue(cells.last().text());
            }
            dataRows.add(vehicalDataRow);
        }
        // A table with no data rows still gives a model, with an empty list, not null.
        VehicleDataModel vehicleDataModel = new VehicleDataModel();
        vehicleDataModel.setVehicalDataRows(dataRows);
        return vehicleDataModel;
    }
}
