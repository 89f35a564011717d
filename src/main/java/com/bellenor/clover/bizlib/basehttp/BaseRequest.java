/*
 * Builds an HTTP request from the path, method, parameters and files that a subclass sets, and
 * sends it through the HTTP client. The reply is turned into the response type named by the
 * subclass's type argument. send adds the app's default parameters to the same map and then calls
 * sendWithoutDefaultParams. The completion callback parses the reply on the client's thread and
 * then posts it to the main thread. There the global response interceptor sees each non-null
 * response before the observer does. The fields are read only when the request is sent, so the
 * setters must run first.
 */
package com.bellenor.clover.bizlib.basehttp;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bellenor.clover.bizlib.config.AppConfig;
import com.bellenor.clover.bizlib.config.HostConfig;
import com.zenlenix.http.HttpClientAgent;
import com.zenlenix.http.HttpFile;
import com.zenlenix.http.HttpRequestAgent;
import com.zenlenix.http.HttpRequestObserver;
import com.zenlenix.http.HttpResponseAgent;
import com.zenlenix.json.JsonAgent;
import com.zenlenix.utils.Tools;

import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 网络请求基类：子类设置路径和参数后 send()，结果解析成 T 后在主线程交给 observer。
 * The system property "clover.server" (an origin such as http://127.0.0.1:8080), when set, takes
 * every request to that origin with the request's own path and query.
 */
public abstract class BaseRequest<T extends BaseResponse> {

    public static final String SERVER_PROPERTY = "clover.server";

    /**
     * Shared by all requests so that every answer is delivered on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String url;
    private boolean secure;
    private String method = "POST";
    /**
     * Not final: setParams replaces it with a copy, so later addParam calls and the default
     * parameters go into that copy and not into the caller's map.
     */
    private HashMap<String, String> params = new HashMap<>();
    private final HashMap<String, HttpFile> fileParams = new HashMap<>();
    private BaseRequestObserver observer;

    /**
     * An absolute URL, or a path on the app server.
     */
    protected void setPath(String path) {
        // A relative path is joined after a slash, so "user/login" becomes scheme + api host +
        // "/user/login".
        url = path.startsWith("http://") || path.startsWith("https://")
                ? path : HostConfig.getScheme() + HostConfig.getApiHost() + "/" + path;
    }

    protected void setSecure(boolean secure) {
        this.secure = secure;
    }

    protected void setMethod(String method) {
        this.method = method;
    }

    protected void addParam(String key, String value) {
        params.put(key, value);
    }

    protected void setParams(Map<String, String> params) {
        this.params = new HashMap<>(params);
    }

    protected void addFileParam(String key, HttpFile file) {
        fileParams.put(key, file);
    }

    public void setObserver(BaseRequestObserver observer) {
        this.observer = observer;
    }

    /**
     * Sends with the app's platform, channel, version and product added to the parameters.
     */
    protected void send() {
        AppConfig config = AppConfig.getInstance();
        // These four keys overwrite any parameter of the same name that the subclass set.
        params.put("platform", String.valueOf(config.getPlatform()));
        params.put("channel", config.getChannel());
        params.put("version", config.getVersionName());
        params.put("product", config.getProductName());
        sendWithoutDefaultParams();
    }

    protected void sendWithoutDefaultParams() {
        HttpRequestAgent.Builder builder = new HttpRequestAgent.Builder();
        // target is applied at send time, so the override property is read again for each request.
        builder.setUrl(target(url));
        builder.setParams(params);
        builder.setFileParams(fileParams);
        HashMap<String, String> headers = new HashMap<>();
        String userAgent = AppConfig.getInstance().getUserAgent();
        if (Tools.notEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }
        builder.setHeaders(headers);
        builder.setMethod(method);
        builder.setSecure(secure);
        builder.setObserver(new HttpRequestObserver() {
            @Override
            public void onRequestCompleted(HttpResponseAgent.Builder response) {
                deliver(parse(response));
            }
        });
        // A new client is built for each request.
        new HttpClientAgent.Builder().build().request(builder);
    }

    static String target(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // If the property is null or empty, the URL is used unchanged.
        if (Tools.isEmpty(server)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        return server + uri.getEncodedPath() + (query == null ? "" : "?" + query);
    }

    private T parse(HttpResponseAgent.Builder response) {
        InputStream in = response.getInputStream();
        if (in == null) {
            return null;
        }
        try {
            // A non-2xx status gives null, the same as a network or parse failure; the finally
            // block still closes the stream.
            if (response.getCode() < 200 || response.getCode() >= 300) {
                return null;
            }
            for (Map.Entry<String, String> header : response.getHeaders().entrySet()) {
                // Any Content-Encoding header whose value is gzip, in any letter case, wraps the
                // stream, and closing the gzip stream also closes the stream it wraps.
                if ("Content-Encoding".equalsIgnoreCase(header.getKey()) && "gzip".equalsIgnoreCase(header.getValue())) {
                    in = new GZIPInputStream(in);
                }
            }
            return JsonAgent.deserialize(in, responseType());
        } catch (Exception e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                // nothing to do
            }
        }
    }

    private Type responseType() {
        Type type = getClass().getGenericSuperclass();
        // Takes the first type argument of the immediate superclass: extending
        // BaseRequest<DataResponse> gives DataResponse. If that superclass is not parameterized,
        // the parse falls back to BaseResponse.
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : BaseResponse.class;
    }

    private void deliver(final T response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ResponseInterceptor interceptor = Interceptor.get().getResponseInterceptor();
                // A null response skips the interceptor and goes straight to the observer; if the
                // interceptor returns false, the observer is not called.
                if (response != null && interceptor != null && !interceptor.process(response)) {
                    return;
                }
                // observer is read when the runnable runs, so calling setObserver(null) before
                // delivery drops the answer.
                if (observer != null) {
                    observer.onRequestCompleted(response);
                }
            }
        });
    }
}
