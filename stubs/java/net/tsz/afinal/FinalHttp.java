/* Stand-in for afinal's FinalHttp (HTTP helper, outside code not served by a registry): a small working downloader on OkHttp. Only the members this project calls. */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FinalHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public FinalHttp() {
    }

    /**
     * Fetches url on a worker thread and writes the body to target (creating its folders,
     * replacing any earlier file). The callback then gets onSuccess(file) or onFailure(...) on
     * the main thread; a failed download leaves no partial file.
     */
    public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
        // Unlike afinal, whose download hands back an HttpHandler that can stop the transfer, this
        // stub returns nothing and starts a new thread for each call, so a started download cannot
        // be cancelled and always runs until it succeeds or fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = target == null ? null : new File(target);
                try {
                    if (file == null) {
                        throw new IOException("no target file");
                    }
                    Request request = new Request.Builder().url(url).build();
                    Response response = CLIENT.newCall(request).execute();
                    try {
                        if (!response.isSuccessful()) {
                            final int code = response.code();
                            final String message = "HTTP " + code + " " + response.message();
                            deliverFailure(callBack, new IOException(message), code, message);
                            return;
                        }
                        writeBody(response.body(), file);
                    } finally {
                        response.close();
                    }
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onSuccess(file);
                            }
                        }
                    });
                } catch (Throwable t) {
                    if (file != null) {
                        file.delete();
                    }
                    String message = t.getMessage() != null ? t.getMessage() : t.toString();
                    deliverFailure(callBack, t, 0, message);
                }
            }
        }, "FinalHttp-download").start();
    }

    private static void writeBody(ResponseBody body, File file) throws IOException {
        if (body == null) {
            throw new IOException("empty response");
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    private static void deliverFailure(final AjaxCallBack<File> callBack, final Throwable t,
                                       final int errorNo, final String message) {
        deliver(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailure(t, errorNo, message);
                }
            }
        });
    }

    private static void deliver(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
