/*
 * Fetches the promoted-app listing when the service is created and fills the three static lists in
 * CommonArray that MoreAppActivity and Skip02DesignView display. getData replaces the lists with
 * empty ones and posts a single Volley request. On success, onResponse saves ads_show_flag to
 * AppPrefs, keeps the three JSON arrays in fields and starts a chain of DecodeAppSettingData
 * tasks. Each task parses one array on a background thread, and its onPostExecute starts the task
 * for the next array. Cross_platform_data, All_hotlink and Accountwise_App are therefore decoded
 * in that order before the service stops itself. onBind returns null, so the service only runs
 * when it is started.
 */
package com.alvator.mplguide.Exit;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppDownloadService extends Service {
    JsonObjectRequest jsonObjRequest;
    private RequestQueue mVolleyQueue;
    private static final String TAG_REQUEST = "MY_TAG";
    /**
     * Raw arrays from the response. They are kept so that each finished decode task can pass the
     * next array to a new task, and they stay null until onResponse sets them.
     */
    JSONArray Cross_platform_data;
    JSONArray All_hotlink;
    JSONArray Accountwise_App;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service", "Created");
        // One queue per service instance, stopped again in onDestroy.
        mVolleyQueue = Volley.newRequestQueue(this);
        getData();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service", "Bind");
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("Service", "Destroyed");
        // Stopping the queue halts its dispatchers, so a response still pending is not delivered
        // after destruction.
        mVolleyQueue.stop();
        super.onDestroy();
        stopSelf();
    }


    private void getData() {
        // New empty lists are assigned before the request. Screens opened while it is pending see
        // empty lists, and the decode tasks append to these new lists.
        CommonArray.Cross_platform_data = new ArrayList<>();
        CommonArray.allHotAppDataBens = new ArrayList<>();
        CommonArray.Accountwise_App = new ArrayList<>();

        // The server base comes from the system property mplguide.promo.server, with a default
        // host when it is unset. The parameters travel in the query string, and the POST carries a
        // null JSON body.
        Uri.Builder builder = Uri.parse(System.getProperty("mplguide.promo.server", "https://sdk.example") + "/sdk/Web-services/Displayrecord.php?PackageName=com.alvator.mplguide&&DAId=92").buildUpon();

        jsonObjRequest = new JsonObjectRequest(Request.Method.POST, builder.toString(), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // ads_show_flag is saved before the arrays are read. If any of the
                            // three getJSONArray calls throws (missing key or wrong type), the
                            // catch prints it, no decode task starts, and stopSelf is not reached
                            // from this path.
                            AppPrefs appPrefs = new AppPrefs(getApplicationContext());
                            appPrefs.setads_show_flag(response.getString("ads_show_flag"));

                            Cross_platform_data = response.getJSONArray("Cross_platform_data");
                            All_hotlink = response.getJSONArray("All_hotlink");
                            Accountwise_App = response.getJSONArray("Accountwise_App");

                            // Starts the chain with the first array. Each task's onPostExecute
                            // starts the next one.
                            new DecodeAppSettingData(Cross_platform_data, "Cross_platform_data").execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            // On failure the lists stay empty and the service stops itself.
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers));
                        JSONObject obj = new JSONObject(res);
                        Log.e("", "");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }

                if ((error instanceof NetworkError) || (error instanceof ServerError)
                        || (error instanceof AuthFailureError)
                        || (error instanceof ParseError)
                        || (error instanceof NoConnectionError)
                        || (error instanceof TimeoutError)) {


                }
                stopSelf();
            }
        }) {
            @Override
            public String getBodyContentType() {
                // Declares a JSON content type for the POST body.
                return "application/json; charset=utf-8";
            }
        };
        // 30-second timeout per attempt, with Volley's default retry count and backoff multiplier.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets the queue cancel this request with cancelAll(TAG_REQUEST).
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * Parses one JSON array, selected by type, into AllHotAppDataBens objects and appends them to
     * the matching CommonArray list. type must be one of the three names checked in
     * doInBackground. Any other value parses nothing, and onPostExecute then stops the service.
     */
    public class DecodeAppSettingData extends AsyncTask<Object, Integer, String> {
        JSONArray jsonArr;
        String type;
        JSONArray jsonArrayabc;

        public DecodeAppSettingData(JSONArray jsonArr, String type) {
            this.jsonArr = jsonArr;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... object) {
            try {
                JSONObject jsonObject;
                // The three branches differ only in the CommonArray list they append to. Every
                // entry gets catArrayName "Cross Platform Data", whichever array it came from.
                if (type.equalsIgnoreCase("Cross_platform_data")) {
                    // A null or empty array adds nothing, and onPostExecute still moves the chain
                    // on.
                    if (jsonArr != null && jsonArr.length() != 0) {
                        // The try wraps the whole loop, so the first entry that lacks a key makes
                        // getString throw and ends parsing of this array. Entries added before
                        // that stay in the list. Example: with 5 entries and the 3rd missing
                        // "Icon", 2 are added.
                        try {
                            for (int i = 0; i < jsonArr.length(); i++) {
                                jsonObject = jsonArr.getJSONObject(i);
                                AllHotAppDataBens widgetPojo = new AllHotAppDataBens();

                                widgetPojo.setAId(jsonObject.getString("AId").toString());
                                widgetPojo.setCatArrayName("Cross Platform Data");
                                widgetPojo.setAppName(jsonObject.getString("AppName").toString());
                                widgetPojo.setPackageName(jsonObject.getString("PackageName").toString());
                                widgetPojo.setDAId(jsonObject.getString("DAId").toString());
                                // An empty Downloads or Views string is stored as "0"; a missing
                                // key throws instead.
                                if (!jsonObject.getString("Downloads").toString().equals("") && !jsonObject.getString("Downloads").toString().equals(null)) {
                                    widgetPojo.setDownloads(jsonObject.getString("Downloads").toString());
                                } else {
                                    widgetPojo.setDownloads("0");
                                }
                                if (!jsonObject.getString("Views").toString().equals("") && !jsonObject.getString("Views").toString().equals(null)) {
                                    widgetPojo.setViews(jsonObject.getString("Views").toString());
                                } else {
                                    widgetPojo.setViews("0");
                                }

                                widgetPojo.setPromoBanner(jsonObject.getString("PromoBanner").toString());
                                widgetPojo.setLogo(jsonObject.getString("Logo").toString());
                                widgetPojo.setShortDiscription(jsonObject.getString("ShortDiscription").toString());
                                widgetPojo.setTId(jsonObject.getString("TId").toString());
                                widgetPojo.setPrimaryLogos(jsonObject.getString("PrimaryLogos").toString());
                                widgetPojo.setSsbanner(jsonObject.getString("ssbanner").toString());
                                widgetPojo.setIcon(jsonObject.getString("Icon").toString());
                                CommonArray.Cross_platform_data.add(widgetPojo);

                            }
                            // Logs the AId of the last entry only after the whole array has
                            // parsed.
                            Log.e("All_hotlink ", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("AId").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (type.equalsIgnoreCase("All_hotlink")) {
                    // Same parsing, appending to CommonArray.allHotAppDataBens.
                    if (jsonArr != null && jsonArr.length() != 0) {
                        try {
                            for (int i = 0; i < jsonArr.length(); i++) {
                                jsonObject = jsonArr.getJSONObject(i);
                                AllHotAppDataBens widgetPojo = new AllHotAppDataBens();

                                widgetPojo.setAId(jsonObject.getString("AId").toString());
                                widgetPojo.setCatArrayName("Cross Platform Data");
                                widgetPojo.setAppName(jsonObject.getString("AppName").toString());
                                widgetPojo.setPackageName(jsonObject.getString("PackageName").toString());
                                widgetPojo.setDAId(jsonObject.getString("DAId").toString());
                                if (!jsonObject.getString("Downloads").toString().equals("") && !jsonObject.getString("Downloads").toString().equals(null)) {
                                    widgetPojo.setDownloads(jsonObject.getString("Downloads").toString());
                                } else {
                                    widgetPojo.setDownloads("0");
                                }
                                if (!jsonObject.getString("Views").toString().equals("") && !jsonObject.getString("Views").toString().equals(null)) {
                                    widgetPojo.setViews(jsonObject.getString("Views").toString());
                                } else {
                                    widgetPojo.setViews("0");
                                }

                                widgetPojo.setPromoBanner(jsonObject.getString("PromoBanner").toString());
                                widgetPojo.setLogo(jsonObject.getString("Logo").toString());
                                widgetPojo.setShortDiscription(jsonObject.getString("ShortDiscription").toString());
                                widgetPojo.setTId(jsonObject.getString("TId").toString());
                                widgetPojo.setPrimaryLogos(jsonObject.getString("PrimaryLogos").toString());
                                widgetPojo.setSsbanner(jsonObject.getString("ssbanner").toString());
                                widgetPojo.setIcon(jsonObject.getString("Icon").toString());
                                CommonArray.allHotAppDataBens.add(widgetPojo);

                            }
                            Log.e("All_hotlink ", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("AId").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (type.equalsIgnoreCase("Accountwise_App")) {
                    // Same parsing, appending to CommonArray.Accountwise_App; this is the last
                    // step of the chain.
                    if (jsonArr != null && jsonArr.length() != 0) {
                        try {
                            for (int i = 0; i < jsonArr.length(); i++) {
                                jsonObject = jsonArr.getJSONObject(i);
                                AllHotAppDataBens widgetPojo = new AllHotAppDataBens();

                                widgetPojo.setAId(jsonObject.getString("AId").toString());
                                widgetPojo.setCatArrayName("Cross Platform Data");
                                widgetPojo.setAppName(jsonObject.getString("AppName").toString());
                                widgetPojo.setPackageName(jsonObject.getString("PackageName").toString());
                                widgetPojo.setDAId(jsonObject.getString("DAId").toString());
                                if (!jsonObject.getString("Downloads").toString().equals("") && !jsonObject.getString("Downloads").toString().equals(null)) {
                                    widgetPojo.setDownloads(jsonObject.getString("Downloads").toString());
                                } else {
                                    widgetPojo.setDownloads("0");
                                }
                                if (!jsonObject.getString("Views").toString().equals("") && !jsonObject.getString("Views").toString().equals(null)) {
                                    widgetPojo.setViews(jsonObject.getString("Views").toString());
                                } else {
                                    widgetPojo.setViews("0");
                                }

                                widgetPojo.setPromoBanner(jsonObject.getString("PromoBanner").toString());
                                widgetPojo.setLogo(jsonObject.getString("Logo").toString());
                                widgetPojo.setShortDiscription(jsonObject.getString("ShortDiscription").toString());
                                widgetPojo.setTId(jsonObject.getString("TId").toString());
                                widgetPojo.setPrimaryLogos(jsonObject.getString("PrimaryLogos").toString());
                                widgetPojo.setSsbanner(jsonObject.getString("ssbanner").toString());
                                widgetPojo.setIcon(jsonObject.getString("Icon").toString());
                                CommonArray.Accountwise_App.add(widgetPojo);
                            }
                            Log.e("Accountwise_App ", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("AId").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (Exception e) {
                // The outer catch covers failures outside the per-array try, such as a null type.
                e.printStackTrace();
                System.gc();
            }

            // The return value carries nothing; onPostExecute only reads type.
            return null;

        }

        /**
         * Runs on the main thread after parsing and chains by type. Cross_platform_data starts
         * All_hotlink, All_hotlink starts Accountwise_App, and Accountwise_App or any other type
         * stops the service. Each step needs a new task object because an AsyncTask can execute
         * only once.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (type.equalsIgnoreCase("Cross_platform_data")) {
                // All_hotlink was set in onResponse before the chain began, so the field is
                // already filled when this runs.
                new DecodeAppSettingData(All_hotlink, "All_hotlink").execute();
            } else if (type.equalsIgnoreCase("All_hotlink")) {
                new DecodeAppSettingData(Accountwise_App, "Accountwise_App").execute();
            } else if (type.equalsIgnoreCase("Accountwise_App")) {
                // The normal end: the service stops only after all three arrays have been decoded.
                stopSelf();
            } else {
                stopSelf();
            }
        }
    }


}
