/*
 * Builds, merges, parses and encodes URL query strings with UTF-8 form encoding, keeping no state.
 * buildUrlWithParams splits off the fragment and merges the existing query with extra Bundle
 * values through parseUrlParams. It then rebuilds the query with urlEncode, while parseUrlParams
 * decodes values with urlDecode. mergeUrlParams does a similar merge through Uri with a HashMap,
 * encodeParams turns a map into a form body, and randomNumeric returns a random digit string.
 */
package com.zenlenix.utils;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class UrlUtils {

    @NonNull
    public static String buildUrlWithParams(@Nullable String url, @Nullable Bundle params) {
        // A '#' fragment is kept apart and put back after the rebuilt query.
        String fragment = "";
        if (!Tools.isEmpty(url) && url.indexOf('#') >= 0) {
            fragment = url.substring(url.indexOf('#'));
            url = url.substring(0, url.indexOf('#'));
        }
        // Query pairs already in the URL override same-named entries in params, because
        // parseUrlParams copies params first and then writes the parsed pairs over them.
        Bundle urlParams = parseUrlParams(url, params);

        StringBuilder builder = new StringBuilder();
        // An empty or null url yields an empty string, even when params has values.
        if (!Tools.isEmpty(url)) {
            // Everything from the first '?' on is dropped and rebuilt from urlParams.
            int indexOfSeparator = url.indexOf('?');
            if (indexOfSeparator < 0) {
                builder.append(url);
            } else {
                builder.append(url.substring(0, indexOfSeparator));
            }

            char separator = '?';
            Set<String> keys = urlParams.keySet();
            for (String key : keys) {
                Object arg = urlParams.get(key);
                if (arg != null) {
                    String value = urlEncode(arg.toString());
                    builder.append(separator).append(key).append('=').append(value);
                    separator = '&';
                }
            }
            builder.append(fragment);
        }

        return builder.toString();
    }

    /**
     * Returns a new Bundle holding a copy of originParams plus the url's query pairs, with values
     * decoded and keys left as they are; originParams itself is not changed.
     */
    @NonNull
    public static Bundle parseUrlParams(@Nullable String url, @Nullable Bundle originParams) {
        Bundle params = new Bundle();
        if (originParams != null) {
            params.putAll(originParams);
        }

        String queryString = null;
        if (!Tools.isEmpty(url)) {
            int indexOfSeparator = url.indexOf('?');
            // A '?' at index 0 is not taken as a query start, so "?a=1" yields no pairs.
            if (indexOfSeparator > 0) {
                queryString = url.substring(indexOfSeparator + 1);
            }
        }

        if (!Tools.isEmpty(queryString)) {
            int startIndex = 0;
            // Walks the pairs one '&' at a time. Example: "a=1&b=%41" gives a="1" then b="A", and
            // a trailing '&' just ends the loop.
            do {
                int nextAndIndex = queryString.indexOf('&', startIndex);
                if (nextAndIndex == -1) {
                    nextAndIndex = queryString.length();
                }

                int assignIndex = queryString.indexOf('=', startIndex);
                // A segment with no '=' before the next '&', such as "flag" or an empty one from
                // "&&", stops parsing and returns only the pairs read so far.
                if (assignIndex > nextAndIndex || assignIndex == -1) {
                    return params;
                }

                // Only the first '=' splits, so "a=b=c" gives key "a" and value "b=c".
                String key = queryString.substring(startIndex, assignIndex);
                String value = queryString.substring(assignIndex + 1, nextAndIndex);
                params.putString(key, urlDecode(value));

                startIndex = nextAndIndex + 1;
            } while (startIndex < queryString.length());
        }
        return params;
    }

    /**
     * Returns 9 to 18 random decimal digits, since nextInt(10) adds 0 to 9 to the base of 9; the
     * first digit may be 0.
     */
    @NonNull
    public static String randomNumeric() {
        Random rand = new Random();
        int len = 9 + rand.nextInt(10);

        StringBuilder mobile = new StringBuilder();
        for (int i = 0; i < len; i++) {
            mobile.append(rand.nextInt(10));
        }
        return mobile.toString();
    }

    /**
     * Form-encodes with UTF-8, so a space becomes '+' and "a&b" becomes "a%26b"; null and empty
     * input come back unchanged.
     */
    @Nullable
    public static String urlEncode(@Nullable String str) {
        if (!Tools.isEmpty(str)) {
            try {
                str = URLEncoder.encode(str, "utf-8");
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        return str;
    }

    @Nullable
    public static String mergeUrlParams(@Nullable String baseUrl, @Nullable HashMap<String, String> params) {
        if (params != null && params.size() != 0 && !Tools.isEmpty(baseUrl)) {
            String fragment = null;
            String baseHttpUrl = baseUrl;
            int index = baseUrl.indexOf("#");
            if (index > 0) {
                baseHttpUrl = baseUrl.substring(0, index);
                fragment = baseUrl.substring(index);
            }
            Uri uri = Uri.parse(baseHttpUrl);

            String path = uri.getEncodedPath();
            String protocol = uri.getScheme();
            // The authority keeps a port and user info along with the host.
            String host = uri.getEncodedAuthority();
            String query = uri.getEncodedQuery();

            StringBuilder sb = new StringBuilder();
            sb.append(protocol);
            sb.append("://");
            sb.append(host);
            sb.append(path);
            if (params.size() > 0) {
                //filter param
                if (!TextUtils.isEmpty(query)) {
                    String[] items = query.split("&");
                    for (String item : items) {
                        if (item != null) {
                            String[] param = item.split("=");
                            // Only pairs that split into exactly two parts are kept, so "a=" and
                            // "a=b=c" are dropped.
                            if (param.length == 2 && params.get(param[0]) == null) {
                                params.put(param[0], param[1]);
                            }
                        }
                    }
                }

                if (params.size() > 0) {
                    sb.append("?");
                    Set<String> keys = params.keySet();
                    for (String key : keys) {
                        sb.append(key);
                        sb.append("=");
                        sb.append(params.get(key));
                        sb.append("&");
                    }
                    // Drops the trailing '&' left by the loop.
                    sb.deleteCharAt(sb.length() - 1);
                }
            }
            if (fragment != null) {
                sb.append(fragment);
            }
            return sb.toString();

        }
        return baseUrl;
    }

    /**
     * Joins the entries as k1=v1&k2=v2 with values form-encoded and keys as they are, in the map's
     * iteration order, then converts the text with Tools.getBytes; a null map gives an empty
     * array.
     */
    @NonNull
    public static byte[] encodeParams(Map<String, String> params) {
        if (params == null) {
            return new byte[0];
        }
        StringBuilder encodedParams = new StringBuilder();
        String split = "";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            encodedParams.append(split);
            encodedParams.append(entry.getKey());
            encodedParams.append('=');
            encodedParams.append(urlEncode(entry.getValue()));
            split = "&";
        }
        return Tools.getBytes(encodedParams.toString());
    }

    @Nullable
    public static String urlDecode(@Nullable String str) {

        // Null and empty strings come back as they are. '+' is decoded to a space. A malformed
        // escape such as "%zz" leaves the string as it is.
        if (!Tools.isEmpty(str)) {
            try {
                str = URLDecoder.decode(str, "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
            }
        }
        return str;
    }

}
