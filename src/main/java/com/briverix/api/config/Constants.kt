/*
 * Prefix used in the shared-preferences key for stored user data.
 */
package com.briverix.api.config

val USER_DATE = "user_data"
