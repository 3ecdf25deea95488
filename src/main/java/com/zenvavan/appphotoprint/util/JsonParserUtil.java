/*
 * Pulls string values out of JSON text or JSONObject trees, one or more levels deep, with
 * org.json. Every lookup catches its own errors and returns null for a missing key, malformed JSON
 * or the wrong value type, so callers test for null rather than catching. Also checks whether text
 * is valid JSON and reads a JSON asset as UTF-8.
 */
package com.zenvavan.appphotoprint.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserUtil {

    public static boolean isJSONValid(String test) {
        try {
            // Text passes if it parses as either an object or an array. A bare number or string
            // fails both parses.
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    public static String getTagData(String jsonString , String tag) {
        String  dataS;
        try{
            JSONObject jsonData = new JSONObject(jsonString);
            // getString turns non-string values into text, so a number 5 comes back as "5".
            dataS = jsonData.getString(tag);
        }catch (Exception e){
            e.printStackTrace();
            dataS = null;
        }
        return dataS;
    }

    public static String getTagData(JSONObject json , String tag) {
        String  dataS;
        try{
            // The value under tag must be a JSON object or the text of one. It is parsed and
            // serialized again, so an array or a plain string under tag gives null.
            JSONObject jsonData = new JSONObject( json.getString(tag) );
            dataS = jsonData.toString();
        }catch (Exception e){
            e.printStackTrace();
            dataS = null;
        }
        return dataS;
    }

    public static String getTagData2(JSONObject json , String tag) {
        String  dataS;
        try{
            dataS = json.getString(tag);
        }catch (Exception e){
            Log.d("debug", "json parser error :"+ e.getMessage());
            dataS = null;
        }
        return dataS;
    }

    public static String getTagDataArray(String jsonString ,String dataTag,  String tag) {
        String  dataS;
        try{
            JSONObject jsonData = new JSONObject(jsonString);
            // Reads only the first element of the array under dataTag; an empty array throws and
            // gives null.
            JSONArray jsonArray = new JSONArray(jsonData.getString(dataTag));
            JSONObject itemJson = jsonArray.getJSONObject(0);
            dataS = itemJson.getString(tag);
        }catch (Exception e){
            e.printStackTrace();
            dataS = null;
        }
        return dataS;
    }

    public static String getTagDataArray(JSONObject json ,String tag,  String itemTag) {
        String  dataS;
        try{
            // The value under tag is parsed as an object, and itemTag is read from it.
            JSONObject jsonData = new JSONObject(json.getString(tag));
            dataS = jsonData.getString(itemTag);
        }catch (Exception e){
            e.printStackTrace();
            dataS = null;
        }
        return dataS;
    }

    public static String getTagDataArray(JSONObject json ,String tag,  String itemTag , String subTag) {
        String  dataS;
        try{
            JSONObject jsonData = new JSONObject(json.getString(tag));
            JSONObject itemJson = new JSONObject(jsonData.getString(itemTag));
            dataS = itemJson.getString(subTag);
        }catch (Exception e){
            e.printStackTrace();
            dataS = null;
        }
        return dataS;
    }

    public static String loadJSONFromAsset(Context context ,String path) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(path);

            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8. A failure to open or read gives null.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

}
