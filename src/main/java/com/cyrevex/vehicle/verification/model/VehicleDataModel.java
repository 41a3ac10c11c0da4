/*
 * The rows of one lookup result in table order; the model is Serializable only because ArrayList
 * and the row type both are.
 */
package com.cyrevex.vehicle.verification.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleDataModel implements Serializable {
    private ArrayList<VehicalDataRow> vehicalDataRows;

    public ArrayList<VehicalDataRow> getVehicalDataRows() {
        return vehicalDataRows;
    }

    public void setVehicalDataRows(ArrayList<VehicalDataRow> vehicalDataRows) {
        this.vehicalDataRows = vehicalDataRows;
    }
}
