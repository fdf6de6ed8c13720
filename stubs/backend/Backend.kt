// Part of the replacement for the app's REST back end, which can't be had here: the state and the
// answers of every call. Callers hold the lock (synchronized on this object) around each call.
package backend

import com.google.gson.JsonObject

import java.security.SecureRandom
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64

/**
 * Users, posts and everything else the app writes live in memory. Companies, jobs, events,
 * banners, notifications and the first stored images come from the data file given here.
 */
class Backend(data: JsonObject) {

    private class UserRecord(
        val id: String,
        var email: String,
        var password: String?,
        var firstName: String,
        var lastName: String,
        val provider: String,
        val acceptTerms: Boolean,
        val profile: JsonObject,
        var deviceToken: String = "",
        var deviceOS: Int = 0
    )

    /** A photo or a blog; both are posts of the feed. */
    private class Post(
        val id: String,
        val type: String,
        val userId: String,
        var imageUrl: String,
        var name: String,
        var description: String,
        val createdAt: String
    )

    private class LikeRecord(val id: String, val by: String, val to: String, val type: String, val createdAt: String)

    private class CommentRecord(val id: String, val by: String, val to: String, val type: String, val text: String, val createdAt: String)

    private class FollowRecord(val id: String, val followerId: String, val followingId: String, val followingType: String, val createdAt: String)

    private class BookmarkRecord(val id: String, val userId: String, val jobId: String, val createdAt: String)

    private class Application(val userId: String, val targetId: String, val status: String, val createdAt: String)

    private class Report(val by: String, val to: String, val createdAt: String)

    /** The scalar fields of a resume and its sections, keyed by their JSON key in Resume. */
    private class ResumeRecord(val id: String, val userId: String, val fields: JsonObject) {
        val sections = SECTIONS.values.associate { it.key to ArrayList<JsonObject>() }
    }

    /** A resume section: the path word, the key in Resume and the body keys by type. */
    private class Section(
        val key: String,
        val strings: List<String>,
        val booleans: List<String> = emptyList(),
        val lists: List<String> = emptyList()
    )

    class StoredFile(val contentType: String, val bytes: ByteArray)

    private val random = SecureRandom()
    private var idCounter = 0L

    private val companies = LinkedHashMap<String, JsonObject>()
    private val jobs = LinkedHashMap<String, JsonObject>()
    private val events = LinkedHashMap<String, JsonObject>()
    private val banners: JsonObject
    private val notifications: List<JsonObject>

    private val users = LinkedHashMap<String, UserRecord>()
    private val tokens = HashMap<String, String>()
    private val facebookUsers = HashMap<String, String>()
    private val resetCodes = HashMap<String, String>()
    private val resumes = LinkedHashMap<String, ResumeRecord>()
    private val posts = LinkedHashMap<String, Post>()
    private val likes = ArrayList<LikeRecord>()
    private val comments = ArrayList<CommentRecord>()
    private val follows = ArrayList<FollowRecord>()
    private val bookmarks = ArrayList<BookmarkRecord>()
    private val blocks = HashMap<String, LinkedHashSet<String>>()
    private val reports = ArrayList<Report>()
    private val jobApplications = ArrayList<Application>()
    private val eventApplications = ArrayList<Application>()
    private val files = HashMap<String, StoredFile>()

    init {
        data.objects("companies").forEach { companies[it.str("_id")] = it }
        data.objects("jobs").forEach {
            require(companies.containsKey(it.str("company"))) { "job ${it.str("_id")} names an unknown company" }
            jobs[it.str("_id")] = it
        }
        data.objects("events").forEach {
            require(companies.containsKey(it.str("created_by"))) { "event ${it.str("_id")} names an unknown company" }
            events[it.str("_id")] = it
        }
        banners = data.getAsJsonObject("banners") ?: jsonOf("recommended" to emptyList<String>(), "jobs" to emptyList<String>())
        notifications = data.objects("notifications")
        data.getAsJsonObject("storage")?.entrySet()?.forEach { (name, file) ->
            val entry = file.asJsonObject
            files[name] = StoredFile(entry.str("content_type"), Base64.getDecoder().decode(entry.str("base64")))
        }
    }

    // ---------------------------------------------------------------- accounts

    /** The user id of an Authorization value ("Bearer X" or a bare X), or null. */
    fun userForToken(authorization: String?): String? {
        val token = authorization?.trim()?.removePrefix("Bearer ")?.removePrefix("bearer ")?.trim()
        if (token.isNullOrEmpty()) return null
        return tokens[token]
    }

    fun register(body: JsonObject): JsonObject {
        val email = body.requireString("email")
        val password = body.optString("password").orEmpty()
        if (password.isEmpty()) fail(400, "password is required")
        val confirm = body.optString("confirm_password")
        if (confirm != null && confirm != password) fail(400, "Passwords do not match")
        if (findByEmail(email) != null) fail(409, "$email is already registered")
        val user = createUser(
            email, password,
            body.optString("first_name").orEmpty().trim(), body.optString("last_name").orEmpty().trim(),
            "email", body.optBoolean("accept_terms_of_service") ?: false
        )
        return ok(session(user))
    }

    fun login(body: JsonObject): JsonObject {
        val user = findByEmail(body.optString("email").orEmpty())
        val password = body.optString("password").orEmpty()
        if (user == null || user.password == null || user.password != password) fail(401, "Invalid email or password")
        return ok(session(user))
    }

    fun emailExists(email: String): JsonObject = ok(jsonOf("email" to (findByEmail(email) != null)))

    fun facebookLogin(body: JsonObject): JsonObject {
        val token = (body.optString("access_token") ?: body.optString("accessToken") ?: body.optString("token")).orEmpty().trim()
        if (token.isEmpty()) fail(400, "access_token is required")
        val known = facebookUsers[token]?.let { users[it] }
        if (known != null) return ok(session(known))
        // The token cannot be checked against Facebook here, so it stands for the account itself.
        val user = createUser("facebook-${hex(token.hashCode().toLong() and 0xffffffffL, 8)}@users.invalid", null, "Facebook", "User", "facebook", true)
        facebookUsers[token] = user.id
        return ok(session(user))
    }

    fun requestPasswordReset(email: String): JsonObject {
        val user = findByEmail(email) ?: fail(404, "No account uses $email")
        resetCodes.values.removeIf { it == user.id }
        var code: String
        do {
            code = String.format("%06d", random.nextInt(1_000_000))
        } while (resetCodes.containsKey(code))
        resetCodes[code] = user.id
        // No mail can be sent from here, so the code is part of the answer.
        return message("A reset code was sent to ${user.email}: $code")
    }

    fun resetPassword(body: JsonObject): JsonObject {
        val code = body.optString("code").orEmpty().trim()
        val userId = resetCodes[code] ?: fail(400, "Invalid reset code")
        val password = body.optString("new_password").orEmpty()
        if (password.isEmpty()) fail(400, "new_password is required")
        val confirm = body.optString("confirm_password")
        if (confirm != null && confirm != password) fail(400, "Passwords do not match")
        user(userId).password = password
        resetCodes.remove(code)
        return message("Your password has been changed")
    }

    private fun createUser(email: String, password: String?, firstName: String, lastName: String, provider: String, acceptTerms: Boolean): UserRecord {
        val id = newId()
        val now = now()
        val profile = jsonOf(
            "_id" to newId(), "userID" to id, "user_image" to "", "about_self" to "", "birthday" to "",
            "gender" to "", "nationality" to "", "residence" to "", "phone" to "", "website" to "",
            "lang" to "", "location" to "", "position" to "", "industry" to "", "employment_status" to "",
            "relationship_status" to "", "experience" to 0, "salary" to 0, "salary_currency" to "",
            "is_profile_public" to true, "mobile_verified" to false, "notify_position" to false, "notify_posts" to false,
            "preference" to jsonOf("industry" to "", "location" to "", "position" to "", "salary" to 0),
            "profile_update_time" to now, "created_at" to now, "__v" to 0
        )
        val user = UserRecord(id, email.trim(), password, firstName, lastName, provider, acceptTerms, profile)
        users[id] = user
        return user
    }

    /** The login answer: the user with a new access token. */
    private fun session(user: UserRecord): JsonObject {
        var token: String
        do {
            token = randomHex(32)
        } while (tokens.containsKey(token))
        tokens[token] = user.id
        return jsonOf(
            "_id" to user.id, "access_token" to token, "email" to user.email,
            "first_name" to user.firstName, "last_name" to user.lastName, "full_name" to fullName(user),
            "position" to user.profile.str("position"), "user_image" to user.profile.str("user_image"),
            "accept_terms_of_service" to user.acceptTerms, "provider" to user.provider,
            "profile" to profileJson(user), "blogs" to postsOf(user.id, "blog").map { blogJson(it) },
            "resume" to resumesOf(user.id).map { resumeJson(it) }
        )
    }

    // ---------------------------------------------------------------- profiles

    fun profile(me: String, userId: String): JsonObject {
        val user = users[userId] ?: fail(404, "User not found")
        return ok(profileData(user, me))
    }

    /** Merges the keys present; id is a profile _id or a user _id. */
    fun updateProfile(me: String, id: String, body: JsonObject): JsonObject {
        val user = users[id] ?: users.values.firstOrNull { it.profile.str("_id") == id } ?: fail(404, "Profile not found")
        if (user.id != me) fail(403, "You can only edit your own profile")
        body.optString("email")?.trim()?.let { email ->
            if (email.isEmpty()) fail(400, "email is required")
            val other = findByEmail(email)
            if (other != null && other.id != user.id) fail(409, "$email is already registered")
            user.email = email
        }
        body.optString("first_name")?.let { user.firstName = it.trim() }
        body.optString("last_name")?.let { user.lastName = it.trim() }
        body.optString("deviceToken")?.let { user.deviceToken = it }
        body.optInt("deviceOS")?.let { user.deviceOS = it }
        val profile = user.profile
        for (key in PROFILE_STRINGS) body.optString(key)?.let { profile.addProperty(key, it) }
        body.optString("relationshipStatus")?.let { profile.addProperty("relationship_status", it) }
        for (key in PROFILE_INTS) body.optInt(key)?.let { profile.addProperty(key, it) }
        for (key in PROFILE_BOOLEANS) body.optBoolean(key)?.let { profile.addProperty(key, it) }
        body.get("preference")?.let { value ->
            if (!value.isJsonObject) fail(400, "preference must be an object")
            val sent = value.asJsonObject
            val stored = profile.getAsJsonObject("preference")
            for (key in listOf("industry", "location", "position")) sent.optString(key)?.let { stored.addProperty(key, it) }
            sent.optInt("salary")?.let { stored.addProperty("salary", it) }
        }
        profile.addProperty("profile_update_time", now())
        return ok(profileData(user, me))
    }

    private fun profileData(user: UserRecord, me: String?): JsonObject = jsonOf(
        "_id" to user.id, "first_name" to user.firstName, "last_name" to user.lastName,
        "full_name" to fullName(user), "email" to user.email,
        "is_following" to isFollowing(me, user.id, "user"), "accept_terms_of_service" to user.acceptTerms,
        "profile" to profileJson(user),
        "photos" to postsOf(user.id, "photo").map { photoJson(it) },
        "blogs" to postsOf(user.id, "blog").map { blogJson(it) },
        "resume" to resumesOf(user.id).map { resumeJson(it) }
    )

    private fun profileJson(user: UserRecord): JsonObject {
        val result = user.profile.deepCopy()
        result.addProperty("followers", follows.count { it.followingType == "user" && it.followingId == user.id })
        result.addProperty("following", follows.count { it.followerId == user.id })
        return result
    }

    // ---------------------------------------------------------------- home, jobs, events, companies

    fun home(me: String): JsonObject = ok(jsonOf(
        "companies" to companies.values.map { companyJson(it, me, withJobs = true) },
        "jobs" to jobs.values.map { jobJson(it, me) },
        "events" to events.values.map { eventJson(it, me) },
        "banners" to banners
    ))

    fun jobs(me: String, query: Map<String, String>): JsonObject = ok(page(jobs.values.toList(), query).map { jobJson(it, me) })

    fun job(me: String, id: String): JsonObject = ok(jobJson(jobs[id] ?: fail(404, "Job not found"), me, detail = true))

    fun events(me: String, query: Map<String, String>): JsonObject = ok(page(events.values.toList(), query).map { eventJson(it, me) })

    fun event(me: String, id: String): JsonObject = ok(eventJson(events[id] ?: fail(404, "Event not found"), me, detail = true))

    /** With their open jobs: the company screen opened from a list item shows them without asking again. */
    fun companies(me: String, query: Map<String, String>): JsonObject = ok(page(companies.values.toList(), query).map { companyJson(it, me, withJobs = true) })

    fun company(me: String, id: String): JsonObject = ok(companyJson(companies[id] ?: fail(404, "Company not found"), me, withJobs = true))

    fun applyJob(me: String, body: JsonObject): JsonObject {
        val job = jobs[body.requireString("job")] ?: fail(404, "Job not found")
        val id = job.str("_id")
        if (jobApplications.any { it.userId == me && it.targetId == id }) fail(409, "You have already applied for this job")
        jobApplications.add(Application(me, id, body.optString("status").orEmpty(), now()))
        val company = companies.getValue(job.str("company"))
        return message("You have applied for ${job.str("title")} at ${company.str("name")}")
    }

    fun applyEvent(me: String, body: JsonObject): JsonObject {
        val event = events[body.requireString("event")] ?: fail(404, "Event not found")
        val id = event.str("_id")
        if (eventApplications.any { it.userId == me && it.targetId == id }) fail(409, "You have already joined this event")
        eventApplications.add(Application(me, id, body.optString("status").orEmpty(), now()))
        return message("You have joined ${event.str("title")}")
    }

    /** Notifications are global; each _id is the id of the job, company or event it is about. */
    fun notifications(me: String?): JsonObject = ok(notifications.map { notification ->
        val id = notification.str("_id")
        val companyId = when (notification.str("type")) {
            "job" -> jobs[id]?.str("company")
            "events" -> events[id]?.str("created_by")
            "company" -> id
            else -> null
        }
        val result = notification.deepCopy()
        companies[companyId]?.let { result.add("company", companyJson(it, me)) }
        result
    })

    /** q matches text; i, p, e and l filter where the field applies; "" means no filter. */
    fun search(me: String?, query: Map<String, String>): JsonObject {
        val text = query["q"].orEmpty().trim()
        val industry = query["i"].orEmpty().trim()
        val position = query["p"].orEmpty().trim()
        val experience = query["e"].orEmpty().filter { it.isDigit() }.toIntOrNull()
        val location = query["l"].orEmpty().trim()
        fun matches(value: String, wanted: String) = wanted.isEmpty() || value.trim().equals(wanted, ignoreCase = true)
        fun contains(wanted: String, vararg values: String) = wanted.isEmpty() || values.any { it.contains(wanted, ignoreCase = true) }
        val foundJobs = jobs.values.filter { job ->
            val company = companies.getValue(job.str("company"))
            contains(text, job.str("title"), job.str("description"), job.str("position"), job.str("industry"), job.str("location"), company.str("name")) &&
                matches(job.str("industry"), industry) && matches(job.str("position"), position) &&
                matches(job.str("location"), location) &&
                (experience == null || (job.get("experience")?.asInt ?: 0) <= experience)
        }
        val foundCompanies = companies.values.filter { company ->
            contains(text, company.str("name"), company.str("industry_type"), company.str("location"), company.str("vision")) &&
                matches(company.str("industry_type"), industry) && matches(company.str("location"), location)
        }
        val foundEvents = events.values.filter { event ->
            contains(text, event.str("title"), event.str("description"), event.str("address"), event.str("country")) &&
                contains(location, event.str("address"), event.str("country"))
        }
        return ok(jsonOf(
            "companies" to page(foundCompanies, query).map { companyJson(it, me) },
            "jobs" to page(foundJobs, query).map { jobJson(it, me) },
            "events" to page(foundEvents, query).map { eventJson(it, me) }
        ))
    }

    private fun jobJson(job: JsonObject, me: String?, detail: Boolean = false): JsonObject {
        val id = job.str("_id")
        val result = job.deepCopy()
        result.add("company", companyJson(companies.getValue(job.str("company")), me))
        result.addProperty("applied_count", jobApplications.count { it.targetId == id })
        result.addProperty("bookmarked_count", bookmarks.count { it.jobId == id })
        result.addProperty("is_bookmarked", me != null && bookmarks.any { it.userId == me && it.jobId == id })
        // List items leave related_jobs out: the app then loads the detail, which carries it.
        if (detail) {
            val related = jobs.values.filter {
                it.str("_id") != id && (it.str("company") == job.str("company") || it.str("industry") == job.str("industry"))
            }
            result.add("related_jobs", toJson(related.map { jobJson(it, me) }))
        }
        return result
    }

    private fun companyJson(company: JsonObject, me: String?, withJobs: Boolean = false): JsonObject {
        val id = company.str("_id")
        val result = company.deepCopy()
        result.addProperty("followers", follows.count { it.followingType == "company" && it.followingId == id })
        result.addProperty("following", follows.count { it.followerId == id })
        result.addProperty("jobs_count", jobs.values.count { it.str("company") == id })
        result.addProperty("is_following", isFollowing(me, id, "company"))
        if (withJobs) result.add("jobs", toJson(jobs.values.filter { it.str("company") == id }.map { jobJson(it, me) }))
        return result
    }

    private fun eventJson(event: JsonObject, me: String?, detail: Boolean = false): JsonObject {
        val id = event.str("_id")
        val company = companies.getValue(event.str("created_by"))
        val result = event.deepCopy()
        result.add("created_by", jsonOf(
            "_id" to company.str("_id"), "name" to company.str("name"), "icon" to company.str("icon"),
            "location" to company.str("location"), "address" to company.str("address"),
            "industry_type" to company.str("industry_type"), "members" to company.get("members"),
            "net_worth" to company.get("net_worth"), "coordinates" to company.get("coordinates"),
            "is_following" to isFollowing(me, company.str("_id"), "company")
        ))
        result.addProperty("applied_count", eventApplications.count { it.targetId == id })
        // As with jobs, only the detail carries related_events.
        if (detail) {
            val related = events.values.filter {
                it.str("_id") != id && (it.str("created_by") == event.str("created_by") || it.str("country") == event.str("country"))
            }
            result.add("related_events", toJson(related.map { eventJson(it, me) }))
            result.add("jobs", toJson(jobs.values.filter { it.str("company") == company.str("_id") }.map { jobJson(it, me) }))
        }
        return result
    }

    // ---------------------------------------------------------------- follows and suggestions

    fun follow(me: String, body: JsonObject): JsonObject {
        val type = body.requireString("following_type")
        val id = body.requireString("following_id")
        when (type) {
            "user" -> {
                if (!users.containsKey(id)) fail(404, "User not found")
                if (id == me) fail(400, "You cannot follow yourself")
            }
            "company" -> if (!companies.containsKey(id)) fail(404, "Company not found")
            else -> fail(400, "following_type must be user or company")
        }
        val relation = follows.firstOrNull { it.followerId == me && it.followingId == id && it.followingType == type }
            ?: FollowRecord(newId(), me, id, type, now()).also { follows.add(it) }
        return ok(jsonOf(
            "_id" to relation.id, "follower_id" to relation.followerId, "follower_type" to "user",
            "following_id" to relation.followingId, "following_type" to relation.followingType,
            "created_at" to relation.createdAt, "__v" to 0
        ))
    }

    fun unfollow(me: String, followerId: String, followerType: String, followingId: String, followingType: String): JsonObject {
        if (followerId != me || followerType != "user") fail(403, "You can only change whom you follow")
        follows.removeIf { it.followerId == me && it.followingId == followingId && it.followingType == followingType }
        return message(DELETED)
    }

    fun followers(me: String, userId: String): JsonObject {
        if (!users.containsKey(userId)) fail(404, "User not found")
        val list = follows.filter { it.followingType == "user" && it.followingId == userId }
            .mapNotNull { users[it.followerId] }
            .map { userItem(it, me) }
        return ok(list)
    }

    fun following(me: String, userId: String): JsonObject {
        if (!users.containsKey(userId)) fail(404, "User not found")
        val list = follows.filter { it.followerId == userId }.mapNotNull { relation ->
            when (relation.followingType) {
                "user" -> users[relation.followingId]?.let { userItem(it, me) }
                else -> companies[relation.followingId]?.let { companyJson(it, me).apply { addProperty("type", "company") } }
            }
        }
        return ok(list)
    }

    fun suggestions(me: String, query: Map<String, String>): JsonObject {
        val others = users.values.filter { it.id != me && !isBlockedEitherWay(me, it.id) }
        return ok(page(others, query).map { userData(it, me) })
    }

    // ---------------------------------------------------------------- bookmarks

    fun bookmark(me: String, body: JsonObject): JsonObject {
        val id = body.requireString("job")
        if (!jobs.containsKey(id)) fail(404, "Job not found")
        if (bookmarks.none { it.userId == me && it.jobId == id }) bookmarks.add(BookmarkRecord(newId(), me, id, now()))
        return message("Bookmarked")
    }

    /** id is a job _id (what the app sends) or a bookmark _id. */
    fun deleteBookmark(me: String, id: String): JsonObject {
        bookmarks.removeIf { it.userId == me && (it.jobId == id || it.id == id) }
        return message(DELETED)
    }

    fun bookmarks(me: String, userId: String, query: Map<String, String>): JsonObject {
        if (!users.containsKey(userId)) fail(404, "User not found")
        val list = bookmarks.filter { it.userId == userId }.reversed()
        return ok(page(list, query).map {
            jsonOf("_id" to it.id, "created_at" to it.createdAt, "userID" to it.userId, "job" to jobJson(jobs.getValue(it.jobId), me))
        })
    }

    // ---------------------------------------------------------------- blocks and reports

    fun block(me: String, body: JsonObject): JsonObject {
        val id = body.requireString("to")
        if (!users.containsKey(id)) fail(404, "User not found")
        if (id == me) fail(400, "You cannot block yourself")
        blocks.getOrPut(me) { LinkedHashSet() }.add(id)
        return message("User blocked")
    }

    fun blocked(me: String): JsonObject = ok(blocks[me].orEmpty().mapNotNull { users[it] }.map { userData(it, me) })

    fun unblock(me: String, userId: String): JsonObject {
        blocks[me]?.remove(userId)
        return message(DELETED)
    }

    fun report(me: String, body: JsonObject): JsonObject {
        val id = body.requireString("to")
        if (!users.containsKey(id)) fail(404, "User not found")
        if (id == me) fail(400, "You cannot report yourself")
        reports.add(Report(me, id, now()))
        return message("User reported")
    }

    // ---------------------------------------------------------------- photos, blogs, feed

    fun addPhoto(me: String, body: JsonObject): JsonObject {
        val url = body.requireString("image_url")
        val post = Post(newId(), "photo", me, url, "", "", now())
        posts[post.id] = post
        return message("Photo uploaded")
    }

    fun photos(me: String, userId: String, query: Map<String, String>): JsonObject {
        if (!users.containsKey(userId)) fail(404, "User not found")
        return ok(page(postsOf(userId, "photo"), query).map { photoJson(it) })
    }

    fun deletePhoto(me: String, id: String): JsonObject = deletePost(me, id, "photo")

    fun addBlog(me: String, body: JsonObject): JsonObject {
        val post = Post(newId(), "blog", me, body.optString("image_url").orEmpty(), body.requireString("name"), body.optString("description").orEmpty(), now())
        posts[post.id] = post
        return message("Blog posted")
    }

    fun updateBlog(me: String, id: String, body: JsonObject): JsonObject {
        val post = posts[id]?.takeIf { it.type == "blog" } ?: fail(404, "Blog not found")
        if (post.userId != me) fail(403, "You can only edit your own blog")
        body.optString("image_url")?.let { post.imageUrl = it }
        body.optString("name")?.let { if (it.isBlank()) fail(400, "name is required") else post.name = it.trim() }
        body.optString("description")?.let { post.description = it }
        return message("Blog updated")
    }

    fun blogs(me: String, userId: String, query: Map<String, String>): JsonObject {
        if (!users.containsKey(userId)) fail(404, "User not found")
        return ok(page(postsOf(userId, "blog"), query).map { blogJson(it) })
    }

    fun blog(me: String, id: String): JsonObject = ok(blogJson(posts[id]?.takeIf { it.type == "blog" } ?: fail(404, "Blog not found")))

    fun deleteBlog(me: String, id: String): JsonObject = deletePost(me, id, "blog")

    private fun deletePost(me: String, id: String, type: String): JsonObject {
        val post = posts[id]?.takeIf { it.type == type } ?: return message(DELETED)
        if (post.userId != me) fail(403, "You can only delete your own $type")
        posts.remove(id)
        likes.removeIf { it.to == id }
        comments.removeIf { it.to == id }
        return message(DELETED)
    }

    /** Photos and blogs of every user the caller has not blocked, newest first. */
    fun feed(me: String, query: Map<String, String>): JsonObject {
        val visible = posts.values.reversed().filter { !isBlockedEitherWay(me, it.userId) }
        return ok(page(visible, query).map { post ->
            val liked = likes.any { it.to == post.id && it.by == me }
            val likeCount = likes.count { it.to == post.id }
            val postComments = comments.filter { it.to == post.id }.map { comment ->
                jsonOf("_id" to comment.id, "comment" to comment.text, "created_at" to comment.createdAt, "__v" to 0, "by" to userBrief(user(comment.by)))
            }
            jsonOf(
                "_id" to post.id, "id" to post.id, "type" to post.type, "name" to post.name, "description" to post.description,
                "image_url" to post.imageUrl, "imageUrl" to post.imageUrl, "created_at" to post.createdAt, "createdAt" to post.createdAt,
                "is_liked" to liked, "isLiked" to liked,
                "total_likes" to likeCount, "totalLikes" to likeCount, "likes_count" to likeCount,
                "total_comments" to postComments.size, "totalComments" to postComments.size, "comments_count" to postComments.size,
                "comments" to postComments, "user" to userBrief(user(post.userId))
            )
        })
    }

    fun like(me: String, body: JsonObject): JsonObject {
        val post = posts[body.requireString("to")] ?: fail(404, "Post not found")
        val like = likes.firstOrNull { it.to == post.id && it.by == me }
            ?: LikeRecord(newId(), me, post.id, post.type, now()).also { likes.add(it) }
        return ok(jsonOf(
            "_id" to like.id, "by" to like.by, "to" to like.to, "type" to like.type, "created_at" to like.createdAt,
            "__v" to 0, "likes_count" to likes.count { it.to == post.id }
        ))
    }

    fun dislike(me: String, id: String): JsonObject {
        val post = posts[id] ?: fail(404, "Post not found")
        likes.removeIf { it.to == post.id && it.by == me }
        return jsonOf("data" to jsonOf("likes_count" to likes.count { it.to == post.id }, "message" to DELETED), "message" to DELETED, "statusCode" to 200)
    }

    fun comment(me: String, body: JsonObject): JsonObject {
        val text = body.requireString("comment")
        val post = posts[body.requireString("to")] ?: fail(404, "Post not found")
        val comment = CommentRecord(newId(), me, post.id, post.type, text, now())
        comments.add(comment)
        return ok(jsonOf(
            "_id" to comment.id, "by" to me, "comment" to comment.text, "created_at" to comment.createdAt,
            "to" to comment.to, "type" to comment.type, "__v" to 0
        ))
    }

    fun deleteComment(me: String, id: String): JsonObject {
        val comment = comments.firstOrNull { it.id == id } ?: return message(DELETED)
        if (comment.by != me) fail(403, "You can only delete your own comment")
        comments.remove(comment)
        return message(DELETED)
    }

    // ---------------------------------------------------------------- resumes

    fun createResume(me: String, body: JsonObject): JsonObject {
        val now = now()
        val fields = jsonOf("_id" to newId(), "userID" to me, "is_draft" to (body.optBoolean("is_draft") ?: true), "is_active" to true,
            "created_at" to now, "updated_at" to now)
        RESUME_STRINGS.forEach { fields.addProperty(it, "") }
        val resume = ResumeRecord(fields.str("_id"), me, fields)
        resumes[resume.id] = resume
        return ok(resumeJson(resume))
    }

    fun updateResume(me: String, id: String, body: JsonObject): JsonObject {
        val resume = ownResume(me, id)
        for (key in RESUME_STRINGS) body.optString(key)?.let { resume.fields.addProperty(key, it) }
        body.optString("aboutSelf")?.let { resume.fields.addProperty("about_self", it) }
        for (key in listOf("is_draft", "is_active")) body.optBoolean(key)?.let { resume.fields.addProperty(key, it) }
        resume.fields.addProperty("updated_at", now())
        return ok(resumeJson(resume))
    }

    fun resumes(me: String, userId: String, query: Map<String, String>): JsonObject {
        if (!users.containsKey(userId)) fail(404, "User not found")
        return ok(page(resumesOf(userId), query).map { resumeJson(it) })
    }

    fun deleteResume(me: String, id: String): JsonObject {
        val resume = resumes[id] ?: return message(DELETED)
        if (resume.userId != me) fail(403, "You can only delete your own resume")
        resumes.remove(id)
        return message(DELETED)
    }

    fun createSection(me: String, kind: String, body: JsonObject): JsonObject {
        val section = SECTIONS[kind] ?: fail(404, "Unknown resume section $kind")
        val resume = ownResume(me, body.requireString("resumeID"))
        val now = now()
        val item = jsonOf("_id" to newId(), "resumeID" to resume.id, "created_at" to now, "updated_at" to now)
        section.strings.forEach { item.addProperty(it, "") }
        section.booleans.forEach { item.addProperty(it, false) }
        section.lists.forEach { item.add(it, toJson(emptyList<Any>())) }
        mergeSection(section, item, body)
        resume.sections.getValue(section.key).add(item)
        resume.fields.addProperty("updated_at", now)
        return message("Created")
    }

    fun updateSection(me: String, kind: String, id: String, body: JsonObject): JsonObject {
        val section = SECTIONS[kind] ?: fail(404, "Unknown resume section $kind")
        val (resume, item) = findSectionItem(section, id) ?: fail(404, "Not found")
        if (resume.userId != me) fail(403, "You can only edit your own resume")
        mergeSection(section, item, body)
        val now = now()
        item.addProperty("updated_at", now)
        resume.fields.addProperty("updated_at", now)
        return message("Updated")
    }

    fun deleteSection(me: String, kind: String, id: String): JsonObject {
        val section = SECTIONS[kind] ?: fail(404, "Unknown resume section $kind")
        val (resume, item) = findSectionItem(section, id) ?: return message(DELETED)
        if (resume.userId != me) fail(403, "You can only edit your own resume")
        resume.sections.getValue(section.key).remove(item)
        resume.fields.addProperty("updated_at", now())
        return message(DELETED)
    }

    private fun mergeSection(section: Section, item: JsonObject, body: JsonObject) {
        for (key in section.strings) body.optString(key)?.let { item.addProperty(key, it) }
        for (key in section.booleans) body.optBoolean(key)?.let { item.addProperty(key, it) }
        for (key in section.lists) body.optObjects(key)?.let { entries ->
            val keys = LIST_ENTRY_KEYS.getValue(key)
            item.add(key, toJson(entries.map { entry ->
                val copy = JsonObject()
                keys.forEach { copy.addProperty(it, entry.optString(it).orEmpty()) }
                // Projects are edited one by one, so each gets an id of its own.
                if (key == "project") copy.addProperty("_id", entry.optString("_id")?.takeIf { it.isNotBlank() } ?: newId())
                copy
            }))
        }
    }

    private fun findSectionItem(section: Section, id: String): Pair<ResumeRecord, JsonObject>? {
        for (resume in resumes.values) {
            resume.sections.getValue(section.key).firstOrNull { it.str("_id") == id }?.let { return resume to it }
        }
        return null
    }

    private fun ownResume(me: String, id: String): ResumeRecord {
        val resume = resumes[id] ?: fail(404, "Resume not found")
        if (resume.userId != me) fail(403, "You can only edit your own resume")
        return resume
    }

    private fun resumesOf(userId: String): List<ResumeRecord> = resumes.values.filter { it.userId == userId }.reversed()

    private fun resumeJson(resume: ResumeRecord): JsonObject {
        val result = resume.fields.deepCopy()
        resume.sections.forEach { (key, items) -> result.add(key, toJson(items)) }
        return result
    }

    // ---------------------------------------------------------------- stored files

    fun putFile(name: String, contentType: String, bytes: ByteArray): JsonObject {
        files[name] = StoredFile(contentType, bytes)
        return message("Stored")
    }

    fun file(name: String): StoredFile? = files[name]

    // ---------------------------------------------------------------- shared pieces

    private fun user(id: String): UserRecord = users.getValue(id)

    private fun findByEmail(email: String): UserRecord? =
        users.values.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }

    private fun fullName(user: UserRecord) = listOf(user.firstName, user.lastName).filter { it.isNotBlank() }.joinToString(" ")

    private fun isFollowing(me: String?, id: String, type: String) =
        me != null && follows.any { it.followerId == me && it.followingId == id && it.followingType == type }

    private fun isBlockedEitherWay(me: String, other: String) =
        blocks[me]?.contains(other) == true || blocks[other]?.contains(me) == true

    private fun postsOf(userId: String, type: String): List<Post> =
        posts.values.filter { it.userId == userId && it.type == type }.reversed()

    private fun photoJson(post: Post) = jsonOf("_id" to post.id, "image_url" to post.imageUrl, "created_at" to post.createdAt, "__v" to 0)

    private fun blogJson(post: Post) = jsonOf(
        "_id" to post.id, "name" to post.name, "description" to post.description,
        "image_url" to post.imageUrl, "imageUrl" to post.imageUrl,
        "userID" to post.userId, "user_id" to post.userId, "userId" to post.userId, "created_at" to post.createdAt
    )

    private fun userBrief(user: UserRecord) = jsonOf(
        "_id" to user.id, "full_name" to fullName(user), "first_name" to user.firstName, "last_name" to user.lastName,
        "position" to user.profile.str("position"), "user_image" to user.profile.str("user_image")
    )

    private fun userData(user: UserRecord, me: String) = userBrief(user).apply { addProperty("is_following", isFollowing(me, user.id, "user")) }

    /** A user in a follower or following list. */
    private fun userItem(user: UserRecord, me: String) = userData(user, me).apply {
        addProperty("email", user.email)
        addProperty("type", "user")
    }

    /** limit 0 means no limit; page is 0-based and past the end gives an empty list. */
    private fun <T> page(items: List<T>, query: Map<String, String>): List<T> {
        val limit = (query["limit"]?.toIntOrNull() ?: 0).coerceAtLeast(0)
        val page = (query["page"]?.toIntOrNull() ?: 0).coerceAtLeast(0)
        if (limit == 0) return if (page == 0) items else emptyList()
        val from = page.toLong() * limit
        if (from >= items.size) return emptyList()
        return items.subList(from.toInt(), minOf(items.size.toLong(), from + limit).toInt())
    }

    private fun newId(): String = hex(System.currentTimeMillis() / 1000, 8) + hex(++idCounter, 16)

    private fun hex(value: Long, digits: Int) = java.lang.Long.toHexString(value).padStart(digits, '0')

    private fun randomHex(bytes: Int): String {
        val buffer = ByteArray(bytes)
        random.nextBytes(buffer)
        return buffer.joinToString("") { String.format("%02x", it) }
    }

    private fun now(): String = TIMESTAMP.format(Instant.now())

    companion object {
        const val DELETED = "Deleted"

        private val TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

        private val PROFILE_STRINGS = listOf(
            "phone", "employment_status", "gender", "birthday", "relationship_status", "nationality", "residence",
            "industry", "position", "about_self", "user_image", "website", "lang", "location", "salary_currency"
        )
        private val PROFILE_INTS = listOf("salary", "experience")
        private val PROFILE_BOOLEANS = listOf("is_profile_public", "notify_position", "notify_posts")

        private val RESUME_STRINGS = listOf(
            "resume_title", "resume_summary", "about_self", "image_url", "name", "email", "phone", "gender",
            "birth_date", "relationship", "nationality", "residence"
        )

        private val SECTIONS = mapOf(
            "work" to Section("work", listOf("company_name", "position", "start_date", "end_date"), listOf("is_working"), listOf("project")),
            "academic" to Section("background", listOf("name", "type", "start_date", "end_date"), listOf("is_graduated"), listOf("project")),
            "qualification" to Section("qualification", listOf("name", "description", "date")),
            "language" to Section("language", listOf("lang", "skill"), lists = listOf("certification")),
            "link" to Section("link", listOf("name", "url"))
        )

        private val LIST_ENTRY_KEYS = mapOf(
            "project" to listOf("name", "achievement", "start_date", "end_date"),
            "certification" to listOf("name", "score", "date")
        )
    }
}
