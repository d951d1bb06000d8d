/*
 * Each user type carries the key that forms part of the storage key.
 */
package com.briverix.api

enum class UserType(val key: String) {
    USER("user"), DOCTOR("doctor")
}
