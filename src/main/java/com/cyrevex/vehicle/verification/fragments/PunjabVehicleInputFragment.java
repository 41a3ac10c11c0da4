/*
 * Collects a city code, model and registration number, posts them as one form field to the Punjab
 * excise web service, and turns the first HTML table of the reply into key/value rows for
 * ResultFragment. The click handler copies the inputs into fields. submitInfo then checks them and
 * the network, and fetchInfo sends the POST. VehicleResponseListener parses the reply, adds a
 * fixed province row and switches screens. Any exception while parsing shows a toast and goes
 * back.
 */
package com.cyrevex.vehicle.verification.fragments;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.cyrevex.vehicle.verification.R;
import com.cyrevex.vehicle.verification.handler.GetDataFromServerVolley;
import com.cyrevex.vehicle.verification.listener.ServerResponseListener;
import com.cyrevex.vehicle.verification.model.VehicalDataRow;
import com.cyrevex.vehicle.verification.model.VehicleDataModel;
import com.cyrevex.vehicle.verification.util.Utils;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PunjabVehicleInputFragment extends BaseFragment {

    /**
     * Written by the submit click handler and read by submitInfo, which passes them on to
     * fetchInfo as arguments, so each click overwrites the values from the last one.
     */
    private String registrationNumber;
    private String cityCode;
    private String modelNumber;

    @Override
    public String getTitle() {
        return getResources().getString(R.string.app_name);
    }

    public PunjabVehicleInputFragment() {
    }

    @SuppressWarnings("unused")
    public static PunjabVehicleInputFragment newInstance() {

        return new PunjabVehicleInputFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate
                (R.layout.fragment_vehicle_info_input_fragement, container, false);
        final EditText edtCode = view.findViewById(R.id.code);
        final EditText edtModel = view.findViewById(R.id.model);
        final EditText edtRegistrationNumber = view.findViewById(R.id.registrationNo);
        TextView btnSubmit = view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                registrationNumber = edtRegistrationNumber.getText().toString();
                // Only the city code is upper-cased, so "abc" is stored as "ABC"; the model and
                // registration number keep the case as typed.
                cityCode = edtCode.getText().toString().toUpperCase();
                modelNumber = edtModel.getText().toString();
                submitInfo();
            }
        });
        return view;
    }

    private void submitInfo() {
        Log.d("DEBUG_", "Reg " + registrationNumber + " City " + cityCode + " Model " +
                modelNumber);
        // The model number may be blank, since only the registration number and city code are
        // required; an empty one stops here before the keyboard is hidden or any request is made.
        if (TextUtils.isEmpty(registrationNumber) || TextUtils.isEmpty(cityCode)) {
            Toast.makeText(mActivity, "Please Fill Value Before", Toast.LENGTH_SHORT).show();
            return;
        }
        Utils.hideKeyboard(mActivity);
        if (Utils.isNetworkAvailable(mActivity)) {
            fetchInfo(registrationNumber, cityCode, modelNumber);
        } else {
            Toast.makeText(mActivity, "Please check your internet connection...", Toast
                    .LENGTH_SHORT).show();
        }
    }

    private void fetchInfo(String registrationNumber, String cityCode, String modelNumber) {
        ContentValues contentValues = new ContentValues();
        // All three inputs travel as a single form field, vhlno, whose text Utils.getParameters
        // builds from city code, model and registration number in that argument order.
        contentValues.put("vhlno", Utils.getParameters(cityCode, modelNumber, registrationNumber));

        String baseUrl = "https://www.mtmis.excise-punjab.gov.pk/";
        Log.d("DEBUG_", "fetching url " + baseUrl);

        // No reference to the request object is kept; the outcome of this POST reaches the
        // fragment only through VehicleResponseListener.
        new GetDataFromServerVolley(mActivity, baseUrl, contentValues, Request.Method.POST,
                new VehicleResponseListener());
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void populateData() {

    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    class VehicleResponseListener implements ServerResponseListener {

        @Override
        public void onResponse(boolean isSuccess, boolean isError, String requestUrl, String
                response, VolleyError error) {
            // Any exception in this block falls to the catch below, such as the
            // NullPointerException when first() finds no table and returns null.
            try {
                Document document = Jsoup.parse(response);
                // select the first table.
                Element table = document.select("table").first();
                ArrayList<VehicalDataRow> dataRows = new ArrayList<>();
                // select searches all descendants, so rows of any table nested inside the first
                // table are counted too; the tr list is selected again on each pass.
                for (int i = 0; i < table.select("tr").size(); i++) {
                    // select each row of the table.
                    Elements rows = table.select("tr").eq(i);
                    VehicalDataRow vehicalDataRow = new VehicalDataRow();
                    for (int j = 0; j < rows.select("td").size(); j++) {
                        Elements cols = rows.select("td").eq(j);
                        // The first cell becomes the key and each later cell goes to setValue in
                        // turn: for cells "Owner", "A", "B" the key is "Owner" and setValue is
                        // called with "A" and then "B". A row with no td cells, such as one
                        // holding only th headers, is still added with neither set.
                        if (j == 0) {
                            vehicalDataRow.setKey(cols.text());
                        } else {
                            vehicalDataRow.setValue(cols.text());
                        }
                    }
                    dataRows.add(vehicalDataRow);
                }
                // The fixed province row is appended after all scraped rows, so it is the last
                // entry in the list.
                VehicalDataRow vehicalDataRow = new VehicalDataRow();
                vehicalDataRow.setKey(getString(R.string.owner_provence));
                vehicalDataRow.setValue(getString(R.string.punjab));
                dataRows.add(vehicalDataRow);

                VehicleDataModel vehicleDataModel = new VehicleDataModel();
                vehicleDataModel.setVehicalDataRows(dataRows);

                // The row list reaches ResultFragment through the arguments set by its
                // newInstance.
                Utils.switchToFragment(mActivity, ResultFragment.newInstance(vehicleDataModel), true);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mActivity, "Sorry! No data found against your number.", Toast
                        .LENGTH_LONG).show();
                // After the toast the host activity's back handling is triggered, leaving the
                // result screen unopened.
                mActivity.onBackPressed();
            }
        }
    }
}
