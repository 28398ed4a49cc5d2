/*
 * Blocking HTTP fetch that hands back the whole body as text, or null on any failure, so callers
 * on a background thread need only a null check.
 */
package com.norlevex.company.tricepsworkout;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebRequest {
    /**
     * Returns the body of the response to url, or null when the request fails. Method 1 is GET,
     * the only one the app calls.
     */
    public String makeWebServiceCall(String url, int method) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each give up after 15 s with an IOException, so a stalled host ends
            // in the catch below rather than blocking indefinitely.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            StringBuilder response = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Every line gets '\n', so a body "a\r\nb" comes back as "a\nb\n".
                    response.append(line).append('\n');
                }
            }
            return response.toString();
        } catch (IOException e) {
            Log.e("WebRequest", "Request failed: " + url, e);
            return null;
        }
    }
}
