/*
 * Receives the parsed vehicle rows, or null when a lookup yields none.
 */
package com.cyrevex.vehicle.verification.listener;

import com.cyrevex.vehicle.verification.model.VehicleDataModel;

public interface RequestCompleteListener {
    void onRequestCompleted(VehicleDataModel model);
}
