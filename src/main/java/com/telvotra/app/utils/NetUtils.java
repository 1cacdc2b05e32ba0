package com.telvotra.app.utils;

import com.github.torindev.lgi_android.Lgi;

import java.io.File;
import java.net.URL;

public class NetUtils {

    public static void downloadFile(File file, String url) throws Exception {
        try {
            // Uses 10-second connect and read timeouts. Any failure is logged, the partial file
            // deleted and the error rethrown to the caller.
            org.apache.commons.io.FileUtils.copyURLToFile(new URL(url), file, 10000, 10000);
        } catch(Throwable err) {
            Lgi.err(err);
            file.delete();
            throw err;
        }
    }
}
