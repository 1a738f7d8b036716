/*
 * Sends a byte array to object storage with one synchronous HTTP PUT and reports the object's
 * address on success.
 */
package com.gl365.android.merchant.manager;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传到对象存储（阿里云OSS）：把字节以 objectKey 存进 bucket，返回对象的地址。
 * 同步执行，须在工作线程调用。
 */
public class PutObjectManger {
    private static final String ENDPOINT = "oss-cn-hangzhou.aliyuncs.com";
    private static final OkHttpClient client = new OkHttpClient();

    private final String bucket;
    private final String objectKey;
    private final byte[] data;

    public PutObjectManger(String bucket, String objectKey, byte[] data) {
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.data = data;
    }

    /**
     * @return 对象的URL；没有数据或上传失败时返回null
     */
    public String putObjectFromLocalFile() {
        if (data == null) {
            return null;
        }
        // The bucket name becomes a subdomain of the endpoint, followed by a slash and the key,
        // which is not escaped.
        String url = "https://" + bucket + "." + ENDPOINT + "/" + objectKey;
        // A null media type sends the bytes without a Content-Type; an empty array is still
        // uploaded.
        Request request = new Request.Builder().url(url).put(RequestBody.create(null, data)).build();
        try {
            Response response = client.newCall(request).execute();
            // isSuccessful reads only the status code, which stays available after close.
            response.close();
            return response.isSuccessful() ? url : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
