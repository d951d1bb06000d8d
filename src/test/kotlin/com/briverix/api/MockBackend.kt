/*
 * A JUnit rule around MockWebServer: before starts it with a dispatcher that answers every request
 * with the current response, and after shuts it down. Tests reassign response during a test to
 * cause failures. expect sends a request, then takes the oldest recorded request and checks its
 * path and JSON body.
 */
package com.briverix.api

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.briverix.api.http.bean.HttpResponse
import com.briverix.api.http.callback.ResponseCallback
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.rules.ExternalResource

/**
 * MockWebServer standing for the back end: it gives every request [response] and keeps what it
 * received.
 */
class MockBackend : ExternalResource() {
    val server = MockWebServer()
    /**
     * Read again on each dispatch, so a new value applies from the next request on.
     */
    var response: MockResponse = MockResponse().setBody(OK)

    /** The server's address, to go in debug_domain_name and domain_name. */
    val url: String get() = server.url("/").toString().removeSuffix("/")

    override fun before() {
        server.dispatcher = object : Dispatcher() {
            // The request is ignored; there is no routing by path.
            override fun dispatch(request: RecordedRequest) = response
        }
        server.start()
    }

    override fun after() = server.shutdown()

    /**
     * Waits up to 15 seconds; if nothing arrived, !! fails the test.
     */
    fun take(): RecordedRequest = server.takeRequest(15, TimeUnit.SECONDS)!!

    /**
     * Sends with [send], then checks that the back end got [path] and, in its JSON body, each
     * pair's value; a null value means the key is absent. Returns that body.
     */
    fun expect(path: String, send: () -> String?, vararg pairs: Pair<String, Any?>): JSONObject {
        // send must return exactly OK, so expect works only while response is the default.
        assertEquals(OK, send())
        val request = take()
        assertEquals(path, request.path)
        // Parses the body as JSON, so multipart uploads are read through take instead.
        val body = JSON.parseObject(request.body.readUtf8())
        for ((key, value) in pairs) {
            // A key sent as an empty string counts as present, so only real absence satisfies a
            // null value.
            if (value == null) assertFalse(key, body.containsKey(key)) else assertEquals(key, value, body[key])
        }
        return body
    }

    companion object {
        /**
         * object is itself a JSON string, so a parsed answer's object is the inner text.
         */
        const val OK = """{"success":true,"code":"200","message":"ok","object":"{\"id\":\"1\"}"}"""
    }
}

/** Sends with [sync] and waits for the HttpResponse that reaches onResponse. */
fun answerOf(sync: (ResponseCallback) -> Unit): HttpResponse {
    // A one-slot queue carries the answer out of the callback to the waiting test.
    val answer = ArrayBlockingQueue<HttpResponse>(1)
    sync(object : ResponseCallback() {
        override fun onResponse(response: HttpResponse) {
            answer.add(response)
        }
    })
    // Waits up to 20 seconds; if onResponse never ran, !! fails the test.
    return answer.poll(20, TimeUnit.SECONDS)!!
}
