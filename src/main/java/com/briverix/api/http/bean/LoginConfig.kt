/*
 * Carries a logged-in user's id and token.
 */
package com.briverix.api.http.bean

data class LoginConfig (
    var userId: String,
    var userToken: String
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore these three fields.
     */
    var hxId:String? = null
    var ryId:String? = null
    var ryToken:String? = null
}
