// Stand-in for the app's REST API server (the real one cannot be had here): in-memory data and
// logic written from the app's own calls (ApiService) and what its view models read. Built on
// OkHttp's MockWebServer with a Dispatcher; JSON through Moshi's untyped Map/List adapter.
//
// Seeded sign-ins (a fresh StubApiServer instance starts from this seed again):
//   proprietaire@example.com / proprio123  -> ROLE_USER  (owner, Claire Dubois)
//   admin@example.com        / admin123    -> ROLE_ADMIN (Marc Lefèvre)
//   agent@example.com        / agent123    -> ROLE_AGENT (agent only, Julie Martin = agent 1)
// Public guide tokens (the guide id works as a token too): 1 oliviers-7c2e, 2 vieuxport-4a91,
// 3 croixrousse-d03b, 4 chaletlac-58f6. Booking hashes: "bk-" + lower-case booking id (B1001..B1045),
// e.g. bk-b1015; deep link https://guidehost.example/guide/booking/bk-b1015.
// Start: main(args) listens on the loopback address at args[0] or 8080 and prints the base URL.
package io.mitetra.stub

import com.squareup.moshi.Moshi
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.net.InetAddress
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

private class User(val id: Int, val email: String, val password: String, val roles: List<String>,
    var firstName: String?, var lastName: String?, var phone: String?, var photo: String? = null, val agentId: Int? = null)
private class Property(val id: Int, val name: String, val address: String, val city: String)
private class Agent(val id: Int, var firstname: String, var lastname: String, var phone: String?, var email: String?, var photo: String? = null)
private class Booking(val id: String, val first: String, val last: String, val start: LocalDate, val end: LocalDate,
    val prop: Property, val adults: Int, val children: Int, val i: Int, var note: String?, var status: String,
    var agentId: Int?, var validation: MutableMap<String, Any?>?) { val hash get() = "bk-" + id.lowercase() }
private class Guide(val id: Int, val prop: Property, val token: String, val f: MutableMap<String, Any?>)
private class Photo(val type: String, val bytes: ByteArray)

class StubApiServer {
    private val server = MockWebServer()
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val log = mutableListOf<RecordedRequest>()
    private var base = ""
    private val today = LocalDate.now()
    private val users = mutableListOf(
        User(1, "proprietaire@example.com", "proprio123", listOf("ROLE_USER"), "Claire", "Dubois", "+33 6 12 34 56 78"),
        User(2, "admin@example.com", "admin123", listOf("ROLE_ADMIN"), "Marc", "Lefèvre", "+33 6 98 76 54 32"),
        User(3, "agent@example.com", "agent123", listOf("ROLE_AGENT"), "Julie", "Martin", "+33 6 11 22 33 44", agentId = 1))
    private val props = listOf(Property(1, "Villa Les Oliviers", "12 chemin des Oliviers", "Nice"),
        Property(2, "Appartement Vieux-Port", "5 quai du Port", "Marseille"),
        Property(3, "Studio Croix-Rousse", "18 rue d'Austerlitz", "Lyon"),
        Property(4, "Chalet du Lac", "3 route du Lac", "Annecy"))
    private val agents = mutableListOf(Agent(1, "Julie", "Martin", "+33 6 11 22 33 44", "agent@example.com"),
        Agent(2, "Karim", "Benali", "+33 6 55 66 77 88", "karim.benali@example.com"),
        Agent(3, "Sophie", "Laurent", "+33 7 12 12 12 12", null))
    private val bookings = mutableListOf<Booking>()
    private val guides = mutableListOf<Guide>()
    private val tokens = mutableMapOf<String, Int>()
    private val photos = mutableMapOf<String, Photo>()
    private var nextAgent = 4
    private var nextPhoto = 1

    /** Every request handled so far, oldest first. */
    val requests: List<RecordedRequest> get() = synchronized(log) { log.toList() }

    init {
        val firsts = listOf("Emma", "Lucas", "Hanna", "Oliver", "Sofia", "Jan", "Chloé", "Marco", "Lena", "Thomas", "Inès", "Pieter", "Laura", "Hugo", "Ana")
        val lasts = listOf("Bernard", "Schmidt", "Smith", "García", "Rossi", "De Vries", "Petit", "Moreau", "Müller", "Fontaine", "Janssens", "Roux", "Brown", "Navarro", "Girard")
        for (i in 0 until 45) {
            val end = today.plusDays(3L * i - 42)
            val past = end < today
            val near = !past && end <= today.plusDays(15)
            val agent = when { past -> i % 3 + 1; end == today -> 1; near && i % 2 == 0 -> i % 3 + 1; else -> null }
            val status = when { past && i % 7 == 0 -> "problème"; past -> "validé"; end == today -> "en cours"; agent != null -> "assigned"; else -> "à faire" }
            val validation = if (!past) null else mutableMapOf<String, Any?>("status" to status, "validatedAt" to "${end}T11:30:00Z",
                "hasProblem" to (status == "problème"), "comment" to (if (status == "problème") "Tache sur le canapé du salon" else null))
            bookings += Booking("B${1001 + i}", firsts[i % 15], lasts[(i * 7 + i / 15) % 15], end.minusDays(2L + i % 4), end, props[i % 4],
                1 + i % 4, i % 3, i, if (i % 6 == 0) "Prévoir un lit bébé" else null, status, agent, validation)
        }
        val tok = listOf("oliviers-7c2e", "vieuxport-4a91", "croixrousse-d03b", "chaletlac-58f6")
        for (p in props) guides += Guide(p.id, p, tok[p.id - 1], mutableMapOf("name" to "Guide ${p.name}", "checkinTime" to "16:00", "checkoutTime" to "11:00"))
        for (g in guides.take(3)) g.f += mapOf("instructionsFr" to "La boîte à clés est à gauche de la porte d'entrée, code 1${g.id}24.",
            "instructionsEn" to "The key box is left of the front door, code 1${g.id}24.", "wifiNetwork" to "${g.token.substringBefore('-')}-wifi",
            "wifiPassword" to "Bienvenue${g.id}2024", "parkingInfoFr" to "Place n°${g.id} au parking de la résidence.",
            "houseRulesFr" to "Non fumeur. Pas de fête. Silence après 22 h.", "emergencyFr" to "Urgences : 112. Gestionnaire : +33 6 12 34 56 78.",
            "checkoutInstructionsFr" to "Laisser les clés dans la boîte et lancer le lave-vaisselle.", "transportInfoFr" to "Bus à 200 m, arrêt Centre.",
            "showWifi" to true, "showCheckout" to true, "showRules" to true, "showMap" to true)
    }

    /** Starts on the loopback address (port 0 = any free port); returns the base URL, e.g. http://127.0.0.1:PORT/api/. */
    fun start(port: Int = 0): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        val loop = InetAddress.getLoopbackAddress()
        server.start(loop, port)
        base = server.url("/api/").newBuilder().host(loop.hostAddress).build().toString()
        return base
    }

    /** Where the public guide answers' photo names are served, e.g. http://127.0.0.1:PORT/uploads/ (the app's mitetra.uploadsBaseUrl). */
    val uploadsUrl: String get() = base.removeSuffix("api/") + "uploads/"

    fun shutdown() = server.shutdown()

    /** Issues a token for a seeded user without the password (to start the app already signed in). */
    fun tokenFor(email: String): String = synchronized(this) { issue(users.first { it.email == email }) }

    private fun issue(u: User) = "tok-" + UUID.randomUUID().toString().also { tokens["tok-$it"] = u.id }

    /** Records the request once handled, so a caller reading its body from [requests] never takes it from the handler. */
    private fun handle(r: RecordedRequest): MockResponse = synchronized(this) {
        try {
            val url = r.requestUrl ?: return err(400, "Requête invalide")
            val p = url.pathSegments.filter { it.isNotEmpty() }
            if (r.method == "GET" && p.size == 2 && p[0] == "uploads") return photo(p[1])
            if (p.firstOrNull() != "api") return err(404, "Introuvable")
            try { route(r.method ?: "GET", p.drop(1), url, r) } catch (e: Exception) { err(400, "Requête invalide : ${e.message}") }
        } finally {
            synchronized(log) { log += r }
        }
    }

    private fun route(m: String, p: List<String>, url: HttpUrl, r: RecordedRequest): MockResponse {
        val s1 = p.getOrNull(1)
        if (m == "POST" && p == listOf("auth", "login")) return login(body(r))
        if (m == "GET" && p.size == 2 && p[0] == "photos") return photo(p[1])
        if (m == "GET" && p.size >= 3 && p[0] == "public" && p[1] == "guides") {
            val g = if (p.size == 4 && p[2] == "booking") bookings.find { it.hash == p[3] }?.let { b -> guides.find { it.prop == b.prop } }
                else if (p.size == 3) guides.find { it.token == p[2] || it.id.toString() == p[2] } else null
            return g?.let { ok(mapOf("guide" to guideJson(it, public = true))) } ?: err(404, "Guide introuvable")
        }
        val u = r.getHeader("Authorization")?.removePrefix("Bearer ")?.trim()?.let { tokens[it] }?.let { id -> users.find { it.id == id } }
            ?: return err(401, "Non authentifié")
        val staff = "ROLE_USER" in u.roles || "ROLE_ADMIN" in u.roles
        val key = "$m ${p.getOrNull(0)}/${p.size}"
        if (!staff && key !in setOf("GET cleanings/1", "GET cleanings/2", "POST cleanings/3", "DELETE cleanings/3", "POST cleanings/4",
                "GET agents/1", "PUT profile/1", "POST profile/2", "DELETE profile/2")) return err(403, "Accès refusé")
        val q = { n: String -> url.queryParameter(n)?.takeIf { it.isNotEmpty() } }
        val page = q("page")?.toInt() ?: 1
        val limit = q("limit")?.toInt() ?: 20
        when (key) {
            "GET bookings/1" -> {
                val ids = q("propertyIds")?.split(",")?.mapNotNull { it.trim().toIntOrNull() }
                val search = q("search")?.lowercase()
                val list = bookings.filter { b ->
                    (ids == null || b.prop.id in ids) && (q("startDate") == null || b.end.toString() >= q("startDate")!!) &&
                        (q("endDate") == null || b.start.toString() <= q("endDate")!!) &&
                        (search == null || "${b.first} ${b.last} ${b.last} ${b.first} ${b.id}".lowercase().contains(search))
                }.sortedByDescending { it.start }
                return paged("bookings", list.map { bookingJson(it) }, page, limit)
            }
            "GET properties/1" -> return ok(mapOf("properties" to props.map { mapOf("id" to it.id, "name" to it.name, "address" to it.address, "city" to it.city) }))
            "GET cleanings/1" -> {
                val st = q("status")?.let(::norm)
                val list = bookings.filter { (staff || it.agentId == u.agentId) && (st == null || norm(it.status) == st) }.sortedByDescending { it.end }
                return paged("cleanings", list.map { cleaningJson(it) }, page, limit)
            }
            "GET agents/1" -> return ok(mapOf("agents" to agents.map { agentJson(it) }))
            "POST agents/1" -> return Agent(nextAgent++, "", "", null, null).let { agents += it; ok(mapOf("agent" to agentJson(it)), 201) }
            "GET guides/1" -> return ok(mapOf("guides" to guides.map { g ->
                mapOf("id" to g.id, "name" to g.f["name"], "propertyName" to g.prop.name, "propertyAddress" to "${g.prop.address}, ${g.prop.city}",
                    "checkinTime" to g.f["checkinTime"], "checkoutTime" to g.f["checkoutTime"],
                    "hasInstructions" to g.f.any { (k, v) -> k.startsWith("instructions") && (v as? String).orEmpty().isNotEmpty() })
            }))
            "PUT profile/1" -> {
                val b = body(r)
                u.firstName = b["firstName"] as? String; u.lastName = b["lastName"] as? String; u.phone = b["phone"] as? String
                return ok(mapOf("user" to userJson(u)))
            }
            "POST profile/2" -> { u.photo = upload(r) ?: return err(400, "Photo manquante"); return ok(mapOf("user" to userJson(u))) }
            "DELETE profile/2" -> { u.photo = null; return MockResponse().setResponseCode(204) }
        }
        when (p[0]) {
            "bookings", "cleanings" -> {
                val b = bookings.find { it.id == s1 && (staff || it.agentId == u.agentId) } ?: return err(404, "Réservation introuvable")
                when (key) {
                    "GET bookings/2" -> return ok(mapOf("booking" to bookingJson(b)))
                    "PATCH bookings/2" -> {
                        val f = body(r)
                        if ("cleaningNote" in f) b.note = f["cleaningNote"] as? String
                        if ("agentId" in f) {
                            val id = (f["agentId"] as Number).toInt()
                            if (id != 0 && agents.none { it.id == id }) return err(404, "Agent introuvable")
                            setAgent(b, id.takeIf { it != 0 })
                        }
                        (f["cleaningStatus"] as? String)?.let { b.status = it }
                        return ok(mapOf("booking" to bookingJson(b)))
                    }
                    "GET cleanings/2" -> return ok(cleaningJson(b))
                    "POST cleanings/3", "DELETE cleanings/3" -> if (p[2] == "agent") {
                        val id = if (m == "POST") (body(r)["agent_id"] as Number).toInt() else null
                        if (id != null && agents.none { it.id == id }) return err(404, "Agent introuvable")
                        setAgent(b, id)
                        return ok(mapOf("success" to true, "cleaningStatus" to b.status))
                    } else if (p[2] == "validate" && m == "POST") {
                        val f = body(r)
                        b.status = f["status"] as String
                        val v = b.validation ?: mutableMapOf()
                        v += mapOf("status" to b.status, "validatedAt" to DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX").format(OffsetDateTime.now()),
                            "hasProblem" to (f["hasProblem"] == true), "comment" to f["comment"] as? String)
                        b.validation = v
                        return ok(cleaningJson(b))
                    }
                    "POST cleanings/4" -> if (p[2] == "photos") {
                        val slot = p[3].toInt().takeIf { it in 1..3 } ?: return err(400, "Emplacement invalide")
                        val link = upload(r) ?: return err(400, "Photo manquante")
                        b.validation = (b.validation ?: mutableMapOf()).apply { put("photo$slot", link) }
                        return ok(mapOf("photo" to link))
                    }
                }
            }
            "agents" -> {
                val a = agents.find { it.id.toString() == s1 } ?: return err(404, "Agent introuvable")
                when ("$m ${p.getOrNull(2)}") {
                    "PUT null" -> {
                        val f = body(r)
                        a.firstname = f["firstname"] as? String ?: ""; a.lastname = f["lastname"] as? String ?: ""
                        a.phone = f["phone"] as? String; a.email = f["email"] as? String
                        return ok(mapOf("agent" to agentJson(a)))
                    }
                    "DELETE null" -> { agents -= a; bookings.filter { it.agentId == a.id }.forEach { setAgent(it, null) }; return MockResponse().setResponseCode(204) }
                    "POST photo" -> { a.photo = upload(r) ?: return err(400, "Photo manquante"); return ok(mapOf("agent" to agentJson(a))) }
                    "DELETE photo" -> { a.photo = null; return MockResponse().setResponseCode(204) }
                }
            }
            "guides" -> {
                val g = guides.find { it.id.toString() == s1 } ?: return err(404, "Guide introuvable")
                when (key) {
                    "GET guides/2" -> return ok(mapOf("guide" to guideJson(g)))
                    "PUT guides/2" -> {
                        // The editor always sends its text fields; one left out (a null dropped by the client) is cleared.
                        val f = body(r)
                        for (k in EDITABLE) g.f[k] = f[k]
                        for (k in listOf("name", "showWifi", "showCheckout", "showRules", "showMap")) if (k in f) g.f[k] = f[k]
                        return ok(mapOf("guide" to guideJson(g)))
                    }
                    "POST guides/4", "DELETE guides/4" -> if (p[2] == "photos") {
                        val slot = p[3].toInt().takeIf { it in 1..3 } ?: return err(400, "Emplacement invalide")
                        if (m == "DELETE") { g.f.remove("instructionPhoto$slot"); return MockResponse().setResponseCode(204) }
                        val link = upload(r) ?: return err(400, "Photo manquante")
                        g.f["instructionPhoto$slot"] = link
                        return ok(mapOf("photo" to link))
                    }
                }
            }
        }
        return err(404, "Introuvable")
    }

    private fun login(b: Map<String, Any?>): MockResponse {
        val u = users.find { it.email.equals((b["email"] as? String)?.trim(), true) && it.password == b["password"] }
            ?: return err(401, "Email ou mot de passe incorrect")
        return ok(mapOf("token" to issue(u), "user" to userJson(u)))
    }

    /** Sets or clears the cleaning agent; the status follows (à faire <-> assigned) unless the work has gone further. */
    private fun setAgent(b: Booking, id: Int?) {
        b.agentId = id
        if (id != null && norm(b.status) == "à faire") b.status = "assigned"
        if (id == null && b.status == "assigned") b.status = "à faire"
    }

    private fun norm(s: String) = s.lowercase().let { if (it == "done" || it == "fait") "validé" else it }

    /** Keeps the first multipart part's bytes in memory; returns the URL that serves them. */
    private fun upload(r: RecordedRequest): String? {
        val bd = r.getHeader("Content-Type")?.substringAfter("boundary=", "")?.substringBefore(';')?.trim('"')?.takeIf { it.isNotEmpty() } ?: return null
        val s = r.body.clone().readString(Charsets.ISO_8859_1)
        val start = s.indexOf("--$bd").takeIf { it >= 0 } ?: return null
        val head = s.indexOf("\r\n\r\n", start).takeIf { it >= 0 } ?: return null
        val end = s.indexOf("\r\n--$bd", head).takeIf { it >= 0 } ?: return null
        val type = Regex("(?i)content-type:\\s*([^\\r\\n]+)").find(s.substring(start, head))?.groupValues?.get(1)?.trim() ?: "application/octet-stream"
        val id = "${nextPhoto++}." + (if (type.contains("png")) "png" else "jpg")
        photos[id] = Photo(type, s.substring(head + 4, end).toByteArray(Charsets.ISO_8859_1))
        return base + "photos/" + id
    }

    private fun photo(name: String) =
        photos[name]?.let { MockResponse().setHeader("Content-Type", it.type).setBody(Buffer().write(it.bytes)) } ?: err(404, "Photo introuvable")

    private fun body(r: RecordedRequest): Map<String, Any?> =
        r.body.clone().readUtf8().takeIf { it.isNotBlank() }?.let { @Suppress("UNCHECKED_CAST") (json.fromJson(it) as? Map<String, Any?>) } ?: emptyMap()

    private fun paged(name: String, all: List<Any>, page: Int, limit: Int) = ok(mapOf(
        name to all.drop((page - 1).coerceAtLeast(0) * limit).take(limit),
        "pagination" to mapOf("page" to page, "limit" to limit, "total" to all.size, "pages" to ((all.size + limit - 1) / limit).coerceAtLeast(1))))

    private fun ok(v: Any, code: Int = 200) = MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(json.toJson(v))
    private fun err(code: Int, msg: String) = ok(mapOf("error" to msg), code)

    private fun userJson(u: User) = mapOf("id" to u.id, "email" to u.email, "firstName" to u.firstName, "lastName" to u.lastName,
        "roles" to u.roles, "profilePhoto" to u.photo, "phone" to u.phone)

    private fun agentJson(a: Agent) = mapOf("id" to a.id, "name" to "${a.firstname} ${a.lastname}".trim(), "firstname" to a.firstname,
        "lastname" to a.lastname, "phone" to a.phone, "email" to a.email, "photoUrl" to a.photo)

    private fun bookingJson(b: Booking): Map<String, Any?> {
        val nights = (b.end.toEpochDay() - b.start.toEpochDay()).toInt()
        val stay = (70.0 + 40 * b.prop.id) * nights
        val tax = 2.0 * (b.adults + b.children) * nights
        val v = b.validation
        return mapOf("id" to b.id, "guestName" to "${b.first} ${b.last}", "guestFirstname" to b.first, "guestLastname" to b.last,
            "startDate" to b.start.toString(), "endDate" to b.end.toString(), "status" to "confirmée",
            "source" to listOf("Airbnb", "Booking.com", "Direct", "Abritel")[b.i % 4], "property" to mapOf("id" to b.prop.id, "name" to b.prop.name),
            "numAdults" to b.adults, "numChildren" to b.children, "totalGuests" to b.adults + b.children, "amount" to stay + 50 + tax,
            "cleaningStatus" to b.status, "email" to "${b.first}.${b.last}@example.com".lowercase().replace(" ", ""),
            "phone" to "+33 6 ${10 + b.i} 00 00 ${10 + b.i}", "countryCode" to listOf("fr", "de", "gb", "es", "it", "nl", "be", "us")[b.i % 8],
            "arrivalHour" to "${15 + b.i % 5}:00", "note" to (if (b.i % 5 == 0) "Arrivée tardive, après 21 h" else null), "cleaningNote" to b.note,
            "paymentStatus" to (if (b.start <= today.plusDays(30)) "payé" else "en attente"), "accommodationPrice" to stay, "cleaningFee" to 50.0,
            "cityTax" to tax, "currency" to "EUR", "channelId" to "CH-${b.id}", "suspicion" to false,
            "createdAt" to b.start.minusDays(30L + b.i).toString(), "checkinUrl" to "https://guidehost.example/guide/booking/${b.hash}",
            "cleaningAgent" to agents.find { it.id == b.agentId }?.let { agentJson(it) },
            "cleaningValidation" to v?.let { mapOf("status" to it["status"], "validatedAt" to it["validatedAt"], "hasProblem" to it["hasProblem"], "comment" to it["comment"]) })
    }

    private fun cleaningJson(b: Booking) = mapOf("bookingId" to b.id, "guestName" to "${b.first} ${b.last}", "startDate" to b.start.toString(),
        "endDate" to b.end.toString(), "cleaningStatus" to b.status, "cleaningNote" to b.note, "property" to mapOf("id" to b.prop.id, "name" to b.prop.name),
        "agent" to agents.find { it.id == b.agentId }?.let { mapOf("id" to it.id, "name" to "${it.firstname} ${it.lastname}".trim(), "phone" to it.phone, "photoUrl" to it.photo) },
        "validation" to b.validation)

    /** The public answers name the instruction photos under the uploads path ([uploadsUrl]); the owner's give their URLs. */
    private fun guideJson(g: Guide, public: Boolean = false) = g.f +
        (if (public) (1..3).associate { "instructionPhoto$it" to (g.f["instructionPhoto$it"] as? String)?.substringAfterLast('/') } else emptyMap()) +
        mapOf("id" to g.id, "propertyName" to g.prop.name, "propertyAddress" to "${g.prop.address}, ${g.prop.city}",
        "listingTitle" to g.prop.name, "listingImage" to null, "listingCity" to g.prop.city, "address" to g.prop.address,
        "managerPhone" to users[0].phone, "token" to g.token)

    private companion object {
        val EDITABLE = listOf("checkinTime", "checkoutTime", "instructionsFr", "instructionsEn", "instructionsEs", "instructionsDe", "instructionsIt",
            "instructionsNl", "wifiNetwork", "wifiPassword", "wifiFr", "parkingInfoFr", "houseRulesFr", "emergencyFr", "checkoutInstructionsFr", "transportInfoFr")
    }
}

/** Runs the stand-in server on the loopback address at args[0] (default 8080) until the process is stopped. */
fun main(args: Array<String>) {
    val stub = StubApiServer()
    val url = stub.start(args.firstOrNull()?.toInt() ?: 8080)
    println("Stub API server: $url (photos by name: ${stub.uploadsUrl})")
    println("Sign-ins: proprietaire@example.com/proprio123 (ROLE_USER), admin@example.com/admin123 (ROLE_ADMIN), agent@example.com/agent123 (ROLE_AGENT)")
    Thread.sleep(Long.MAX_VALUE)
}
