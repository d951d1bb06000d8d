package com.briverix.api.http.bean

import com.alibaba.fastjson.JSON
import yuki.Yuki

class HttpResponse {
    var success: Boolean = false
    var `object`: String = ""
    var message: String = "\u8bf7\u6c42\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
    var code: String = "400"
    var statusCode: String = "400"
    var remark: String = ""
    var time: String = ""
    var addition: String = ""

    val isSuccess: Boolean
        get() = "200" == code || "200" == statusCode

    private inline fun <reified T : Any> getModel(): T {
        return try {
            if (`object`.isNotEmpty() && "[]" != `object`) {
                JSON.parseObject(`object`, T::class.java)
            } else {
                T::class.java.newInstance()
            }
        } catch (e: Exception) {
            Yuki.Ext.getLogger().e(e)
            T::class.java.newInstance()
        }
    }

    private inline fun <reified T> getList(): List<T> {
        return try {
            if (`object`.isEmpty()) {
                ArrayList()
            } else {
                JSON.parseArray(`object`, T::class.java)
            }
        } catch (e: Exception) {
            Yuki.Ext.getLogger().e(e)
            ArrayList()
        }
    }

    override fun toString(): String {
        return "HttpResponse(success=$success, `object`='$`object`', message='$message', code='$code', remark='$remark', addition='$addition', time='$time')"
    }
}
