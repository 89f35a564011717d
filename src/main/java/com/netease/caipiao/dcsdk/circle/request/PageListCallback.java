/*
 * Handles the asynchronous page-list reply. It parses the body as JSON into PagesGetResponse and,
 * only when the result code is "100", stores the page list in Sprite and turns page config back
 * on. Failures, empty bodies and other codes leave page config off, as fetchPageList set it.
 */
package com.netease.caipiao.dcsdk.circle.request;

import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.circle.request.response.PagesGetResponse;
import com.netease.caipiao.dcsdk.utils.JsonSerializer;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class PageListCallback implements Callback{
    final PageListFetcher fetcher;

    PageListCallback(PageListFetcher fetcher){
        this.fetcher = fetcher;
    }
    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if(response == null || response.body() == null){
            return;
        }
        PagesGetResponse pages = JsonSerializer.getInstance().deserialize(response.body().string(), PagesGetResponse.class);
        if(pages != null && "100".equals(pages.getResultCode())){
            Sprite.getInstance().setPageNames(pages.getDataList());
            Sprite.getInstance().setEnablePageConfig(true);
        }
    }
}
