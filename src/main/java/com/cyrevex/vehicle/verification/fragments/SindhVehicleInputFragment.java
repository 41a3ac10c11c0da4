/*
 * Collects a vehicle type, city code and registration number, checks them, and asks
 * SindhVehicleInfo for the vehicle's data, opening ResultFragment when enough rows come back.
 * onCreateView inflates the layout and loads a banner ad. initViews then finds the inputs and
 * wires the submit button. A click runs validInput and a network check. fetchVehicleInfo then
 * builds the request values, and CompleteListener receives the result.
 */
package com.cyrevex.vehicle.verification.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cyrevex.vehicle.verification.R;
import com.cyrevex.vehicle.verification.handler.SindhVehicleInfo;
import com.cyrevex.vehicle.verification.listener.RequestCompleteListener;
import com.cyrevex.vehicle.verification.model.VehicleDataModel;
import com.cyrevex.vehicle.verification.util.Utils;

public class SindhVehicleInputFragment extends BaseFragment {
    private EditText etCityCode;
    private EditText etRegistrationNo;
    private RadioGroup radioGroup;

    public SindhVehicleInputFragment() {

    }

    @Override
    protected void initViews() {
        // getView() returns the layout only after onCreateView has returned it, so this hook must
        // run after that point.
        radioGroup = getView().findViewById(R.id.radioVehicleType);
        etCityCode = getView().findViewById(R.id.etCityCode);
        etRegistrationNo = getView().findViewById(R.id.etRegistrationNo);
        Button btnSubmit = getView().findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new SubmitClickListener());
    }

    class SubmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // validInput shows its own toast, so a failed check simply returns here.
            if (!validInput()) {
                return;
            }
            if (Utils.isNetworkAvailable(mActivity)) {
                fetchVehicleInfo();
            } else {
                Toast.makeText(mActivity, "Please check your internet connection...", Toast
                        .LENGTH_SHORT).show();
            }
        }
    }

    private void fetchVehicleInfo() {
        String cityCode = etCityCode.getText().toString();
        String regNo = etRegistrationNo.getText().toString();
        // City code and number are joined with a hyphen, so "ABC" and "123" become "ABC-123".
        String strRegNo = cityCode + "-" + regNo;
        // validInput has already required one of the two radio buttons, so on the click path this
        // ends as "1" for four-wheelers or "2" for two-wheelers.
        String vehicleType = null;
        if (radioGroup.getCheckedRadioButtonId() == R.id.radioFourWheelers) {
            vehicleType = "1";
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.radioTwoWheelers) {
            vehicleType = "2";
        }
        SindhVehicleInfo.getSindhVehicleInfo(mActivity, strRegNo, vehicleType, new
                CompleteListener());
    }

    class CompleteListener implements RequestCompleteListener {

        @Override
        public void onRequestCompleted(VehicleDataModel model) {
            // Two rows or fewer count as no data; at least three rows are needed before
            // ResultFragment opens.
            if (model != null && model.getVehicalDataRows().size() > 2) {
                Utils.switchToFragment(mActivity, ResultFragment.newInstance(model), true);

            } else {
                Toast.makeText(mActivity, "Sorry! No data found against this vehicle",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean validInput() {
        // Checks run in order and stop at the first failure, so only one toast shows: vehicle type
        // first, then city code, then registration number.
        if (radioGroup.getCheckedRadioButtonId() != R.id.radioTwoWheelers &&
                radioGroup.getCheckedRadioButtonId() != R.id.radioFourWheelers) {
            Toast.makeText(mActivity, "Please select vehicle type ", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(etCityCode.getText().toString())) {
            Toast.makeText(mActivity, "Please enter city code", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(etRegistrationNo.getText().toString())) {
            Toast.makeText(mActivity, "Please enter registration no", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void populateData() {

    }

    @Override
    public String getTitle() {
        return null;
    }

    public static SindhVehicleInputFragment newInstance() {

        return new SindhVehicleInputFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sindh_vehicle_input, container, false);
        // A new banner ad request with default settings is built each time the view is created.
        AdView adView =  view.findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        return  view;
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

}
