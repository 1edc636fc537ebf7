package com.zaltevel.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zaltevel.Interface.ApiCallBackListner;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

/**
 * Backend calls: form posts and gets through Volley, multipart uploads through OkHttp. Each answers
 * its listener on the main thread.
 */
public class ApiCall {
    private static RequestQueue requestQueue;
    private static final OkHttpClient okHttpClient = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The URLs in the code name the production server; the setting backend.url points them at the
     * backend in use.
     */
    static String backendUrl(String url) {
        return url.replace(AppConstants.BASE_URL, System.getProperty("backend.url", "http://127.0.0.1:8080/smartevent/api/"));
    }

    public static void volleyPostApi(Context context, String url, Map<String, String> params, ApiCallBackListner listner) {
        volleyRequest(context, Request.Method.POST, url, params, listner);
    }

    public static void volleyGetApi(Context context, String url, ApiCallBackListner listner) {
        volleyRequest(context, Request.Method.GET, url, null, listner);
    }

    private static void volleyRequest(Context context, int method, String url, final Map<String, String> params, final ApiCallBackListner listner) {
        if (!Utility.isNetworkAvailable(context)) {
            listner.noInternetConnection();
            return;
        }
        Utility.log_api_request(url + " " + params);
        StringRequest request = new StringRequest(method, backendUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Utility.log_api_response(response);
                listner.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utility.log_api_failure(String.valueOf(error));
                listner.onError(String.valueOf(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(request);
    }

    public static void callPostRetrofit(Context context, String url, MultipartBody.Builder builder, final ApiCallBackListner listner) {
        if (!Utility.isNetworkAvailable(context)) {
            listner.noInternetConnection();
            return;
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(backendUrl(url)).post(builder.build()).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listner.onError(String.valueOf(e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                final boolean successful = response.isSuccessful();
                final String body = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (successful) {
                            listner.onResponse(body);
                        } else {
                            listner.onError(body);
                        }
                    }
                });
            }
        });
    }
}
