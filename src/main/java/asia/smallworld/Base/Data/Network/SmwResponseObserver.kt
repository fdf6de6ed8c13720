package asia.smallworld.Base.Data.Network

import asia.smallworld.Base.Data.Model.SmwErrorResponse
import asia.smallworld.Managers.UserSessionManager

import com.example.kotlinpractice.Base.Navigator
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException

import retrofit2.HttpException

/**
 * Response handling class for all invoking all SERVER Responses and errors
 *
 * @param <T> Datatype of Server response Object
 */
abstract class SmwResponseObserver<T> : Observer<T> {
    /**
     * The disposable is not kept, so this observer cannot cancel the request itself.
     */
    override fun onSubscribe(disposable: Disposable) {}
    override fun onNext(response: T) {
        onResponse(response)
    }

    /**
     * Each known failure becomes an SmwErrorResponse with a fixed message. Any other error reaches
     * onServerError with its own message, or the connection message for an I/O failure.
     */
    override fun onError(error: Throwable) {
        error.printStackTrace()
        if (error is ConnectException) {
            val smwErrorResponse = SmwErrorResponse()
            smwErrorResponse.message = TAG_CONNECTION_LOST
            onServerError(smwErrorResponse)
            return
        }
        if (error is SocketTimeoutException) {
            val smwErrorResponse = SmwErrorResponse()
            smwErrorResponse.message = TAG_SERVER_TIME_OUT
            onServerError(smwErrorResponse)
            return
        }
        if (error is JsonSyntaxException) {
            val smwErrorResponse = SmwErrorResponse()
            smwErrorResponse.message = TAG_RESPONSE_CHANGED
            onServerError(smwErrorResponse)
            return
        }
        if (error is HttpException) {
            val gson = Gson()
            val responseBody = error.response().errorBody()
            // An error body that is empty or not JSON in the SmwErrorResponse shape, such as a
            // gateway's HTML page, is reported as a changed response.
            val smwErrorResponse = try {
                gson.fromJson(responseBody?.string(), SmwErrorResponse::class.java)
            } catch (e: JsonSyntaxException) {
                null
            } ?: SmwErrorResponse().apply { message = TAG_RESPONSE_CHANGED }
            // A 401 outside the login screen means the session has expired
            if (error.code() == 401) {
                // On the login screen a 401 reaches the caller as a normal error. Elsewhere the
                // user is logged out and onServerError is not called.
                if (Navigator.navigate().isLoginActivity()) {
                    onServerError(smwErrorResponse)
                } else {
                    UserSessionManager.logoutUser()
                }
                return
            }
            onServerError(smwErrorResponse)
            return
        }
        val smwErrorResponse = SmwErrorResponse()
        smwErrorResponse.message = if (error is IOException) TAG_CONNECTION_LOST else error.message ?: error.toString()
        onServerError(smwErrorResponse)
    }

    override fun onComplete() {}

    abstract fun onResponse(response: T)
    abstract fun onServerError(smwError: SmwErrorResponse)

    companion object {
        val TAG_DELETED = "Deleted"

        // Client-side messages set in SmwErrorResponse.message when no server body exists.
        var TAG_CONNECTION_LOST = "Connection lost"
        var TAG_RESPONSE_CHANGED = "Response has been changed"
        var TAG_SERVER_TIME_OUT = "Server timeout"
    }
}
