/*
 * Stand-in for the Yuki library, which no package registry serves.
 */
package yuki.http.progress;

/** Hears how much of a request body has been written. */
public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength);
}
