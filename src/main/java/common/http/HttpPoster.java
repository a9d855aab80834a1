package common.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

import common.Logger;

/**
 * Posts form fields and returns the reply body, or "Error::No Internet Connection" when the phone
 * has no active network and "Error::Send Data Error" when the request fails. When the system
 * property report.server is set (e.g. http://127.0.0.1:8080), the post goes to that server with
 * the URL's path kept.
 */
public class HttpPoster {

    public String post(String url, List<NameValuePair> items) {
        ConnectivityManager cm = (ConnectivityManager) Logger.activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return "Error::No Internet Connection";
        }
        try {
            URL target = new URL(url);
            String server = System.getProperty("report.server");
            if (server != null) {
                target = new URL(new URL(server), target.getFile());
            }
            StringBuilder form = new StringBuilder();
            for (NameValuePair item : items) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(item.getName(), "UTF-8")).append('=').append(URLEncoder.encode(item.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            Logger.log("HttpPoster.post: " + e);
            return "Error::Send Data Error";
        }
    }
}
