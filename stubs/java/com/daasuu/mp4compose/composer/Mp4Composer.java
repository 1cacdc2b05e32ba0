// Stand-in for Mp4Composer of com.github.MasayukiSuda:Mp4Composer-android (no registry serves it). The
// real one re-encodes the clip with the device's MediaCodec, which cannot run here; this one copies the
// source file to the destination on a background thread, reporting the copied share as progress and
// then completion (or the failure) to the listener. The trim range (start and end in milliseconds) is
// kept but not applied: the copy is the whole clip.
package com.daasuu.mp4compose.composer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Mp4Composer {

    public interface Listener {
        /** Progress from 0 to 1. */
        void onProgress(double progress);

        void onCompleted();

        void onCanceled();

        void onFailed(Exception exception);
    }

    private final String srcPath;
    private final String destPath;
    private long trimStartMs;
    private long trimEndMs = -1;
    private Listener listener;

    public Mp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public Mp4Composer trim(long trimStartMs, long trimEndMs) {
        this.trimStartMs = trimStartMs;
        this.trimEndMs = trimEndMs;
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Mp4Composer start() {
        new Thread(this::compose, "Mp4Composer").start();
        return this;
    }

    private void compose() {
        File src = new File(srcPath);
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destPath)) {
            if (trimEndMs >= 0 && trimEndMs <= trimStartMs) {
                throw new IllegalArgumentException("Trim end " + trimEndMs + " ms is not after start "
                        + trimStartMs + " ms");
            }
            long total = Math.max(1, src.length());
            long copied = 0;
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                copied += n;
                if (listener != null) {
                    listener.onProgress(Math.min(1.0, copied / (double) total));
                }
            }
        } catch (Exception e) {
            new File(destPath).delete();
            if (listener != null) {
                listener.onFailed(e);
            }
            return;
        }
        if (listener != null) {
            listener.onCompleted();
        }
    }
}
