/*
 * Fetches the published app version from the version-info URL in the background and, on the UI
 * thread, notifies the listener only when that version is newer than the installed one. The
 * fetched value is kept in appVersion rather than returned. A null network reply, a JSON error, a
 * missing remote version or a missing installed version ends without any callback. compareVersion
 * does the ordering. The static showVersionUpdateAlertDialog is a separate helper that sends the
 * user to the store listing.
 */
package com.zenvavan.appphotoprint.thread;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.util.JsonParserUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;
import com.zenvavan.appphotoprint.util.PhoneInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionAsyncTask extends AsyncTask<Void, Integer, String> {
    private Context                     mContext             = null;
    private CheckVersionTaskComplete   listetner           = null;
    private String appVersion = null;

    public CheckVersionAsyncTask(Context mContext, CheckVersionTaskComplete listetner) {
        this.mContext = mContext;
        this.listetner = listetner;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
        String result = NetworkHelper.get(WebConfig.URL_VERSION_INFO, null);
        if (result != null) {
            JSONObject jsonResult;
            try {
                jsonResult = new JSONObject(result);
                // The version is read from the data/appversions path under the lowercase app key.
                appVersion = JsonParserUtil.getTagDataArray(jsonResult, "data", "appversions", "appphotoprint".toLowerCase());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (PhoneInfoUtil.getVersionName(mContext) == null)
            return;
        if (appVersion == null)
            return;
        // Only a strictly newer remote version triggers the callback. Equal or older versions do
        // nothing.
        if (compareVersion(appVersion, PhoneInfoUtil.getVersionName(mContext)) > 0)
            listetner.checkVersionUpdate(appVersion);
    }

    /** 逐段比較版本號, 數字段以數值比較 (1.10 比 1.9 新), 其餘以字串比較 */
    private static int compareVersion(String version1, String version2) {
        String[] parts1 = version1.split("\\."), parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            // Missing trailing parts count as 0, so 1.2 equals 1.2.0. Parts of 1 to 18 digits fit
            // a long and are compared as numbers; any other part is compared as a string. Example:
            // 1.2a against 1.10 compares "2a" with "10", and since '2' sorts after '1', 2a counts
            // as newer.
            String part1 = i < parts1.length ? parts1[i] : "0", part2 = i < parts2.length ? parts2[i] : "0";
            int result = part1.matches("\\d{1,18}") && part2.matches("\\d{1,18}")
                    ? Long.compare(Long.parseLong(part1), Long.parseLong(part2)) : part1.compareTo(part2);
            if (result != 0)
                return result;
        }
        return 0;
    }

    public static void showVersionUpdateAlertDialog(final Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("版本更新通知");
        builder.setMessage(mContext.getResources().getString(R.string.app_name) + "有新版本摟,請先至Google play 更新至最新版本!");
        // The dialog can only be closed by its button. Pressing it opens the store page through a
        // market URI and finishes the activity, so the context passed in must be an Activity.
        builder.setCancelable(false);
        builder.setPositiveButton("立即前往", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("market://details?id=com.zenvavan.appphotoprint");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(goToMarket);
                ((Activity) mContext).finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public interface CheckVersionTaskComplete {
        void checkVersionUpdate(String version);
    }
}
