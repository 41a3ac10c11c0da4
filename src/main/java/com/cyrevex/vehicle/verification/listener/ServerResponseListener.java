/*
 * Raw Volley answer: success and error flags, the URL, then the body or the error.
 */
package com.cyrevex.vehicle.verification.listener;

import com.android.volley.VolleyError;

public interface ServerResponseListener {
    void onResponse(boolean isSuccess, boolean isError, String requestUrl, String response,
                    VolleyError error);
}
