package com.cyrevex.vehicle.verification.model;

import java.util.ArrayList;

public class VehicleDataModel {
    private ArrayList<VehicalDataRow> vehicalDataRows;

    public ArrayList<VehicalDataRow> getVehicalDataRows() {
        return vehicalDataRows;
    }

    public void setVehicalDataRows(ArrayList<VehicalDataRow> vehicalDataRows) {
        this.vehicalDataRows = vehicalDataRows;
    }
}
