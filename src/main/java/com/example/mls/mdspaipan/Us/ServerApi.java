/*
 * Builds the article server's URLs by appending fixed paths to a base URL read from the app's
 * string resources, and prepares values for requests: URL-encoding for form values and Base64 for
 * submitted text.
 */
package com.example.mls.mdspaipan.Us;

import android.content.Context;

import com.example.mls.mdspaipan.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The article server's addresses, on the base URL of the server_url setting.
 */
public class ServerApi {
    /**
     * Empty until load runs; URLs built before that hold only the relative path.
     */
    public static String baseUrl = "";

    public static void load(Context context) {
        // The paths below are appended with no separator, so the setting must end with a slash.
        baseUrl = context.getString(R.string.server_url);
    }

    public static String articleListUrl() {
        return baseUrl + "artic/list";
    }

    public static String articleContentUrl() {
        return baseUrl + "artic/content";
    }

    public static String submitArticleUrl() {
        return baseUrl + "artic/submit";
    }

    public static String likeUrl() {
        return baseUrl + "artic/zan";
    }

    public static String commentUrl() {
        return baseUrl + "artic/comment";
    }

    public static String userStateUrl() {
        return baseUrl + "user/state";
    }

    /**
     * One form value, escaped so that '&', '=' and '%' in it stay part of the value.
     */
    public static String escape(String value) {
        try {
            // Spaces become '+' and reserved characters become %XX escapes; for example "a&b=c"
            // becomes "a%26b%3Dc".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Submitted text travels as Base64 of its UTF-8 bytes, so any character in it arrives intact.
     */
    public static String encode(String text) {
        // Uses the standard Base64 alphabet with padding; a caller that puts the result in a form
        // body must still escape '+', '/' and '='.
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
