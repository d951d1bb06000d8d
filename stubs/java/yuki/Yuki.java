/*
 * Stand-in for the Yuki library, which no package registry serves: only the members this project
 * calls, doing the real work through OkHttp and android.util.Log.
 */
package yuki;

import android.util.Log;
import yuki.http.YukiHttp;

public final class Yuki {

    private static final YukiHttp http = new YukiHttp();

    public static final Logger logger = new Logger();

    /** The same http object and logger, reached as Yuki.Ext.http and Yuki.Ext.logger. */
    public static final Extension Ext = new Extension();

    private Yuki() {
    }

    public static YukiHttp getHttp() {
        return http;
    }

    public static Logger getLogger() {
        return logger;
    }

    public static final class Extension {
        private Extension() {
        }

        public YukiHttp getHttp() {
            return http;
        }

        public Logger getLogger() {
            return logger;
        }
    }

    /** Writes to android.util.Log at error level. */
    public static final class Logger {
        private static final String TAG = "Yuki";

        private Logger() {
        }

        public void e(String message) {
            Log.e(TAG, message);
        }

        public void e(Throwable throwable) {
            Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
        }
    }
}
