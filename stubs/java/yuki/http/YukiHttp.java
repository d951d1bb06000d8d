/*
 * Stand-in for the Yuki library, which no package registry serves: builds and sends requests on
 * one OkHttp client.
 */
package yuki.http;

import com.google.gson.Gson;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import yuki.http.callback.HttpCallback;
import yuki.http.progress.ProgressRequestListener;

public final class YukiHttp {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");

    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, String> tags = new ConcurrentHashMap<>();

    /** A POST to url whose body is params as JSON; null values are left out. */
    public Request getJsonRequest(String url, String tag, Map<String, ?> params) {
        String json = params == null ? "{}" : new Gson().toJson(params);
        return request(url, tag, RequestBody.create(JSON, json));
    }

    /** A multipart POST: each File a file part under its key, other values form fields. */
    public Request getUploadRequest(String url, String tag, Map<String, ?> params, ProgressRequestListener listener) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof File) {
                File file = (File) value;
                body.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(OCTET_STREAM, file));
            } else if (value != null) {
                body.addFormDataPart(entry.getKey(), String.valueOf(value));
            }
        }
        return request(url, tag, new ProgressRequestBody(body.build(), listener));
    }

    private Request request(String url, String tag, RequestBody body) {
        tags.put(url, tag);
        return new Request.Builder().url(url).tag(tag).post(body).build();
    }

    /** The tag that the request to url was made with. */
    public String getTag(String url) {
        return tags.get(url);
    }

    /**
     * Sends in the background. A 2xx body is parsed and handed to onResponse; an IOException, or a
     * non-2xx answer as an IOException carrying the reason phrase, goes to onFailure.
     */
    public <T> void enqueue(Request request, final HttpCallback<T> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    body = bodyOf(response);
                } catch (IOException e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onResponse(callback.parse(body, response));
            }
        });
    }

    /** Sends now and returns the body, or null when it fails. */
    public String execute(Request request) {
        try {
            return bodyOf(client.newCall(request).execute());
        } catch (IOException e) {
            return null;
        }
    }

    private static String bodyOf(Response response) throws IOException {
        try (Response closing = response) {
            if (!closing.isSuccessful()) {
                throw new IOException(closing.message());
            }
            return closing.body().string();
        }
    }

    /** Tells the listener how many bytes of the wrapped body have been written. */
    private static final class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final ProgressRequestListener listener;

        ProgressRequestBody(RequestBody body, ProgressRequestListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long contentLength = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    listener.onRequestProgress(written, contentLength);
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
