package com.gartebex.data.network

/** An error answer of the taxi service's server, with its code. */
class HiveApiException(val code: Int, message: String) : Exception(message)
