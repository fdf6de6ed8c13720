// A small replacement for the app's REST back end, which can't be had here. It serves every call of
// the app's API interface from memory, plus an S3-style store for uploaded pictures.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.net.InetSocketAddress
import java.net.URLConnection
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Serves the API at the root of http://<host>:<port>/ and pictures under /storage/<name>.
 * Port 0 picks a free port; [port] tells which one. The seed data is the class-path resource
 * backend/data.json.
 */
class ApiServer(port: Int) {

    /** One matched call: path parameters, query, JSON body and the caller's user id, if any. */
    private class Call(val params: List<String>, val query: Map<String, String>, val body: JsonObject, val me: String?) {
        val user: String get() = me!!
    }

    private class Route(val method: String, pattern: String, val auth: Boolean, val handler: (Call) -> JsonObject) {
        private val parts = pattern.split("/")

        fun match(segments: List<String>): List<String>? {
            if (segments.size != parts.size) return null
            val params = ArrayList<String>()
            for (i in parts.indices) {
                if (parts[i].startsWith("{")) params.add(segments[i]) else if (parts[i] != segments[i]) return null
            }
            return params
        }
    }

    private val gson = Gson()
    private val backend = Backend(loadData())
    private val server: HttpServer = HttpServer.create(InetSocketAddress(port), 0)
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    val port: Int = server.address.port

    private val routes = ArrayList<Route>()

    init {
        val b = backend
        // These calls carry no Authorization header.
        open("POST", "user/register") { b.register(it.body) }
        open("POST", "user/login") { b.login(it.body) }
        open("POST", "user/login/facebook") { b.facebookLogin(it.body) }
        open("GET", "user/login/{email}") { b.emailExists(it.params[0]) }
        open("POST", "user/reset/password") { b.resetPassword(it.body) }
        open("GET", "user/reset/{email}") { b.requestPasswordReset(it.params[0]) }
        open("GET", "notification") { b.notifications(it.me) }
        open("GET", "search") { b.search(it.me, it.query) }

        auth("GET", "user/profile/{userId}") { b.profile(it.user, it.params[0]) }
        auth("PUT", "user/profile/{id}") { b.updateProfile(it.user, it.params[0], it.body) }
        auth("GET", "home") { b.home(it.user) }
        auth("GET", "user/feed") { b.feed(it.user, it.query) }
        auth("POST", "user/like") { b.like(it.user, it.body) }
        auth("DELETE", "user/dislike/{type}/{id}") { b.dislike(it.user, it.params[1]) }
        auth("POST", "user/comment") { b.comment(it.user, it.body) }
        auth("DELETE", "user/comment/{post_type}/{comment_id}") { b.deleteComment(it.user, it.params[1]) }

        auth("GET", "jobs") { b.jobs(it.user, it.query) }
        auth("GET", "job/{job_id}") { b.job(it.user, it.params[0]) }
        auth("POST", "user/job/apply") { b.applyJob(it.user, it.body) }
        auth("GET", "events") { b.events(it.user, it.query) }
        auth("GET", "event/{event_id}") { b.event(it.user, it.params[0]) }
        auth("POST", "user/event/apply") { b.applyEvent(it.user, it.body) }
        auth("GET", "companies") { b.companies(it.user, it.query) }
        auth("GET", "company/jobs/{company_id}") { b.company(it.user, it.params[0]) }

        auth("POST", "follow") { b.follow(it.user, it.body) }
        auth("DELETE", "unfollow/{follower_id}/{follower_type}/{following_id}/{following_type}") {
            b.unfollow(it.user, it.params[0], it.params[1], it.params[2], it.params[3])
        }
        auth("GET", "followers/user/{user_id}") { b.followers(it.user, it.params[0]) }
        auth("GET", "following/user/{user_id}") { b.following(it.user, it.params[0]) }
        auth("GET", "user/suggestion") { b.suggestions(it.user, it.query) }

        auth("POST", "user/bookmark") { b.bookmark(it.user, it.body) }
        auth("DELETE", "user/bookmark/{id}") { b.deleteBookmark(it.user, it.params[0]) }
        auth("GET", "user/bookmark/{user_id}") { b.bookmarks(it.user, it.params[0], it.query) }

        auth("POST", "user/block") { b.block(it.user, it.body) }
        auth("GET", "user/block") { b.blocked(it.user) }
        auth("DELETE", "user/unblock/{user_id}") { b.unblock(it.user, it.params[0]) }
        auth("POST", "user/report") { b.report(it.user, it.body) }

        auth("POST", "user/photo") { b.addPhoto(it.user, it.body) }
        auth("GET", "user/photos/{userId}") { b.photos(it.user, it.params[0], it.query) }
        auth("DELETE", "user/photo/{photo_id}") { b.deletePhoto(it.user, it.params[0]) }
        auth("POST", "user/blog") { b.addBlog(it.user, it.body) }
        auth("PUT", "user/blog/{blog_id}") { b.updateBlog(it.user, it.params[0], it.body) }
        auth("GET", "user/blog/{blog_id}") { b.blog(it.user, it.params[0]) }
        auth("DELETE", "user/blog/{blog_id}") { b.deleteBlog(it.user, it.params[0]) }
        auth("GET", "user/blogs/{userId}") { b.blogs(it.user, it.params[0], it.query) }

        auth("POST", "user/resume") { b.createResume(it.user, it.body) }
        auth("PUT", "user/resume/{resume_id}") { b.updateResume(it.user, it.params[0], it.body) }
        auth("DELETE", "user/resume/{resume_id}") { b.deleteResume(it.user, it.params[0]) }
        auth("GET", "user/resumes/{userId}") { b.resumes(it.user, it.params[0], it.query) }
        auth("POST", "user/resume/{kind}") { b.createSection(it.user, it.params[0], it.body) }
        auth("PUT", "user/resume/{kind}/{id}") { b.updateSection(it.user, it.params[0], it.params[1], it.body) }
        auth("DELETE", "user/resume/{kind}/{id}") { b.deleteSection(it.user, it.params[0], it.params[1]) }

        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        server.executor = executor
    }

    fun start() = server.start()

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    private fun open(method: String, pattern: String, handler: (Call) -> JsonObject) {
        routes.add(Route(method, pattern, false, handler))
    }

    private fun auth(method: String, pattern: String, handler: (Call) -> JsonObject) {
        routes.add(Route(method, pattern, true, handler))
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val rawPath = exchange.requestURI.rawPath.trim('/')
            val segments = if (rawPath.isEmpty()) emptyList() else rawPath.split("/").map { decodePathSegment(it) }
            if (segments.firstOrNull() == "storage" && segments.size > 1) {
                handleStorage(exchange, segments.drop(1).joinToString("/"))
                return
            }
            val method = exchange.requestMethod.uppercase()
            val candidates = routes.mapNotNull { route -> route.match(segments)?.let { route to it } }
            if (candidates.isEmpty()) fail(404, "No such path: /$rawPath")
            val (route, params) = candidates.firstOrNull { it.first.method == method } ?: fail(405, "$method is not allowed here")
            val me = synchronized(backend) { backend.userForToken(exchange.requestHeaders.getFirst("Authorization")) }
            if (route.auth && me == null) fail(401, "Unauthorized")
            val call = Call(params, parseQuery(exchange.requestURI.rawQuery), readBody(exchange), me)
            val answer = synchronized(backend) { route.handler(call) }
            sendJson(exchange, 200, answer)
        } catch (error: ApiError) {
            sendJson(exchange, error.status, jsonOf("message" to error.message, "statusCode" to error.status))
        } catch (error: Exception) {
            sendJson(exchange, 500, jsonOf("message" to error.toString(), "statusCode" to 500))
        }
    }

    /** PUT stores the raw bytes under the name, as S3 does; GET gives them back. */
    private fun handleStorage(exchange: HttpExchange, name: String) {
        // Only PUT and GET are served here. S3 also answers HEAD and deletes an object on DELETE;
        // both get 405 in this stub.
        when (exchange.requestMethod.uppercase()) {
            "PUT" -> {
                val bytes = exchange.requestBody.readBytes()
                val contentType = exchange.requestHeaders.getFirst("Content-Type")
                    ?: URLConnection.guessContentTypeFromName(name)
                    ?: "application/octet-stream"
                // S3 answers a successful PUT with an empty body, while this stub answers with a
                // JSON message.
                sendJson(exchange, 200, synchronized(backend) { backend.putFile(name, contentType, bytes) })
            }
            "GET" -> {
                // A missing name gives a JSON error here, where S3 answers with an XML error
                // document.
                val file = synchronized(backend) { backend.file(name) } ?: fail(404, "No stored file $name")
                exchange.responseHeaders.set("Content-Type", file.contentType)
                exchange.sendResponseHeaders(200, if (file.bytes.isEmpty()) -1 else file.bytes.size.toLong())
                exchange.responseBody.write(file.bytes)
            }
            else -> fail(405, "${exchange.requestMethod} is not allowed here")
        }
    }

    private fun readBody(exchange: HttpExchange): JsonObject {
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        if (text.isBlank()) return JsonObject()
        val element = try {
            JsonParser.parseString(text)
        } catch (error: JsonSyntaxException) {
            fail(400, "The body is not valid JSON")
        }
        if (!element.isJsonObject) fail(400, "The body must be a JSON object")
        return element.asJsonObject
    }

    private fun sendJson(exchange: HttpExchange, status: Int, body: JsonObject) {
        val bytes = gson.toJson(body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun parseQuery(rawQuery: String?): Map<String, String> {
        if (rawQuery.isNullOrEmpty()) return emptyMap()
        return rawQuery.split("&").filter { it.isNotEmpty() }.associate { pair ->
            val key = pair.substringBefore("=")
            val value = if (pair.contains("=")) pair.substringAfter("=") else ""
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
    }

    /** Percent-decodes one path segment; unlike a query, a "+" in a path stays a "+". */
    private fun decodePathSegment(segment: String): String = try {
        URLDecoder.decode(segment.replace("+", "%2B"), "UTF-8")
    } catch (error: IllegalArgumentException) {
        fail(400, "Bad percent-encoding in $segment")
    }

    private fun loadData(): JsonObject {
        val stream = ApiServer::class.java.getResourceAsStream("/backend/data.json")
            ?: throw IllegalStateException("backend/data.json is not on the class path")
        return stream.reader(Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
    }
}

/** Runs the server on the port given as the first argument (8080 by default) until it is killed. */
fun main(args: Array<String>) {
    val server = ApiServer(args.firstOrNull()?.toInt() ?: 8080)
    server.start()
    println("Serving on http://localhost:${server.port}/")
    Thread.currentThread().join()
}
