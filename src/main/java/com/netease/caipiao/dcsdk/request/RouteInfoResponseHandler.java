/*
 * Handles the route-info reply. A transport failure, a non-success HTTP status, an unparsable
 * body, a result code other than 100 or a missing data list each report false. Otherwise it
 * empties CustomDataDispatcher and refills it from the data list, where each entry is Base64 text
 * decrypted with SecurityUtil.des3Decrypt into a JSON DataDescription. It then reports true.
 */
package com.netease.caipiao.dcsdk.request;

import android.text.TextUtils;

import com.netease.caipiao.dcsdk.customdata.CustomDataDispatcher;
import com.netease.caipiao.dcsdk.customdata.type.DataDescription;
import com.netease.caipiao.dcsdk.log.Logger;
import com.netease.caipiao.dcsdk.request.type.KVCGetData;
import com.netease.caipiao.dcsdk.utils.JsonSerializer;
import com.netease.caipiao.dcsdk.utils.SecurityUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class RouteInfoResponseHandler implements Callback {
    final RouteInfoRequest request;
    final RouteInfoRequest.RouteInfoCallback callback;

    RouteInfoResponseHandler(RouteInfoRequest request, RouteInfoRequest.RouteInfoCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onResult(false);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response == null || response.body() == null || !response.isSuccessful()) {
            callback.onResult(false);
            return;
        }

        final String resultJson = response.body().string();
        KVCGetData resultData = JsonSerializer.getInstance().deserialize(resultJson, KVCGetData.class);
        if (resultData == null || resultData.getResultCode() != 100 || resultData.getDataList() == null) {
            callback.onResult(false);
            return;
        }
        List<String> secreKeyList = resultData.getDataList();

        // The dispatcher is cleared only after the reply has passed every check, so a failed
        // request leaves the previous descriptions in place. Entries that fail to decode are
        // skipped rather than ending the loop.
        CustomDataDispatcher.INSTANCE.clear();
        for (String secreKey : secreKeyList) {
            // Quote characters are stripped first, so an entry made only of quotes becomes empty
            // and is skipped.
            secreKey = secreKey.replace("\"", "");
            if (TextUtils.isEmpty(secreKey)) {
                continue;
            }
            byte[] secretBuffer;
            try {
                secretBuffer = SecurityUtil.base64Decode(secreKey);
            } catch (Exception e) {
                continue;
            }
            String plainJson = SecurityUtil.des3Decrypt(secretBuffer, "KVC_DES3_KEY_PLACEHOLDER", "UTF-8");

            Logger.debug("kvc", "KVC get plainJson=%s", plainJson);

            if (!TextUtils.isEmpty(plainJson)) {
                DataDescription dd = JsonSerializer.getInstance().deserialize(plainJson, DataDescription.class);
                CustomDataDispatcher.INSTANCE.add(dd);
            }
        }
        // True is reported even when some or all entries were skipped.
        callback.onResult(true);
    }
}
