/*
 * Stand-in for the Yuki library, which no package registry serves.
 */
package yuki.http.callback;

import java.io.IOException;
import okhttp3.Response;

/** Receives the outcome of YukiHttp.enqueue: a parsed 2xx body, or the failure. */
public abstract class HttpCallback<T> {

    public abstract T parse(String body, Response response);

    public void onResponse(T result) {
    }

    public void onFailure(IOException e) {
    }
}
