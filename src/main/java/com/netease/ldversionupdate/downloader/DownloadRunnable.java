/*
 * Performs one download for a task on the calling thread: a GET whose body is streamed into the
 * task's path, which is emptied first. Events go through EventDispatcher: pending from the
 * constructor, progress from onProgress, then complete, error or cancel. A 302 response is
 * followed by calling startDownload again on its Location, reusing the same fields; other codes
 * besides 200 are errors.
 */
package com.netease.ldversionupdate.downloader;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载任务
 */
public class DownloadRunnable implements Runnable {

    /**
     * Both in milliseconds: 100 seconds to connect and 500 seconds between reads; a timeout
     * surfaces as an error event.
     */
    private static final int CONNECT_TIME_OUT = 100 * 1000;
    private static final int READ_TIME_OUT = 5 * 100 * 1000;
    private static final int BUFFER_SIZE = 1024 * 1000;  //单次读取缓冲区的大小[1000k]

    private DownloadTask task;
    private String url;
    private String path;
    private int maxNotifyNums = Constants.DEFAULT_CALLBACK_PROGRESS_TIMES;
    /**
     * Bytes that must arrive between progress events, set per response; -1 turns progress off.
     */
    private long maxNotifyBytes;
    private long lastNotifiedSoFar = -1;

    public DownloadRunnable(DownloadTask task) {
        this.task = task;
        this.url = task.getUrl();
        this.path = task.getPath();
        // Pending is dispatched as soon as the runnable exists, before run() is called.
        EventDispatcher.getInstance().dispatchMessage(new PendingEvent(task.getId()));
    }


    @Override
    public void run() {

        startDownload(url);
    }

    /**
     * 执行下载操作
     * @param tempUrl url地址
     */
    private void startDownload(String tempUrl) {
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        RandomAccessFile outputStream = null;
        long sumBytes = 0;
        try {
            URL url = new URL(tempUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(CONNECT_TIME_OUT);
            httpURLConnection.setReadTimeout(READ_TIME_OUT);
            httpURLConnection.setRequestMethod("GET");
            // getResponseCode sends the request and waits for the status line.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 文件总长度
                final long total = httpURLConnection.getContentLength();
                // 获取文件输出流
                outputStream = getRandomAccessFile(false);
                inputStream = httpURLConnection.getInputStream();
                int len = 0;
                byte[] buff = new byte[BUFFER_SIZE];
                // Without a content length (-1) progress is not reported, rather than on every read.
                maxNotifyBytes = maxNotifyNums <= 0 || total <= 0 ? -1 : total / maxNotifyNums;
                while ((len = inputStream.read(buff)) != -1) {
                    outputStream.write(buff, 0, len);
                    sumBytes += len;
                    onProgress(sumBytes, total);
                    // Cancel is checked after each chunk is written, so the file keeps the bytes
                    // read so far and neither complete nor error follows.
                    if (task.isCancel()) {
                        EventDispatcher.getInstance().dispatchMessage(new CancelEvent(task.getId()));
                        return;
                    }

                }
                // An unknown length (-1) counts a download read to its end as complete.
                if (sumBytes == total || total < 0) {
                    EventDispatcher.getInstance().dispatchMessage(new CompleteEvent(task.getId()));
                } else {
                    // For example, a stream that ends after 4,000,000 bytes of a declared
                    // 5,000,000.
                    EventDispatcher.getInstance().dispatchMessage(new ErrorEvent(task.getId(),
                            new RuntimeException(String.format("sofar[%d] not equal total[%d]", sumBytes, total))));
                }


            } else if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                String location = httpURLConnection.getHeaderField("Location");
                if (location != null) {
                    // The outer connection and streams stay open until this nested download
                    // returns, one level deeper per redirect.
                    startDownload(location);
                }
            } else {
                EventDispatcher.getInstance().dispatchMessage(new ErrorEvent(task.getId(),
                        new RuntimeException(String.format("response code error: %d", httpURLConnection.getResponseCode()))));
            }
        } catch (final Throwable e) {
            // Throwable covers bad paths from getRandomAccessFile, I/O failures and timeouts, each
            // reported as an error event.
            EventDispatcher.getInstance().dispatchMessage(new ErrorEvent(task.getId(), e));
        } finally {
            // Runs after any event is dispatched, the early return on cancel included.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 目标文件
     *
     * @return RandomAccessFile
     * @throws IOException
     */
    private RandomAccessFile getRandomAccessFile(final boolean append) throws IOException {
        // Rejects an empty path or a directory and creates the file if missing; createNewFile
        // makes no parent directories, so they must exist.
        if (TextUtils.isEmpty(path)) {
            throw new RuntimeException(String.format("found invalid internal destination path, empty"));
        }
        File target = new File(path);
        if (target.exists() && target.isDirectory()) {
            throw new RuntimeException(String.format("found invalid internal destination path[%s], & path " +
                    "is directory[%B]", path, target.isDirectory()));
        }

        if (!target.exists()) {
            boolean newFileCreated = target.createNewFile();
            if (!newFileCreated) {
                throw new IOException(String.format("create new file error  %s", target.getAbsolutePath()));
            }
        }

        RandomAccessFile file = new RandomAccessFile(target, "rw");
        // A new download starts from an empty file, so no bytes of a larger old file remain.
        if (!append) {
            file.setLength(0);
        }
        return file;

    }

    /**
     * 下载回调
     *
     * @param sofarBytes 已完成下载数量
     * @param totalBytes 总量
     */
    private void onProgress(final long sofarBytes, final long totalBytes) {
        // With total 5,000,000 and 50 notifications the step is 100,000: a first read of 65,536 is
        // skipped, one ending at 131,072 is reported, and the next needs 231,072. A total under 50
        // gives a step of 0, so every read is reported.
        if (maxNotifyBytes < 0 || sofarBytes - lastNotifiedSoFar < maxNotifyBytes) {
            return;
        }

        lastNotifiedSoFar = sofarBytes;

        EventDispatcher.getInstance().dispatchMessage(new ProgressEvent(task.getId(), sofarBytes, totalBytes));
    }
}
