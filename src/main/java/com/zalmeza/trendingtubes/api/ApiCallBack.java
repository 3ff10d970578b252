/*
 * Receives a request's status string, its api string and the response body text.
 */
package com.zalmeza.trendingtubes.api;

import org.json.JSONException;

public interface ApiCallBack {

    void fetchDataCallback(String _status, String apiName, String responce) throws JSONException;
}
