// Stands in for the accounts and stored data of the cloud service of api/cloud: accounts with their
// one-time code method, domains, face and plate lists, analytics cameras and dashboards read from
// cloud.json; sessions, one-time codes and the lists' changes kept in memory.
package stubs.cloud

import com.google.gson.JsonObject
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class CloudData(
    val about: Map<String, String> = emptyMap(),
    val accessTokenMinutes: Long = 60,
    val otpMinutes: Long = 5,
    val otpAttempts: Int = 3,
    val users: List<User> = emptyList(),
    val domains: List<DomainDef> = emptyList(),
    val faceLists: List<FaceListDef> = emptyList(),
    val lprLists: List<LprListDef> = emptyList(),
    val analytics: AnalyticsDef = AnalyticsDef(),
    /** Dashboards as the app reads them (id, title, widgets with their queries, layout...). */
    val dashboards: List<JsonObject> = emptyList()
) {
    /**
     * An account. [otp]: "email" (a code sent by e-mail), "totp" (an authenticator app's code from
     * [totpSecret], Base32) or null (no second step). [google]: the Google access token that signs
     * it in. [dashboards]: the ids of its dashboards.
     */
    class User(
        val id: Long = 0,
        val email: String = "",
        val password: String = "",
        val name: String = "",
        val otp: String? = null,
        val totpSecret: String = "",
        val google: String? = null,
        val domains: List<Long> = emptyList(),
        val dashboards: List<String> = emptyList()
    )

    /** A domain: a video-management server, reached at [path] of the video-management stand-in. */
    class DomainDef(val id: Long = 0, val name: String = "", val visible: Boolean = true, val path: String = "")

    class FaceListDef(
        val owner: Long = 0,
        val name: String = "",
        val description: String = "",
        val score: Float = 0.7f,
        val faces: List<Meta> = emptyList()
    )

    class Meta(
        val name: String = "",
        val surname: String = "",
        val comment: String = "",
        val additionalComment: String = "",
        val age: Int = 0,
        val gender: String = "unknown",
        val department: String = "",
        val title: String = ""
    )

    class LprListDef(val owner: Long = 0, val name: String = "", val description: String = "", val numbers: List<NumberDef> = emptyList())

    /** A listed plate; [expiresInDays] from the stand-in's start, 0: never. */
    class NumberDef(val number: String = "", val comment: String = "", val expiresInDays: Long = 0)

    /**
     * The analytics events: [perDay] events a day over the last [days] days, drawn with [seed] from
     * the [cameras] (each with its domain and detector types) and [plates].
     */
    class AnalyticsDef(
        val days: Int = 14,
        val perDay: Int = 40,
        val seed: Long = 1,
        val cameras: List<CameraDef> = emptyList(),
        val plates: List<String> = emptyList()
    )

    class CameraDef(
        val id: String = "",
        val name: String = "",
        val group: String = "",
        val domain: Long = 0,
        val server: String = "",
        val detectors: List<String> = emptyList()
    )
}

/** A signed-in session: its tokens and when the access token stops being valid. */
class Session(val user: CloudData.User, val accessToken: String, val refreshToken: String, val expiresAt: Long)

/** A one-time code sent to an account, waiting to be checked. */
class PendingOtp(val code: String, val expiresAt: Long, var attemptsLeft: Int)

class FaceList(val id: Long, val owner: Long, var name: String, var description: String, var score: Float)
class Face(val id: Long, val listId: Long, val created: Long, var meta: CloudData.Meta, val image: ByteArray, val key: String)
class LprList(val id: Long, val owner: Long, var name: String, var description: String)
class LprNumber(val id: Long, val listId: Long, var number: String, var comment: String, var expiresAt: Long?, val created: Long)

class CloudState(val data: CloudData, val startedAt: Long = System.currentTimeMillis()) {
    private val random = SecureRandom()
    private val ids = AtomicLong(1)
    fun nextId() = ids.getAndIncrement()

    val sessions = ConcurrentHashMap<String, Session>()
    /** By e-mail: codes sent by e-mail, and accounts whose password was checked and wait for an app's code. */
    val emailOtps = ConcurrentHashMap<String, PendingOtp>()
    val totpPending = ConcurrentHashMap<String, Long>()

    val faceLists = ConcurrentHashMap<Long, FaceList>()
    val faces = ConcurrentHashMap<Long, Face>()
    val lprLists = ConcurrentHashMap<Long, LprList>()
    val numbers = ConcurrentHashMap<Long, LprNumber>()
    /** Domain add tokens handed out, by account. */
    val domainTokens = ConcurrentHashMap<String, Long>()

    init {
        for (def in data.faceLists) {
            val list = FaceList(nextId(), def.owner, def.name, def.description, def.score)
            faceLists[list.id] = list
            def.faces.forEachIndexed { i, meta ->
                val face = Face(nextId(), list.id, startedAt - (def.faces.size - i) * 86_400_000L, meta,
                    stubs.Images.frame("${meta.name} ${meta.surname}".trim(), 320, 400), token())
                faces[face.id] = face
            }
        }
        for (def in data.lprLists) {
            val list = LprList(nextId(), def.owner, def.name, def.description)
            lprLists[list.id] = list
            def.numbers.forEach {
                val n = LprNumber(nextId(), list.id, it.number, it.comment,
                    if (it.expiresInDays == 0L) null else startedAt + it.expiresInDays * 86_400_000L, startedAt)
                numbers[n.id] = n
            }
        }
    }

    fun token(): String = ByteArray(24).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    /** Six random digits. */
    fun code(): String = "%06d".format(random.nextInt(1_000_000))

    /** The authenticator app's code of [secret] (RFC 6238: HMAC-SHA1, 30 s steps, 6 digits) at [time]. */
    fun totp(secret: String, time: Long = System.currentTimeMillis()): String {
        val alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
        var bits = 0
        var value = 0
        val key = java.io.ByteArrayOutputStream()
        for (c in secret.uppercase().filter { it in alphabet }) {
            value = (value shl 5) or alphabet.indexOf(c)
            bits += 5
            if (bits >= 8) { key.write(value shr (bits - 8) and 0xFF); bits -= 8 }
        }
        val counter = java.nio.ByteBuffer.allocate(8).putLong(time / 30_000).array()
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(key.toByteArray(), "HmacSHA1")) }
        val hash = mac.doFinal(counter)
        val offset = hash[hash.size - 1].toInt() and 0x0F
        val binary = ((hash[offset].toInt() and 0x7F) shl 24) or ((hash[offset + 1].toInt() and 0xFF) shl 16) or
            ((hash[offset + 2].toInt() and 0xFF) shl 8) or (hash[offset + 3].toInt() and 0xFF)
        return "%06d".format(binary % 1_000_000)
    }

    fun user(email: String) = data.users.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }

    /** A new session of [user]; its access token is also valid on the domains' video-management stand-in. */
    fun open(user: CloudData.User): Session {
        val session = Session(user, token(), token(), System.currentTimeMillis() + data.accessTokenMinutes * 60_000)
        sessions[session.refreshToken] = session
        stubs.SharedTokens.add(session.accessToken, user.email)
        return session
    }

    fun close(session: Session) {
        sessions.remove(session.refreshToken)
        stubs.SharedTokens.remove(session.accessToken)
    }

    /** The session of a valid access token, or null (also when it expired). */
    fun byAccess(token: String?): Session? =
        sessions.values.firstOrNull { it.accessToken == token }?.takeIf { it.expiresAt > System.currentTimeMillis() }

    fun byRefresh(token: String?): Session? = token?.let { sessions[it] }
}
