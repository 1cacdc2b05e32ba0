// Stand-in for ANRequest of Fast Android Networking (com.amitshekhar.android:android-networking, no
// registry serves it): a multipart POST sent with OkHttp 3; a 2xx JSON answer is parsed with Gson into
// the asked class. Both outcomes reach the listener on the main thread; a non-2xx answer becomes an
// ANError whose message holds the status code and the body.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .writeTimeout(2, TimeUnit.MINUTES)
            .readTimeout(2, TimeUnit.MINUTES)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    public <T> void getAsObject(Class<T> objectClass, ParsedRequestListener<T> listener) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> listener.onError(new ANError(String.valueOf(e.getMessage()), e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    MAIN.post(() -> listener.onError(new ANError(String.valueOf(e.getMessage()), e)));
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    // A failed status reaches onError with its code and body only in the message,
                    // while the library's ANError carries them as its error code and error body.
                    ANError error = new ANError("HTTP " + response.code() + (body.isEmpty() ? "" : ": " + body));
                    MAIN.post(() -> listener.onError(error));
                    return;
                }
                T parsed;
                try {
                    parsed = new Gson().fromJson(body, objectClass);
                } catch (RuntimeException e) {
                    MAIN.post(() -> listener.onError(new ANError("parseError: " + e.getMessage(), e)));
                    return;
                }
                MAIN.post(() -> listener.onResponse(parsed));
            }
        });
    }

    public static class MultiPartBuilder {
        private final String url;
        private final Request.Builder request = new Request.Builder();
        private final List<MultipartBody.Part> parts = new ArrayList<>();

        public MultiPartBuilder(String url) {
            this.url = url;
        }

        /**
         * The priority is dropped here, while the library's executor uses it to order waiting
         * requests.
         */
        public MultiPartBuilder setPriority(Priority priority) {
            return this;
        }

        /** A header with no value is not sent. */
        public MultiPartBuilder addHeaders(String key, String value) {
            if (value != null) {
                request.addHeader(key, value);
            }
            return this;
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            parts.add(MultipartBody.Part.createFormData(key, value));
            return this;
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            RequestBody body = RequestBody.create(
                    MediaType.parse(type != null ? type : "application/octet-stream"), file);
            parts.add(MultipartBody.Part.createFormData(key, file.getName(), body));
            return this;
        }

        public ANRequest build() {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (MultipartBody.Part part : parts) {
                body.addPart(part);
            }
            return new ANRequest(request.url(url).post(body.build()).build());
        }
    }
}
