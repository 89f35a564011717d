/*
 * Captures a view into a bitmap and queues it on CaptureQueue as an ImageCaptureTask. It also
 * uploads a PNG file as a multipart form carrying the app key, OS, version and, optionally, the
 * parent page. The static uploading flag is raised only while the blocking upload call runs, and
 * captureAndQueue refuses new captures while it is set. Once the call returns without an
 * IOException, whatever its HTTP status, the page name is recorded through Sprite.
 */
package com.netease.caipiao.dcsdk.circle.request;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.netease.caipiao.dcsdk.CaptureQueue;
import com.netease.caipiao.dcsdk.Sprite;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ImageUploader {
    private String pageName;
    private String parentPage;
    private File imageFile;
    private static OkHttpClient httpClient;
    private static volatile boolean uploading = false;

    public static boolean captureAndQueue(String pageName,String parentPage,View view){
        // Returns false without capturing while an upload is running; true only means a task was
        // submitted, not that it was uploaded.
        if(uploading){
            return false;
        }else{
            Bitmap bitmap = CaptureQueue.getInstance().captureView(view);
            CaptureQueue.getInstance().submit(new ImageCaptureTask(pageName,bitmap,parentPage));
            return true;
        }
    }

    ImageUploader(String page,String parentPage,File file){
        this.pageName = page;
        this.parentPage = parentPage;
        imageFile = file;
    }

    public void upload(){
        // A missing file or an empty page name ends the call before any client or request is
        // built.
        if(imageFile == null || TextUtils.isEmpty(pageName)){
            return;
        }
        if(httpClient == null){
            httpClient = new OkHttpClient();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("app", Sprite.getInstance().getAppKey())
                .addFormDataPart("os", "android")
                .addFormDataPart("version",Sprite.getInstance().getVersion())
                .addFormDataPart("file", imageFile.getName(),
                        RequestBody.create(MediaType.parse("image/png"),imageFile));
        // parentPage is sent only when it is not empty.
        if(!TextUtils.isEmpty(parentPage)){
            builder.addFormDataPart("parentPage",parentPage);
        }
        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .url("http://stats.example/img/upload")
                .post(body)
                .build();
        Response response = null;
        try{
            uploading = true;
            // execute() blocks the calling thread until the response arrives or the call fails.
            response = httpClient.newCall(request).execute();
            Sprite.getInstance().addPageName(pageName);
        }catch (IOException e){
        }finally {
            // Cleared in finally so a failed call still lets captureAndQueue accept work; the
            // response body is closed to release the connection.
            uploading = false;
            if(response != null && response.body() != null){
                response.body().close();
            }
        }
    }
}
