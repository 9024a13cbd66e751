/*
 * Performs a blocking HTTP GET with HttpURLConnection and returns the whole body decoded as UTF-8.
 * Callers run it from an AsyncTask's doInBackground.
 */
package com.zenlavan.kasmadeupdate.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JSONParser {

    /**
     * Sends a GET and returns the body, or null when the request fails.
     */
    public String doGetRequest(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are in milliseconds: a stalled connect or read fails after 15 seconds,
            // lands in the catch and yields null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            Utils.CopyStream(is, os);
            is.close();
            connection.disconnect();
            return os.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
