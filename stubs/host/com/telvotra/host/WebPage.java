package com.telvotra.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The phone's web view under Robolectric (which loads no pages): fetches the page a WebView was asked to
 * load and hands each redirect the server answers to the view's WebViewClient, as a page load would
 * (shouldOverrideUrlLoading), until the client takes the URL or the activity finishes.
 */
public final class WebPage {
    private WebPage() {
    }

    public static void load(Activity activity, WebView view) {
        OkHttpClient client = new OkHttpClient.Builder().followRedirects(false).build();
        String url = shadowOf(view).getLastLoadedUrl();
        for (int hops = 0; hops < 10 && !activity.isFinishing(); hops++) {
            String location;
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                location = response.header("Location");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            if (location == null) return;
            url = HttpUrl.get(url).resolve(location).toString();
            if (shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url)) return;
        }
    }
}
