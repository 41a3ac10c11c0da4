/*
 * Wraps one Volley string request. The constructor builds its own queue, sends the request with
 * the given method, and reports to the listener with two flags that tell success from error.
 * Because every instance owns its queue and stops it after the single answer, nothing carries over
 * between calls.
 */
package com.cyrevex.vehicle.verification.handler;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyrevex.vehicle.verification.listener.ServerResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the request when constructed, the ContentValues as form fields, and answers the listener
 * once on the main thread.
 */
public class GetDataFromServerVolley {

    public GetDataFromServerVolley(Context context, final String url, final ContentValues params,
                                   int method, final ServerResponseListener listener) {
        // Each request gets a new queue. Stopping it in both callbacks ends its dispatcher threads
        // once this one request has been answered.
        final RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                // On success, isSuccess is true, isError is false, the body is passed on, and the
                // error is null.
                listener.onResponse(true, false, url, response, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                // On failure, the flags flip, the body is null, and the VolleyError is passed on.
                listener.onResponse(false, true, url, null, error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley encodes this map as the form body for methods that carry one, such as the
                // POST used by the Sindh lookup.
                Map<String, String> fields = new HashMap<>();
                for (String key : params.keySet()) {
                    // getAsString gives the string form of whatever type was stored under the key.
                    fields.put(key, params.getAsString(key));
                }
                return fields;
            }
        };
        queue.add(request);
    }
}
