/*
 * Runs server requests for a screen. sendRequest shows a cancellable progress dialog and hands off
 * to sendRequestQuietly, which calls onRequestStart, posts on a new thread, and then, on the UI
 * thread, dismisses the dialog and calls onRequestFail or onRequestSuccess with the same id. The
 * answer text is stored in response before onRequestSuccess runs, so subclasses read it through
 * getResponse. The cancelled flag and the progress dialog are single fields shared by every
 * request of the screen.
 */
package code.base.app.lib.support;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.example.mls.mdspaipan.Us.ServerApi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A screen that talks to the article server. Requests run off the UI thread; their outcome comes
 * back on it through the four hooks, with the request's id.
 */
public abstract class NetworkActivity extends Activity {
    /**
     * Changed only by a successful request, so after a failure it still holds the previous answer.
     */
    public String response = "";
    public ProgressDialog progress = null;
    /**
     * One flag per screen: any request's result is dropped while it is true, and each sendRequest
     * resets it.
     */
    public boolean cancelled = false;

    public void onRequestStart(int id) {
    }

    public void onRequestCancel(int id) {
    }

    public abstract void onRequestFail(int id);

    public abstract void onRequestSuccess(int id);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the server base URL before any subclass code builds request URLs, since subclasses
        // call super.onCreate first.
        ServerApi.load(this);
    }

    public String getResponse() {
        return response;
    }

    /**
     * Shows progressText until the answer comes; cancelling the progress drops the answer.
     */
    public void sendRequest(final int id, String url, String params, String progressText) {
        // Reset before the dialog appears so a cancel from an earlier request does not drop this
        // one.
        cancelled = false;
        progress = new ProgressDialog(this);
        progress.setMessage(progressText);
        progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled = true;
                onRequestCancel(id);
            }
        });
        progress.show();
        sendRequestQuietly(id, url, params);
    }

    public void sendRequestQuietly(final int id, final String url, final String params) {
        // Runs on the calling thread before the background thread starts.
        onRequestStart(id);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String answer = post(url, params);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before the cancel check, so the dialog closes whether or not
                        // the result is used.
                        if (progress != null) {
                            progress.dismiss();
                            progress = null;
                        }
                        // When the user cancelled, neither onRequestFail nor onRequestSuccess is
                        // called and response keeps its old value.
                        if (cancelled) {
                            return;
                        }
                        // post returns null for every kind of failure, including a non-200 status,
                        // so all of them end in onRequestFail.
                        if (answer == null) {
                            onRequestFail(id);
                        } else {
                            response = answer;
                            onRequestSuccess(id);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * POSTs params to url with the signed-in user's id; the answer text, or null on failure.
     */
    public static String post(String url, String params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect timeout 5 seconds and read timeout 10 seconds; a timeout throws and ends in
            // the catch, returning null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // The user id travels as a request header, not as a form field; it is empty once the
            // user is signed out.
            connection.setRequestProperty("u_id", LoginChecker.userId);
            try (OutputStream out = connection.getOutputStream()) {
                // The parameters are sent as the raw UTF-8 body, so callers must escape values
                // themselves.
                out.write(params.getBytes("UTF-8"));
            }
            if (connection.getResponseCode() != 200) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at end of stream, which ends the loop; the 4096-byte buffer is
                // copied chunk by chunk.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
