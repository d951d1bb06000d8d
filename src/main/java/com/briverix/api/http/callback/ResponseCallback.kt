/*
 * Parses response text into HttpResponse with fastjson, and turns IO failures into an HttpResponse
 * carrying a readable message that is passed to onResponse, so callers handle success and failure
 * on one path.
 */
package com.briverix.api.http.callback

import com.alibaba.fastjson.JSON
import com.briverix.api.http.bean.HttpResponse
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Response
import yuki.http.callback.HttpCallback

open class ResponseCallback : HttpCallback<HttpResponse>(){

    final override fun parse(str: String, response: Response): HttpResponse {
        return JSON.parseObject(str, HttpResponse::class.java)
    }

    override fun onFailure(e: IOException) {
        val response = HttpResponse()  //生成一个空的响应给下面的业务层去做最后的处理
        when (e) {
            is UnknownHostException -> response.message = "请检查网络连接"
            is SocketTimeoutException -> response.message = "连接超时，请稍后重试"
        }
        // Checked after the when, so it overrides any message set there; other exception types
        // leave the message unset.
        if (e.message == "Not Found") {
            response.message = "404 Not Found"
        }
        onResponse(response)
    }
}
