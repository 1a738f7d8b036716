package com.gl365.android.merchant.util;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * JSON POSTs with OkHttp. The MyNetCall callbacks run on OkHttp's worker thread, not the UI
 * thread.
 */
public class NetUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static NetUtils instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private NetUtils() {
    }

    public static synchronized NetUtils getInstance() {
        if (instance == null) {
            instance = new NetUtils();
        }
        return instance;
    }

    /**
     * Request headers: the app's version code, the platform and, when there is one, the login
     * token.
     */
    public static Map<String, String> setPostHead(Context context, String token) {
        Map<String, String> head = new HashMap<>();
        head.put("versionCode", SystemUtil.getVersionCode(context));
        head.put("deviceType", "android");
        if (token != null) {
            head.put("token", token);
        }
        return head;
    }

    /**
     * Posts json to url. Any answer of the server, whatever its HTTP status, goes to success;
     * no answer goes to failed.
     */
    public void postDataAsynToNet(String url, Map<String, String> headers, String json, final MyNetCall myNetCall) {
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, json));
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                myNetCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                myNetCall.success(call, response);
            }
        });
    }

    public interface MyNetCall {
        void success(Call call, Response response) throws IOException;

        void failed(Call call, IOException e);
    }
}
