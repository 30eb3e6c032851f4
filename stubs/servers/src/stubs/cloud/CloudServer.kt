// Stands in for the cloud service of api/cloud: accounts (e-mail and password, then a one-time code
// by e-mail or from an authenticator app; Google sign-in), sessions with access and refresh tokens,
// the account's domains (video-management servers: the video-management stand-in), face and plate
// lists, and the analytics dashboards with their queries (CloudAnalytics). Works on cloud.json,
// listens on 127.0.0.1 only. The one-time code it sends is printed and given by otpOf(email).
package stubs.cloud

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Instant
import javax.servlet.MultipartConfigElement
import javax.servlet.http.HttpServlet
import javax.servlet.http.HttpServletRequest
import javax.servlet.http.HttpServletResponse
import org.eclipse.jetty.servlet.ServletContextHandler
import org.eclipse.jetty.servlet.ServletHolder
import stubs.Data
import stubs.Images
import stubs.StubServer
import stubs.StubServers
import stubs.intellect.Http

/**
 * Routes each request through the Api servlet by its path segments. The root, favicon, about,
 * logout, the sign-in steps in login and token refresh need no access token, and image links are
 * checked only by face key or event id. Any other api path needs a bearer access token or an
 * authToken parameter that state.byAccess turns into a session; account then dispatches it to
 * domains, dashboards, analytics, lpr or faceLists, which accept only lists owned by that user's
 * id. Most answers come from base, one map with statusCode, messageKey, result and description.
 */
class CloudServer(val data: CloudData) : StubServer() {
    constructor() : this(Gson().fromJson(Data.load("cloud.json"), CloudData::class.java))

    val state = CloudState(data)
    val analytics = CloudAnalytics(state) { id -> "${baseUrl}api/v1/ad-backend/images/$id.jpg" }

    /** Where the domains lead; null: the running video-management stand-in. */
    var vmsBaseUrl: String? = null

    override fun configure(context: ServletContextHandler) {
        context.addServlet(ServletHolder(Api()), "/*")
    }

    /**
     * The one-time code [email] needs now: the one last sent by e-mail, or the authenticator app's
     * current code; null if the account has none waiting.
     */
    fun otpOf(email: String): String? {
        val user = state.user(email) ?: return null
        return when (user.otp) {
            "email" -> state.emailOtps[user.email]?.code
            "totp" -> state.totp(user.totpSecret)
            else -> null
        }
    }

    /** Makes every access token expire now (the app then refreshes them with its refresh token). */
    fun expireTokens() {
        for ((key, s) in state.sessions) {
            state.sessions[key] = Session(s.user, s.accessToken, s.refreshToken, 0)
            stubs.SharedTokens.remove(s.accessToken)
        }
    }

    private fun vms(): String? = vmsBaseUrl ?: StubServers.running(StubServers.Kind.AXXONNEXT)?.baseUrl

    // ---- answers ----

    private fun base(status: Int, key: String, description: String = "", result: Any? = null) = linkedMapOf<String, Any?>(
        "statusCode" to status, "messageKey" to key, "result" to if (status == 200) "ok" else "error", "description" to description
    ).also { if (result != null) it["resultObject"] = result }

    private fun fail(resp: HttpServletResponse, status: Int, key: String, description: String) =
        Http.json(resp, base(status, key, description), status)

    private fun tokens(session: Session) =
        base(200, "success", result = mapOf("accessToken" to session.accessToken, "refreshToken" to session.refreshToken, "needOTPCheck" to false))

    private fun listJson(id: Long, owner: Long, name: String, description: String, size: Int, score: Float) = linkedMapOf(
        "description" to description, "id" to id, "listSize" to size, "name" to name, "ownerId" to owner, "score" to score, "vmsId" to ""
    )

    private fun faceJson(f: Face) = linkedMapOf(
        "id" to f.id,
        "downloadLink" to "${baseUrl}api/v1/faces/${f.id}/image?key=${f.key}",
        "previewLink" to "${baseUrl}api/v1/faces/${f.id}/image?key=${f.key}&preview=1",
        "createTime" to Instant.ofEpochMilli(f.created).toString(),
        "meta" to f.meta
    )

    private fun numberJson(n: LprNumber) = linkedMapOf(
        "comment" to n.comment,
        "create_time" to Instant.ofEpochMilli(n.created).toString(),
        "expires_at" to (n.expiresAt?.let { Instant.ofEpochMilli(it).toString() } ?: ""),
        "id" to n.id,
        "number" to n.number
    )

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

    private fun body(req: HttpServletRequest): JsonElement? = try {
        JsonParser.parseString(Http.body(req))
    } catch (e: Exception) {
        null
    }

    private fun bearer(req: HttpServletRequest): String? =
        req.getHeader("Authorization")?.takeIf { it.startsWith("Bearer ", true) }?.substring(7)?.trim()
            ?: req.getParameter("authToken")

    // ---- HTTP ----

    private inner class Api : HttpServlet() {
        override fun service(req: HttpServletRequest, resp: HttpServletResponse) {
            val p = Http.segments(req)
            val path = p.joinToString("/")
            val method = req.method
            when {
                path == "" -> Http.text(resp, "<html><head><title>Cloud</title></head><body></body></html>", "text/html;charset=utf-8")
                path == "favicon.ico" -> Http.bytes(resp, Images.frame("C", 32, 32, format = "png"), "image/png")
                path == "api/v1/about" -> Http.json(resp, base(200, "success", result = data.about))
                path == "api/v3/ac-backend/users/logout" && method == "POST" -> {
                    // the app forgets its tokens before it calls this, so a session is closed only when named
                    state.byAccess(bearer(req))?.let(state::close)
                    Http.json(resp, base(200, "success"))
                }
                path.startsWith("api/v3/ac-backend/users/") && method == "POST" -> login(req, resp, p.drop(4).joinToString("/"))
                path == "api/v3/ac-backend/users/totp" && method == "PATCH" -> login(req, resp, "totp")
                path == "api/v3/ac-backend/auth/tokens" && method == "POST" -> {
                    val old = state.byRefresh(bearer(req)) ?: return fail(resp, 401, "error.token.invalid", "refresh token is not valid")
                    state.close(old)
                    Http.json(resp, tokens(state.open(old.user)))
                }
                path.matches(Regex("api/v1/(faces/\\d+/image|ad-backend/images/[^/]+)")) -> image(req, resp, p)
                path.startsWith("api/") -> {
                    val session = state.byAccess(bearer(req))
                        ?: return fail(resp, 401, "error.unauthorized", "access token is missing, not valid or expired")
                    account(req, resp, p, session)
                }
                else -> resp.sendError(404)
            }
        }
    }

    /** Sign-in steps: password, one-time codes, Google. */
    private fun login(req: HttpServletRequest, resp: HttpServletResponse, step: String) {
        val body = body(req) as? JsonObject ?: return fail(resp, 400, "error.request.invalid", "no JSON body")
        fun otpError(status: Int, key: String, description: String) =
            Http.json(resp, mapOf("statusCode" to status, "description" to description, "key" to key, "inner" to ""), status)
        when (step) {
            "login" -> {
                val user = state.user(body.str("email").orEmpty())
                if (user == null || user.password != body.str("password")) return fail(resp, 401, "error.login.wrong", "wrong e-mail or password")
                when (user.otp) {
                    "email" -> {
                        val code = state.code()
                        state.emailOtps[user.email] = PendingOtp(code, System.currentTimeMillis() + data.otpMinutes * 60_000, data.otpAttempts)
                        println("cloud: one-time code for ${user.email}: $code")
                        Http.json(resp, base(200, "success", result = mapOf("needOTPCheck" to true)))
                    }
                    "totp" -> {
                        state.totpPending[user.email] = System.currentTimeMillis() + data.otpMinutes * 60_000
                        Http.json(resp, base(200, "success", result = mapOf("needOTPCheck" to true)))
                    }
                    else -> Http.json(resp, tokens(state.open(user)))
                }
            }
            "otp/verify" -> {
                val user = state.user(body.str("email").orEmpty())
                val otp = user?.let { state.emailOtps[it.email] } ?: return otpError(404, "error.otp.not.found", "no one-time code was sent")
                when {
                    otp.expiresAt < System.currentTimeMillis() -> {
                        state.emailOtps.remove(user.email)
                        otpError(400, "error.otp.expired", "the one-time code has expired")
                    }
                    otp.code != body.str("code")?.trim() -> {
                        if (--otp.attemptsLeft <= 0) state.emailOtps.remove(user.email)
                        otpError(400, "error.otp.wrong", "wrong one-time code, ${otp.attemptsLeft} attempts left")
                    }
                    else -> {
                        state.emailOtps.remove(user.email)
                        Http.json(resp, tokens(state.open(user)))
                    }
                }
            }
            "totp" -> {
                val user = state.user(body.str("email").orEmpty())
                val until = user?.let { state.totpPending[it.email] }
                val now = System.currentTimeMillis()
                val code = body.str("code")?.trim()
                when {
                    user == null || user.otp != "totp" || until == null -> otpError(404, "error.otp.not.found", "no sign-in waits for a code")
                    until < now -> { state.totpPending.remove(user.email); otpError(400, "error.otp.expired", "sign in again") }
                    listOf(now - 30_000, now, now + 30_000).none { state.totp(user.totpSecret, it) == code } -> otpError(400, "error.otp.wrong", "wrong code")
                    else -> { state.totpPending.remove(user.email); Http.json(resp, tokens(state.open(user))) }
                }
            }
            "loginByGoogleToken" -> {
                val token = body.str("accessToken")
                val user = data.users.firstOrNull { it.google != null && it.google == token }
                    ?: return fail(resp, 401, "error.login.google", "the Google token is not valid")
                Http.json(resp, tokens(state.open(user)))
            }
            else -> resp.sendError(404)
        }
    }

    private fun image(req: HttpServletRequest, resp: HttpServletResponse, p: List<String>) {
        if (p[2] == "images") {
            val event = analytics.events.firstOrNull { it.id == p[3].removeSuffix(".jpg") } ?: return resp.sendError(404)
            return Http.bytes(resp, Images.frame(event.fields["camera.name"].orEmpty(), 480, 270, stubs.intellect.Http.time(event.time).take(19)), "image/jpeg")
        }
        val face = state.faces[p[2].toLong()]?.takeIf { it.key == req.getParameter("key") } ?: return resp.sendError(404)
        Http.bytes(resp, face.image, if (face.image.size > 1 && face.image[0] == 0x89.toByte()) "image/png" else "image/jpeg")
    }

    /** Everything that needs a signed-in account. */
    private fun account(req: HttpServletRequest, resp: HttpServletResponse, p: List<String>, session: Session) {
        val user = session.user
        val method = req.method
        val v3 = p.getOrNull(1) == "v3" && p.getOrNull(2) == "ac-backend"
        val rest = if (v3) p.drop(3) else p.drop(2)
        fun seg(i: Int) = rest.getOrElse(i) { "" }
        when {
            v3 && seg(0) == "domains" && seg(1) == "" && method == "GET" -> {
                val vms = vms() ?: return fail(resp, 503, "error.domains.unavailable", "the video-management stand-in is not running")
                val port = java.net.URI(vms).port
                val limit = req.getParameter("page[limit]")?.toIntOrNull() ?: 100
                val offset = req.getParameter("page[offset]")?.toIntOrNull() ?: 0
                val domains = data.domains.filter { it.id in user.domains }
                Http.json(resp, base(200, "success", result = domains.drop(offset).take(limit).map {
                    mapOf("id" to it.id, "name" to it.name, "publicURL" to "//vmscloud.local:$port/${it.path}", "isVisible" to it.visible)
                }).also { it["totalCount"] = domains.size })
            }
            v3 && seg(0) == "domainAddTokens" && method == "POST" -> {
                val token = state.token().take(16)
                state.domainTokens[token] = user.id
                Http.json(resp, base(200, "success", result = mapOf("token" to token)))
            }
            v3 && seg(0) == "lpr" -> lpr(req, resp, rest.drop(1), user)
            !v3 && p.getOrNull(1) == "v1" && (seg(0) == "faceLists" || seg(0) == "faces") -> faceLists(req, resp, rest, user)
            !v3 && p.getOrNull(1) == "v1" && seg(0) == "ad-backend" && seg(1) == "userInfo" -> Http.json(resp, mapOf("userId" to "u${user.id}"))
            !v3 && p.getOrNull(1) == "v1" && seg(0) == "ad-backend" && seg(1) == "users" && seg(3) == "dashboards" ->
                if (seg(2) != "u${user.id}") fail(resp, 403, "error.forbidden", "not this account's dashboards")
                else Http.json(resp, data.dashboards.filter { it.str("id") in user.dashboards })
            !v3 && p.getOrNull(1) == "v1" && seg(0) == "ad-backend" && seg(1) == "dashboards" && seg(2) != "" -> {
                val dashboard = data.dashboards.firstOrNull { it.str("id") == seg(2) && seg(2) in user.dashboards }
                if (dashboard == null) fail(resp, 404, "error.not.found", "no such dashboard") else Http.json(resp, dashboard)
            }
            !v3 && p.getOrNull(1) == "v1" && seg(0) == "ad-dictionary" && seg(1) == "events" && seg(2) == "fields" -> Http.json(resp, analytics.dictionary())
            !v3 && p.getOrNull(1) == "v1" && seg(0) == "ad-dictionary" && seg(1) == "timeperiods" -> Http.json(resp, analytics.periods())
            !v3 && p.getOrNull(1) == "v2" && seg(0) == "ad-query" && seg(1) == "query" && method == "POST" -> {
                val query = body(req) as? JsonObject ?: return fail(resp, 400, "error.query.invalid", "no query")
                try {
                    Http.json(resp, mapOf("result" to analytics.query(query, user)))
                } catch (e: IllegalArgumentException) {
                    fail(resp, 400, "error.query.invalid", e.message.orEmpty())
                } catch (e: IllegalStateException) {
                    fail(resp, 400, "error.query.invalid", e.message.orEmpty())
                }
            }
            !v3 && p.getOrNull(1) == "v2" && seg(0) == "ad-query" && seg(1) == "field" && method == "POST" ->
                Http.json(resp, mapOf("result" to analytics.field(seg(2), seg(3), user)))
            else -> resp.sendError(404)
        }
    }

    // ---- plate lists (v3) ----

    private fun lpr(req: HttpServletRequest, resp: HttpServletResponse, p: List<String>, user: CloudData.User) {
        val method = req.method
        fun seg(i: Int) = p.getOrElse(i) { "" }
        fun listError(name: String?, description: String?): String? = when {
            name.isNullOrBlank() -> "lpr list name can't be blank"
            name.length > 100 -> "name must be a maximum of 100 characters in length"
            (description?.length ?: 0) > 1024 -> "description must be a maximum of 1,024 characters in length"
            else -> null
        }
        fun ownList(id: String) = id.toLongOrNull()?.let { state.lprLists[it] }?.takeIf { it.owner == user.id }
        fun ownNumber(id: String) = id.toLongOrNull()?.let { state.numbers[it] }?.takeIf { ownList(it.listId.toString()) != null }
        fun size(list: LprList) = state.numbers.values.count { it.listId == list.id }
        fun lprJson(l: LprList) = listJson(l.id, l.owner, l.name, l.description, size(l), 0f)
        when {
            seg(0) == "list" && seg(1) == "" && method == "GET" -> {
                val limit = req.getParameter("page[limit]")?.toIntOrNull() ?: 100
                val offset = req.getParameter("page[offset]")?.toIntOrNull() ?: 0
                Http.json(resp, state.lprLists.values.filter { it.owner == user.id }.sortedBy { it.id }.drop(offset).take(limit).map(::lprJson))
            }
            seg(0) == "list" && seg(1) == "" && method == "POST" -> {
                val b = body(req) as? JsonObject ?: return fail(resp, 400, "error.request.invalid", "no JSON body")
                val name = b.str("name")
                listError(name, b.str("description"))?.let { return fail(resp, 400, "error.validation", it) }
                if (state.lprLists.values.any { it.owner == user.id && it.name == name!!.trim() })
                    return fail(resp, 409, "error.lpr.list.exists", "lpr list with this name already exists")
                val list = LprList(state.nextId(), user.id, name!!.trim(), b.str("description").orEmpty())
                state.lprLists[list.id] = list
                Http.json(resp, lprJson(list))
            }
            seg(0) == "list" && seg(2) == "" && ownList(seg(1)) == null -> fail(resp, 404, "error.not.found", "no such lpr list")
            seg(0) == "list" && seg(2) == "" && method == "PATCH" -> {
                val list = ownList(seg(1))!!
                val b = body(req) as? JsonObject ?: return fail(resp, 400, "error.request.invalid", "no JSON body")
                listError(b.str("name"), b.str("description"))?.let { return fail(resp, 400, "error.validation", it) }
                list.name = b.str("name")!!.trim()
                list.description = b.str("description").orEmpty()
                Http.json(resp, base(200, "success"))
            }
            seg(0) == "list" && seg(2) == "" && method == "DELETE" -> {
                val list = ownList(seg(1))!!
                state.lprLists.remove(list.id)
                state.numbers.values.removeIf { it.listId == list.id }
                Http.json(resp, base(200, "success"))
            }
            seg(0) == "list" && seg(2) == "number" && ownList(seg(1)) == null -> fail(resp, 404, "error.not.found", "no such lpr list")
            seg(0) == "list" && seg(2) == "number" && method == "GET" -> {
                val list = ownList(seg(1))!!
                val limit = req.getParameter("page[limit]")?.toIntOrNull() ?: 100
                val offset = req.getParameter("page[offset]")?.toIntOrNull() ?: 0
                val all = state.numbers.values.filter { it.listId == list.id }.sortedBy { it.id }
                Http.json(resp, mapOf("lprNumber" to all.drop(offset).take(limit).map(::numberJson), "totalCount" to all.size))
            }
            seg(0) == "list" && seg(2) == "number" && method == "POST" -> {
                val list = ownList(seg(1))!!
                val items = (body(req) as? JsonArray)?.mapNotNull { it as? JsonObject } ?: return fail(resp, 400, "error.request.invalid", "no list of numbers")
                val checked = items.map { numberInput(it) ?: return fail(resp, 400, "error.validation", numberError(it)!!) }
                val created = checked.map { (number, comment, expires) ->
                    if (state.numbers.values.any { it.listId == list.id && it.number == number })
                        return fail(resp, 409, "error.lpr.number.exists", "plate number is already in the list")
                    LprNumber(state.nextId(), list.id, number, comment, expires, System.currentTimeMillis()).also { state.numbers[it.id] = it }
                }
                Http.json(resp, created.map(::numberJson))
            }
            seg(0) == "number" && ownNumber(seg(1)) == null -> fail(resp, 404, "error.not.found", "no such plate number")
            seg(0) == "number" && method == "PATCH" -> {
                val number = ownNumber(seg(1))!!
                val b = body(req) as? JsonObject ?: return fail(resp, 400, "error.request.invalid", "no JSON body")
                val (text, comment, expires) = numberInput(b) ?: return fail(resp, 400, "error.validation", numberError(b)!!)
                number.number = text
                number.comment = comment
                number.expiresAt = expires
                Http.json(resp, base(200, "success"))
            }
            seg(0) == "number" && method == "DELETE" -> {
                state.numbers.remove(ownNumber(seg(1))!!.id)
                Http.json(resp, base(200, "success"))
            }
            else -> resp.sendError(404)
        }
    }

    private val plate = Regex("[\\p{L}\\p{N} -]+")

    /** Why a plate number request is refused, or null. */
    private fun numberError(b: JsonObject): String? {
        val number = b.str("number")?.trim().orEmpty()
        val expires = b.str("expiresAt").orEmpty()
        return when {
            number.isEmpty() -> "number must be at least 1 character in length"
            number.length > 50 -> "number must be a maximum of 50 characters in length"
            !plate.matches(number) -> "plate number contains incorrect symbols"
            b.str("comment").orEmpty().length > 255 -> "comment must be a maximum of 255 characters in length"
            expires.isNotEmpty() && (runCatching { Instant.parse(expires).toEpochMilli() }.getOrNull() ?: 0) < System.currentTimeMillis() ->
                "expiration time cannot be less than the current time"
            else -> null
        }
    }

    /** The number (upper case), comment and expiry (null: never) of a valid request, or null. */
    private fun numberInput(b: JsonObject): Triple<String, String, Long?>? {
        if (numberError(b) != null) return null
        val expires = b.str("expiresAt").orEmpty()
        return Triple(b.str("number")!!.trim().uppercase(), b.str("comment").orEmpty(), if (expires.isEmpty()) null else Instant.parse(expires).toEpochMilli())
    }

    // ---- face lists (v1) ----

    private fun faceLists(req: HttpServletRequest, resp: HttpServletResponse, p: List<String>, user: CloudData.User) {
        val method = req.method
        fun seg(i: Int) = p.getOrElse(i) { "" }
        fun v1(status: Int, key: String) = Http.json(resp, mapOf("statusCode" to status, "messageKey" to key), status)
        fun ownList(id: String) = id.toLongOrNull()?.let { state.faceLists[it] }?.takeIf { it.owner == user.id }
        fun ownFace(id: String) = id.toLongOrNull()?.let { state.faces[it] }?.takeIf { ownList(it.listId.toString()) != null }
        fun json(l: FaceList) = listJson(l.id, l.owner, l.name, l.description, state.faces.values.count { it.listId == l.id }, l.score)
        fun nameError(b: JsonObject): String? = when {
            b.str("name").isNullOrBlank() -> "error.face.list.name.empty"
            b.str("name")!!.length > 100 -> "error.face.list.name.too.long"
            b.str("description").orEmpty().length > 1024 -> "error.face.list.description.too.long"
            (b.get("score")?.takeIf { it.isJsonPrimitive }?.asFloat ?: 0.5f) !in 0f..1f -> "error.face.list.score.invalid"
            else -> null
        }
        when {
            seg(0) == "faceLists" && seg(1) == "" && method == "GET" ->
                Http.json(resp, mapOf("statusCode" to 200, "messageKey" to "success",
                    "resultObject" to state.faceLists.values.filter { it.owner == user.id }.sortedBy { it.id }.map(::json)))
            seg(0) == "faceLists" && seg(1) == "" && method == "POST" -> {
                val b = body(req) as? JsonObject ?: return v1(400, "error.request.invalid")
                nameError(b)?.let { return v1(400, it) }
                val list = FaceList(state.nextId(), user.id, b.str("name")!!.trim(), b.str("description").orEmpty(),
                    b.get("score")?.takeIf { it.isJsonPrimitive }?.asFloat ?: 0.7f)
                state.faceLists[list.id] = list
                Http.json(resp, mapOf("statusCode" to 200, "messageKey" to "success", "resultObject" to json(list)))
            }
            seg(0) == "faceLists" && ownList(seg(1)) == null -> v1(404, "error.face.list.not.found")
            seg(0) == "faceLists" && seg(2) == "" && method == "PATCH" -> {
                val list = ownList(seg(1))!!
                val b = body(req) as? JsonObject ?: return v1(400, "error.request.invalid")
                nameError(b)?.let { return v1(400, it) }
                list.name = b.str("name")!!.trim()
                list.description = b.str("description").orEmpty()
                b.get("score")?.takeIf { it.isJsonPrimitive }?.let { list.score = it.asFloat }
                v1(200, "success")
            }
            seg(0) == "faceLists" && seg(2) == "" && method == "DELETE" -> {
                val list = ownList(seg(1))!!
                state.faceLists.remove(list.id)
                state.faces.values.removeIf { it.listId == list.id }
                v1(200, "success")
            }
            seg(0) == "faceLists" && seg(2) == "faces" && seg(3) == "" && method == "GET" -> {
                val list = ownList(seg(1))!!
                val limit = req.getParameter("page[limit]")?.toIntOrNull() ?: 100
                val offset = req.getParameter("page[offset]")?.toIntOrNull() ?: 0
                val sort = req.getParameter("sort").orEmpty()
                val all = state.faces.values.filter { it.listId == list.id }.let { faces ->
                    if (sort.removePrefix("-") == "uploadedTime") faces.sortedBy { it.created }.let { if (sort.startsWith("-")) it.reversed() else it }
                    else faces.sortedBy { it.id }
                }
                Http.json(resp, mapOf("statusCode" to 200, "messageKey" to "success",
                    "resultObject" to mapOf("faces" to all.drop(offset).take(limit).map(::faceJson), "totalCount" to all.size)))
            }
            seg(0) == "faceLists" && seg(2) == "faces" && seg(3) == "bulk" && method == "POST" -> {
                val list = ownList(seg(1))!!
                req.setAttribute("org.eclipse.jetty.multipartConfig", MultipartConfigElement(System.getProperty("java.io.tmpdir")))
                val part = try { req.getPart("file") } catch (e: Exception) { null } ?: return v1(400, "error.face.file.missing")
                val bytes = part.inputStream.use { it.readBytes() }
                val image = try { javax.imageio.ImageIO.read(bytes.inputStream()) } catch (e: Exception) { null }
                    ?: return v1(400, "error.face.not.found")
                val face = Face(state.nextId(), list.id, System.currentTimeMillis(), CloudData.Meta(), bytes, state.token())
                state.faces[face.id] = face
                Http.json(resp, mapOf("statusCode" to 200, "messageKey" to "success",
                    "resultObject" to listOf(faceJson(face) + ("width" to image.width) + ("height" to image.height))))
            }
            seg(0) == "faces" && ownFace(seg(1)) == null -> v1(404, "error.face.not.found")
            seg(0) == "faces" && seg(2) == "" && method == "PATCH" -> {
                val face = ownFace(seg(1))!!
                val meta = (body(req) as? JsonObject)?.getAsJsonObject("meta") ?: return v1(400, "error.request.invalid")
                val m = Gson().fromJson(meta, CloudData.Meta::class.java)
                when {
                    m.name.length !in 1..255 -> return v1(400, "error.face.name.length")
                    listOf(m.surname, m.department, m.title).any { it.length > 255 } || listOf(m.comment, m.additionalComment).any { it.length > 1024 } ->
                        return v1(400, "error.face.meta.too.long")
                }
                face.meta = m
                v1(200, "success")
            }
            seg(0) == "faces" && seg(2) == "" && method == "DELETE" -> {
                state.faces.remove(ownFace(seg(1))!!.id)
                v1(200, "success")
            }
            else -> resp.sendError(404)
        }
    }
}
