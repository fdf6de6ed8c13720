// Stand-in for the Facebook SDK: the error type of its calls.
package com.facebook

open class FacebookException(message: String?) : RuntimeException(message)
