/*
 * Requests the page list for the current app key with an asynchronous GET, sending appkey and
 * filter as query parameters; PageListCallback handles the reply. fetchPageList turns page config
 * off first, so it stays off until a reply with result code "100" turns it on again. The HTTP
 * client is created on first use and shared by all fetchers.
 */
package com.netease.caipiao.dcsdk.circle.request;

import com.netease.caipiao.dcsdk.Sprite;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

//GET /view/page/list
public class PageListFetcher {
    private String appKey;
    private boolean filter = false;
    private static OkHttpClient httpClient;

    private String query;

    private PageListFetcher(String key,boolean filter){
        appKey = key;
        this.filter = filter;

        // Example: key "abc" with filter true gives "?appkey=abc&filter=true".
        query = String.format("?%s=%s&%s=%s",
                "appkey", appKey,"filter",String.valueOf(filter));
    }

    public static void fetchPageList(boolean filter){
        Sprite.getInstance().setEnablePageConfig(false);
        new PageListFetcher(Sprite.getInstance().getAppKey(),filter).enqueueRequest();
    }


    public void enqueueRequest(){
        if (httpClient == null){
            httpClient = new OkHttpClient();
        }
        Request request = new Request.Builder()
                .url("http://stats.example/view/page/list"+query)
                .get()
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new PageListCallback(this));
    }
}
