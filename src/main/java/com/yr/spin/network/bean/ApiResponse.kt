package com.yr.spin.network.bean

/**
 * The backend's reply: a result code, a message (on login, the token) and the data.
 */
class ApiResponse<T>(val code: Int, val msg: String, val data: T)
