/*
 * Pairs a file to upload with the media type used for its multipart part; the one-argument
 * constructor uses application/octet-stream. HttpClientAgent reads both fields when it builds a
 * file part.
 */
package com.zenlenix.http;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Keep
public class HttpFile {
    /**
     * Marker annotation with no members, kept only in source and dropped at compile time.
     */
    @Keep
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
    public @interface CustomHttpFileType {
    }
    public static final String OCTET_STREAM = "application/octet-stream";

    @NonNull
    public final File file;

    @NonNull
    public final String fileType;

    public HttpFile(@NonNull final File file) {
        this.file = file;
        this.fileType = OCTET_STREAM;
    }

    public HttpFile(@NonNull final File file, @NonNull final String fileType) {
        this.file = file;
        this.fileType = fileType;
    }
}
