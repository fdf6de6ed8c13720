// Stand-in for the Facebook SDK: the access token a login hands back.
package com.facebook

class AccessToken(val token: String)
