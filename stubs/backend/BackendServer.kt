/*
 * Stands in for the app's backend (Settings.PRODUCT_URL: every path of RaceApiService and NewsApiService)
 * and for the two outside IP-lookup services (Settings.GET_IP_URL, GET_IP_URL_2), none of which can be
 * had here. A small HTTP server on 127.0.0.1 (the JDK's HttpServer and Gson). Sports data is read from a
 * JSON file (stubs/backend/data.json unless another is given); users, follows, settings, game alerts and
 * chat rooms are kept in memory. Every answer is computed from that data, that state and the request.
 */
package stubs.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Random
import javax.imageio.ImageIO

object BackendServer {
    private var server: HttpServer? = null
    private var port = 0

    /** How many requests each path (without its slashes) has had in this process. */
    val asked = java.util.concurrent.ConcurrentHashMap<String, Int>()

    /**
     * Starts the server once and returns its base URL ("http://127.0.0.1:PORT/"); later calls return the
     * same URL. The data file defaults to the system property backend.data, else stubs/backend/data.json
     * in the working directory. After stop(), a new start keeps the port when it can, with fresh state.
     */
    @Synchronized
    fun start(dataFile: File? = null): String {
        if (server != null) return "http://127.0.0.1:$port/"
        val file = dataFile ?: File(System.getProperty("backend.data") ?: "stubs/backend/data.json")
        val loopback = InetAddress.getByName("127.0.0.1")
        val s = try { HttpServer.create(InetSocketAddress(loopback, port), 0) }
                catch (e: IOException) { HttpServer.create(InetSocketAddress(loopback, 0), 0) }
        port = s.address.port
        val backend = Backend(JsonParser.parseString(file.readText()).asJsonObject, "http://127.0.0.1:$port/")
        s.createContext("/") { backend.handle(it) }
        s.start()
        server = s
        return "http://127.0.0.1:$port/"
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }
}

/** An answer with result 0: message says why, outString carries the code the screens react to. */
private class Refused(val out: String, msg: String) : Exception(msg)
/** A request that an endpoint answering a bare object can't serve: HTTP 400. */
private class BadRequest(msg: String) : Exception(msg)

private class Req(private val p: Map<*, *>) {
    fun has(k: String) = p.containsKey(k)
    fun s(k: String): String = when (val v = p[k]) {
        null -> ""
        is Double -> if (v == Math.floor(v)) v.toLong().toString() else v.toString()
        else -> v.toString()
    }
    fun i(k: String) = s(k).toIntOrNull() ?: 0
}

private fun JsonObject.s(k: String): String =
    get(k)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""
private fun JsonObject.i(k: String) = s(k).toIntOrNull() ?: 0
private fun JsonObject.a(k: String): List<JsonObject> = getAsJsonArray(k)?.map { it.asJsonObject } ?: emptyList()
private fun JsonObject.o(k: String): JsonObject = getAsJsonObject(k) ?: JsonObject()
private fun JsonObject.ids(k: String): List<String> = getAsJsonArray(k)?.map { it.asString } ?: emptyList()
private fun JsonObject.fields(): Map<String, Any?> = entrySet().associate { it.key to it.value }
private fun m(vararg p: Pair<String, Any?>): MutableMap<String, Any?> = linkedMapOf(*p)
private infix fun String.on(answer: (Req) -> Any) = this to answer

private class User(val id: Int, val cc: String, val tel: String, var nick: String, var pw: String) {
    var logo = 0
    var sign = ""
}

private class Backend(private val d: JsonObject, private val base: String) {
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val rnd = Random()
    private val today = LocalDate.now()
    private val teams = d.a("teams").associateBy { it.s("id") }
    private val players = d.a("players").associateBy { it.s("id") }
    private val comps = d.a("competitions").associateBy { it.s("id") }
    private val matches = d.a("matches").sortedWith(compareBy<JsonObject>({ it.i("day") }, { it.s("time") }))
    private val byId = matches.associateBy { it.s("id") }
    private val news = d.a("news").sortedWith(compareByDescending<JsonObject> { it.i("day") }.thenByDescending { it.s("time") })
    private val upcoming = d.o("rounds").ids("upcoming").toSet()
    private val ended = d.o("rounds").ids("ended").toSet()

    // in-memory state
    private val users = linkedMapOf<Int, User>()
    private var nextUser = 10001
    private val codes = mutableMapOf<String, Pair<String, Long>>()
    private val sent = mutableMapOf<String, Int>()
    private val deviceUser = mutableMapOf<String, Int>()
    private val follows = mutableMapOf<String, MutableSet<String>>()
    private val contacts = mutableMapOf<String, IntArray>()
    private val flagSets = mutableMapOf<String, IntArray>()
    private val gameAlerts = linkedMapOf<String, MutableMap<String, Any?>>()
    private val rooms = mutableMapOf<String, MutableSet<Int>>()
    private val messages = mutableMapOf<String, MutableList<Map<String, Any?>>>()
    private var nextMessage = 1
    private val clock = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    init {
        d.a("chat").forEach { c ->
            val at = LocalDateTime.now().minusMinutes(c.i("ago").toLong())
            messages.getOrPut(c.s("game")) { mutableListOf() }.add(message(0, c.s("text"), at, c.s("nick"), c.i("vip"), c.i("level"), c.i("logoid")))
        }
    }

    fun handle(x: HttpExchange) {
        val path = x.requestURI.path.trim('/')
        BackendServer.asked.merge(path, 1, Int::plus)
        var type = "application/json; charset=utf-8"
        val (code, body) = try {
            when {
                x.requestMethod == "GET" && path.startsWith("img/") -> { type = "image/png"; 200 to png(path) }
                x.requestMethod == "GET" && path == "" -> 200 to m("ip" to x.remoteAddress.address.hostAddress)
                // This is the second lookup service's form of the same answer, with the address
                // under "query" instead of "ip". It too is always the loopback address.
                x.requestMethod == "GET" && path == "json" -> 200 to m("query" to x.remoteAddress.address.hostAddress)
                else -> routes[path]?.let { route ->
                    val p = gson.fromJson(x.requestBody.reader(Charsets.UTF_8), Map::class.java) ?: emptyMap<String, Any>()
                    200 to route(Req(p))
                } ?: (404 to m("message" to "no such path: /$path"))
            }
        } catch (e: Refused) {
            200 to m("result" to 0, "message" to e.message, "outString" to e.out)
        } catch (e: BadRequest) {
            400 to m("message" to e.message)
        } catch (e: JsonParseException) {
            400 to m("message" to "the body is not a JSON object")
        } catch (e: Exception) {
            500 to m("message" to e.toString())
        }
        val bytes = if (body is ByteArray) body else gson.toJson(body).toByteArray(Charsets.UTF_8)
        x.responseHeaders.add("Content-Type", type)
        x.sendResponseHeaders(code, bytes.size.toLong())
        x.responseBody.use { it.write(bytes) }
    }

    // ------------------------------ helpers ------------------------------

    private fun ok(data: Any?, vararg extra: Pair<String, Any?>) = m("result" to 1, "data" to data, "message" to "", "outString" to "", *extra)
    private fun done(out: String = "", msg: String = "") = m("result" to 1, "message" to msg, "outString" to out)
    private fun refuse(msg: String, out: String = ""): Nothing = throw Refused(out, msg)

    /** A name from the data becomes a URL on this server; full URLs stay as they are. */
    private fun url(name: String, dir: String = "img", ext: String = ".png") =
        if (name.isEmpty() || name.contains("://")) name else "$base$dir/$name$ext"
    private fun logo(o: JsonObject?, kind: String) = url(o?.s("logo").orEmpty().ifEmpty { o?.let { kind + it.s("id") }.orEmpty() })

    /** A solid 48x48 PNG whose colour follows the name, so that each logo is told apart. */
    private fun png(name: String): ByteArray {
        val img = BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB)
        val rgb = 0x303030 or (name.hashCode() and 0xCFCFCF)
        for (px in 0 until 48) for (py in 0 until 48) img.setRGB(px, py, rgb)
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private fun day(s: String): LocalDate = Regex("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})").find(s)?.destructured
        ?.let { (y, mo, dd) -> LocalDate.of(y.toInt(), mo.toInt(), dd.toInt()) } ?: today
    private fun idSet(s: String) = s.split(",").map { it.trim() }.filter { it.isNotEmpty() && it != "0" }.toSet()
    private fun <T> page(l: List<T>, r: Req): List<T> =
        r.i("pagerows").let { n -> if (n <= 0) l else l.drop((maxOf(r.i("pageno"), 1) - 1) * n).take(n) }
    private fun device(r: Req) = r.s("deviceid").ifEmpty { refuse("deviceid missing") }
    private fun rawDevice(r: Req) = r.s("deviceid").ifEmpty { throw BadRequest("deviceid missing") }

    private fun date(g: JsonObject): LocalDate = today.plusDays(g.i("day").toLong())
    /** 1 = not started, 2 = in play, 0 = over (also the filterFlag of the filter-matched list). */
    private fun state(g: JsonObject) = when (g.s("round")) { in upcoming -> 1; in ended -> 0; else -> 2 }
    private fun match(r: Req, kind: Int = 0, key: String = "gameid") =
        byId[r.s(key)]?.takeIf { kind == 0 || it.i("kind") == kind } ?: refuse("no such game")
    private fun followed(dev: String) = follows.getOrPut(dev) { linkedSetOf() }

    /** Goals (with extra time) in football, the sum of the periods in basketball. */
    private fun total(g: JsonObject, k: String): Int {
        val f = g.s(k).split(",").map { it.trim().toIntOrNull() ?: 0 }
        return if (g.i("kind") == 1) f.getOrElse(0) { 0 } + f.getOrElse(5) { 0 } else f.sum()
    }

    /** One match: DataItemFootball/DataItemBasketball and FBLiveInfoVoData/BBLiveInfoVoData. */
    private fun game(g: JsonObject, dev: String): Map<String, Any?> {
        val h = teams[g.s("home")]
        val a = teams[g.s("away")]
        val zero = if (g.i("kind") == 1) "0,0,0,0,0,0,0" else "0,0,0,0,0"
        return m("gameID" to g.s("id"), "competitionID" to g.s("comp"), "competitionName" to comps[g.s("comp")]?.s("name"),
            "gameDate" to date(g).toString(), "gameTime" to g.s("time"), "gameRunTime" to g.s("run"),
            "roundName" to g.s("round"), "roundname" to g.s("round"),
            "homeTeamID" to g.s("home"), "awayTeamID" to g.s("away"), "homeTeamName" to h?.s("name"), "awayTeamName" to a?.s("name"),
            "homeLogo" to logo(h, "team"), "awayLogo" to logo(a, "team"),
            "homeScores" to g.s("hs").ifEmpty { zero }, "awayScores" to g.s("as").ifEmpty { zero },
            "isAttention" to if (g.s("id") in followed(dev)) "1" else "0",
            "lineup" to if (g.has("lineup")) 1 else 0, "liveURL" to url(g.s("live"), "live", ""))
    }

    /** gameType is the list's tab: 0 all of the day, 1 in play, 2 not started on the day, 3 over on the day. */
    private fun select(kind: Int, type: Int, on: LocalDate, cs: Set<String>) = matches.filter {
        it.i("kind") == kind && (cs.isEmpty() || it.s("comp") in cs) && when (type) {
            1 -> state(it) == 2
            2 -> date(it) == on && state(it) == 1
            3 -> date(it) == on && state(it) == 0
            else -> date(it) == on
        }
    }

    private fun matchList(kind: Int, r: Req, typeKey: String): Any {
        val l = select(kind, r.i(typeKey), day(r.s("gamedate")), idSet(r.s("competitionids")))
        return ok(page(l, r).map { game(it, r.s("deviceid")) }, "totalRows" to l.size)
    }

    private fun focusList(kind: Int, r: Req): Any {
        val dev = device(r)
        val l = matches.filter { it.i("kind") == kind && it.s("id") in followed(dev) }
        return ok(page(l, r).map { game(it, dev) }, "totalRows" to l.size)
    }

    private fun compsOf(kind: String) = comps.values.filter { it.s("kind") == kind }
    private fun compRow(c: JsonObject) = m("competitionID" to c.i("id"), "competitionName" to c.s("name"),
        "shortCompetitionName" to c.s("short"), "logo" to logo(c, "comp"))

    /** The competition (of kindid) and the season of the boards' request, or null. */
    private fun season(r: Req): Pair<JsonObject, JsonObject>? {
        val c = comps[r.s("competitionid")]?.takeIf { it.s("kind") == r.s("kindid") } ?: return null
        val s = d.a("seasons").find { it.s("id") == r.s("seasonid") && it.s("comp") == c.s("id") } ?: return null
        return c to s
    }
    private fun head(c: JsonObject, s: JsonObject, t: JsonObject?) = m("competitionID" to c.i("id"), "competitionName" to c.s("name"),
        "shortCompetitionName" to c.s("short"), "season" to s.s("name"), "teamName" to t?.s("name").orEmpty(),
        "shortTeamName" to t?.s("short").orEmpty(), "teamLOGO" to logo(t, "team"))

    private fun leaderboard(r: Req): Any {
        val (c, s) = season(r) ?: return ok(emptyList<Any>())
        val football = c.i("kind") == 1
        fun points(o: JsonObject) = if (football) 3 * o.i("won") + o.i("draw") else 2 * o.i("won") + o.i("lost")
        val rows = d.a("standings").filter { it.s("season") == s.s("id") }
            .sortedWith(compareBy<JsonObject>({ it.s("board") + it.s("group") }, { -points(it) }, { it.i("against") - it.i("goals") }))
        return ok(rows.mapIndexed { n, o ->
            val played = o.i("won") + o.i("draw") + o.i("lost")
            head(c, s, teams[o.s("team")]) + m("position" to 1 + rows.take(n).count { it.s("board") + it.s("group") == o.s("board") + o.s("group") },
                "groups" to o.s("group"), "leaderboardName" to o.s("board"), "won" to o.i("won"), "draw" to o.i("draw"),
                "lost" to o.i("lost"), "loss" to o.i("lost"), "points" to points(o), "streaks" to o.i("streak"),
                "wonRate" to if (played == 0) 0.0 else o.i("won").toDouble() / played,
                "goals" to o.s("goals"), "goalsAgainst" to o.s("against"))
        })
    }

    /** Team or player board of one season, ranked by the stat named in Field ("goals" is totalGoals). */
    private fun board(r: Req, key: String): Any {
        val (c, s) = season(r) ?: return ok(emptyList<Any>())
        val f = r.s("Field")
        fun value(o: JsonObject): Double {
            val st = o.o("stats")
            val k = st.keySet().find { it.equals(f, true) } ?: st.keySet().find { it.equals("total$f", true) }
            return k?.let { st.get(it).asDouble } ?: 0.0
        }
        return ok(d.a(key).filter { it.s("season") == s.s("id") }.sortedByDescending(::value).mapIndexed { n, o ->
            val p = players[o.s("player")]
            head(c, s, teams[o.s("team").ifEmpty { p?.s("team").orEmpty() }]) +
                m("rank" to n + 1, "playerName" to p?.s("name").orEmpty(), "playerLOGO" to if (p == null) "" else logo(p, "player")) +
                o.o("stats").fields()
        })
    }

    private fun newsRow(n: JsonObject) = m("id" to n.s("id"), "title" to n.s("title"), "source" to n.s("source"),
        "time" to today.plusDays(n.i("day").toLong()).format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + " " + n.s("time"),
        "imageURL" to url(n.s("image")), "competitionName" to comps[n.s("comp")]?.s("name"))

    // users: the country code is read as its leading digits ("86 China" is 86)
    private fun cc(r: Req) = r.s("countrycode").trim().takeWhile { it.isDigit() }
    private fun byPhone(cc: String, tel: String) = users.values.find { it.cc == cc && it.tel == tel }
    private fun user(r: Req, k: String = "userid") = users[r.i(k)] ?: refuse("no such user")

    /** Switch then filter1..n, as the alert details and the list filters keep them. */
    private fun flags(key: String, n: Int) = flagSets.getOrPut(key) { IntArray(n + 1) }
    private fun setFlags(a: IntArray, r: Req) = a.indices.forEach { n -> r.s(if (n == 0) "switchs" else "filter$n").toIntOrNull()?.let { a[n] = it } }
    private fun flagMap(a: IntArray): MutableMap<String, Any?> = m("switchs" to a[0]).apply { for (n in 1 until a.size) put("filter$n", a[n]) }
    /** gameAlert, footballalert, basketballalert: index 1 and 2 are the sport kinds. */
    private fun contact(dev: String) = contacts.getOrPut(dev) { intArrayOf(1, 1, 1) }

    private fun player(id: String, side: JsonObject): Map<String, Any?> {
        val p = players[id]
        return m("playerID" to id, "playerName" to p?.s("name").orEmpty(), "shirtNumber" to p?.s("number").orEmpty(),
            "position" to p?.s("position").orEmpty(), "logo" to if (p == null) "" else logo(p, "player"),
            "captain" to if (side.s("captain") == id) "1" else "0",
            "yellowCards" to side.ids("yc").count { it == id }.toString(), "redCards" to side.ids("rc").count { it == id }.toString(),
            "foul" to side.o("foul").s(id).ifEmpty { "0" })
    }
    private fun starting(side: JsonObject): List<Map<String, Any?>> {
        // rankY is the row (1 the goalkeeper, then one row per number of the formation), rankX the place in it
        val rows = (listOf(1) + side.s("formation").split("-").mapNotNull { it.trim().toIntOrNull() })
            .flatMapIndexed { y, n -> (1..n).map { x -> (y + 1) to x } }
        return side.ids("starting").mapIndexed { n, id ->
            player(id, side) + m("rankY" to rows.getOrNull(n)?.first?.toString().orEmpty(), "rankX" to rows.getOrNull(n)?.second?.toString().orEmpty())
        }
    }
    private fun side(g: JsonObject, teamid: String) = when (teamid) {
        g.s("home") -> g.o("lineup").o("home")
        g.s("away") -> g.o("lineup").o("away")
        else -> refuse("team not in this game")
    }
    private fun coach(teamid: String) = listOfNotNull(teams[teamid]?.o("coach")?.takeIf { it.size() > 0 }
        ?.let { c -> m("coachID" to c.s("id"), "coachName" to c.s("name"), "logo" to logo(c, "coach")) })

    private fun message(user: Int, text: String, at: LocalDateTime, nick: String, vip: Int, level: Int, logoid: Int) =
        m("id" to nextMessage++, "userID" to user, "messageType" to 0, "messageValue" to text, "createAt" to at.format(clock),
            "nickName" to nick, "vip" to vip, "level" to level, "logoid" to logoid)
    private fun chatGame(r: Req) = match(r, key = "GameID").s("id")
    private fun chatUser(r: Req) = user(r, "UserID")

    // ------------------------------ routes ------------------------------

    private val routes: Map<String, (Req) -> Any> = mapOf(
        // news
        "news/competition_get" on { r ->
            ok(compsOf(r.s("kindid")).filter { c -> news.any { it.s("comp") == c.s("id") } }
                .map { m("competitionID" to it.s("id"), "competitionName" to it.s("name"), "competitionURL" to url(it.s("banner"))) })
        },
        "news/news_get" on { r ->
            val cid = r.s("competitionid")
            val l = news.filter { comps[it.s("comp")]?.s("kind") == r.s("kindid") && (cid == "" || cid == "0" || it.s("comp") == cid) }
            ok(page(l, r).map(::newsRow), "totalRows" to l.size)
        },
        "news/news_getbyid" on { r ->
            val n = news.find { it.s("id") == r.s("id") } ?: refuse("no such news")
            ok(listOf(newsRow(n) + ("news" to n.s("body"))))
        },

        // statistics
        "statistics/competition_getall" on { r ->
            ok(d.a("categories").withIndex().associate { (n, cat) ->
                "response_${n + 1}" to compsOf(r.s("kindid")).filter { it.s("category") == cat.s("id") }.map(::compRow)
            })
        },
        "statistics/competition_getbycondition" on { r ->
            // the competition named by CompetitionID comes first, hot or not
            val cat = r.s("categoryid")
            val first = r.s("CompetitionID")
            ok(compsOf(r.s("kindid")).filter {
                (cat == "" || cat == "0" || it.s("category") == cat) && (r.s("hot") != "1" || it.i("hot") == 1 || it.s("id") == first)
            }.sortedBy { if (it.s("id") == first) 0 else 1 }.map(::compRow))
        },
        "statistics/competition_getbycategory" on { r ->
            val l = compsOf(r.s("kindid")).filter { it.s("category") == r.s("categoryid") }
            ok(d.a("countries").filter { c -> l.any { it.s("country") == c.s("id") } }.map { c ->
                m("countryID" to c.i("id"), "countryName" to c.s("name"), "categoryList" to l.filter { it.s("country") == c.s("id") }.map(::compRow))
            })
        },
        "statistics/country_getbycategoryid" on { r ->
            val l = compsOf(r.s("kindid")).filter { it.s("category") == r.s("categoryid") }
            ok(d.a("countries").filter { c -> l.any { it.s("country") == c.s("id") } }.map { m("countryID" to it.i("id"), "countryName" to it.s("name")) })
        },
        "statistics/category_getbykindid" on { r ->
            val l = compsOf(r.s("kindid"))
            ok(d.a("categories").filter { cat -> l.any { it.s("category") == cat.s("id") } }.map { m("categoryID" to it.i("id"), "categoryName" to it.s("name")) })
        },
        "statistics/season_get" on { r ->
            val c = comps[r.s("competitionid")]?.takeIf { it.s("kind") == r.s("kindid") }
            ok(d.a("seasons").filter { it.s("comp") == c?.s("id") }.sortedByDescending { it.i("id") }.map { m("seasonID" to it.i("id"), "season" to it.s("name")) })
        },
        "statistics/leaderboard_get" on ::leaderboard,
        "statistics/teamboard_get" on { r -> board(r, "teamStats") },
        "statistics/playerboard_get" on { r -> board(r, "playerStats") },

        // users
        "system/countryinfo_get" on { ok(d.get("phoneCodes")) },
        "system/authcode_Create" on { r ->
            val phone = cc(r) + "-" + r.s("telephone").ifEmpty { refuse("telephone missing") }
            val key = "$phone/$today"
            if ((sent[key] ?: 0) >= 5) refuse("five codes a day", "110018")
            sent[key] = (sent[key] ?: 0) + 1
            val code = (100000 + rnd.nextInt(900000)).toString()
            codes[phone] = code to System.currentTimeMillis()
            // No text message is sent to the phone. The code is only printed on standard output
            // and returned in the answer's message, so a client can read it from the response.
            println("[backend] SMS to +$phone: code $code")
            done(msg = code)
        },
        "user/user_register" on { r ->
            val cc = cc(r)
            val tel = r.s("telephone").ifEmpty { refuse("telephone missing") }
            when (r.s("type")) {
                "1" -> {
                    if (byPhone(cc, tel) != null) refuse("account exists", "110000")
                    val (code, at) = codes["$cc-$tel"] ?: refuse("no code sent to this phone", "110007")
                    if (System.currentTimeMillis() - at > 5 * 60_000) refuse("code expired", "110006")
                    if (code != r.s("authcode")) refuse("wrong code", "110005")
                    codes.remove("$cc-$tel")
                    val u = User(nextUser++, cc, tel, r.s("nickname").ifEmpty { tel }, r.s("password"))
                    users[u.id] = u
                    r.s("deviceid").takeIf { it.isNotEmpty() }?.let { deviceUser[it] = u.id }
                    done(u.id.toString())
                }
                "2" -> {
                    // a forgotten password: a temporary one is "sent by SMS" (printed, and in message)
                    val u = byPhone(cc, tel) ?: refuse("no account for this phone", "110007")
                    u.pw = "tmp" + (10000 + rnd.nextInt(90000))
                    println("[backend] SMS to +$cc-$tel: temporary password ${u.pw}")
                    done(msg = u.pw)
                }
                else -> refuse("unknown type")
            }
        },
        "user/user_login" on { r ->
            // one URL for both declared paths: a phone login carries telephone and password
            if (r.has("telephone") || r.has("password")) {
                val u = byPhone(cc(r), r.s("telephone"))?.takeIf { it.pw == r.s("password") } ?: refuse("wrong phone or password", "999999")
                r.s("deviceid").takeIf { it.isNotEmpty() }?.let { deviceUser[it] = u.id }
                done(u.id.toString())
            } else done(deviceUser[device(r)]?.toString().orEmpty())
        },
        "user/user_getbyuserid" on { r ->
            val u = user(r)
            ok(listOf(m("countryCode" to u.cc, "nickName" to u.nick, "telephone" to u.tel, "logoid" to u.logo, "signature" to u.sign)))
        },
        "user/user_update" on { r ->
            val u = user(r)
            r.s("nickname").takeIf { it.isNotEmpty() }?.let { u.nick = it }
            r.s("logoid").toIntOrNull()?.let { u.logo = it }
            u.sign = r.s("Signature")
            done(u.id.toString())
        },
        "user/user_password_update" on { r ->
            val u = user(r)
            if (u.pw != r.s("oldpassword")) refuse("wrong password", "999999")
            u.pw = r.s("newpassword").ifEmpty { refuse("newpassword missing") }
            done(u.id.toString())
        },
        "user/user_delete" on { r ->
            val u = user(r)
            users.remove(u.id)
            deviceUser.values.removeAll { it == u.id }
            rooms.values.forEach { it.remove(u.id) }
            done()
        },

        // follows
        "attention/user_attention_getcounts" on { r ->
            done() + ("totalRows" to followed(device(r)).count { byId[it]?.i("kind") == r.i("sportkindid") })
        },
        "attention/user_attention_create" on { r ->
            if (!followed(device(r)).add(match(r, r.i("sportkindid")).s("id"))) refuse("already followed")
            done()
        },
        "attention/user_attention_delete" on { r ->
            if (!followed(device(r)).remove(match(r, r.i("sportkindid")).s("id"))) refuse("not followed")
            done()
        },
        "attention/match_football_get" on { r -> focusList(1, r) },
        "attention/match_basketball_get" on { r -> focusList(2, r) },

        // alert settings
        "user/user_filter_alert_get" on { r ->
            val c = contact(device(r))
            ok(listOf(m("gameAlert" to c[0], "footballalert" to c[1], "basketballAlert" to c[2])))
        },
        "user/user_filter_alert_update" on { r ->
            val dev = rawDevice(r)
            val c = contact(dev)
            listOf("gamealert", "footballalert", "basketballalert").forEachIndexed { n, k -> r.s(k).toIntOrNull()?.let { c[n] = it } }
            m("deviceid" to dev, "gamealert" to c[0], "footballalert" to c[1], "basketballalert" to c[2])
        },
        "user/user_filter_alert_detail_get" on { r ->
            ok(listOf(m("sportKindID" to r.i("sportkindid")) + flagMap(flags("alert/${device(r)}/${r.i("sportkindid")}", 6))))
        },
        "user/user_filter_alert_detail_update" on { r ->
            val dev = rawDevice(r)
            val a = flags("alert/$dev/${r.i("sportkindid")}", 6).also { setFlags(it, r) }
            m("deviceid" to dev, "sportkindid" to r.i("sportkindid")) + flagMap(a)
        },

        // list filters: type 1 continuous wins, 2 continuous losses (3 filters), 3 handicap (17 filters)
        "filter/user_filter_get" on { r ->
            val dev = device(r)
            ok(m("continuous_Win" to listOf(flagMap(flags("filter/$dev/1", 3))), "continuous_Lose" to listOf(flagMap(flags("filter/$dev/2", 3))),
                "handicap" to listOf(flagMap(flags("filter/$dev/3", 17)))))
        },
        "filter/user_filter_continuous_update" on { r ->
            val dev = rawDevice(r)
            val type = r.i("filtertype").takeIf { it == 1 || it == 2 } ?: throw BadRequest("filtertype is 1 or 2")
            m("deviceid" to dev, "filtertype" to type) + flagMap(flags("filter/$dev/$type", 3).also { setFlags(it, r) })
        },
        "filter/user_filter_handicap_update" on { r ->
            val dev = rawDevice(r)
            val a = flags("filter/$dev/3", 17).also { setFlags(it, r) }
            m("deviceid" to dev) + flagMap(a) + ("filter1" to a[1].toString())
        },
        "filter/user_filter_match_get" on { r ->
            // the trends of the teams that play, where the device has that group and that filter on;
            // showtype 2 looks at the followed matches, any other at today's matches not yet over
            val dev = device(r)
            val cs = idSet(r.s("competitionids"))
            val games = if (r.s("showtype") == "2") matches.filter { it.s("id") in followed(dev) }
                        else matches.filter { date(it) == today && state(it) != 0 }
            ok(games.filter { cs.isEmpty() || it.s("comp") in cs }.flatMap { g ->
                d.a("trends").filter { t ->
                    val f = flags("filter/$dev/${t.i("type")}", if (t.i("type") == 3) 17 else 3)
                    (t.s("team") == g.s("home") || t.s("team") == g.s("away")) && f[0] == 1 && f.getOrElse(t.i("filter")) { 0 } == 1
                }.map { t ->
                    m("gameID" to g.s("id"), "teamName" to teams[t.s("team")]?.s("name"), "filterFlag" to state(g),
                        "filterType" to t.s("name"), "content" to t.s("content"))
                }
            })
        },

        // matches
        "game/competition_get" on { r ->
            val l = select(r.i("sportkindid"), r.i("gameType"), day(r.s("gamedate")), emptySet())
            ok(l.map { it.s("comp") }.distinct().mapNotNull { comps[it] }
                .map { m("competitionid" to it.s("id"), "competitionName" to it.s("name"), "isChecked" to false) })
        },
        "game/match_football_get" on { r -> matchList(1, r, "gameType") },
        "game/match_basketball_get" on { r -> matchList(2, r, "gametype") },
        // the match header prints homeScores and awayScores as they come: the goals, not the periods
        "game/match_football_get_info" on { r ->
            val g = match(r, 1)
            ok(game(g, "") + m("homeScores" to total(g, "hs").toString(), "awayScores" to total(g, "as").toString()))
        },
        "game/match_basketball_get_info" on { r -> ok(game(match(r, 2), "")) },
        "game/live_football_get" on { r ->
            val g = match(r, 1)
            ok(g.a("events").map { e ->
                m("time" to e.s("t"), "type" to e.s("type"), "typeDesc" to e.s("desc"), "content" to e.s("text"),
                    "playername" to players[e.s("player")]?.s("name").orEmpty(), "logo" to logo(teams[g.s(e.s("side"))], "team"))
            })
        },
        "game/live_basketball_get" on { r ->
            // teamType 1 home, 2 away; scores run on as "away-home"
            val g = match(r, 2)
            var home = 0
            var away = 0
            ok(g.a("events").mapIndexed { n, e ->
                if (e.s("side") == "1") home += e.i("pts") else away += e.i("pts")
                m("id" to "${n + 1}", "period" to e.s("period"), "time" to e.s("t"), "teamType" to e.s("side"),
                    "scores" to "$away-$home", "liveData" to e.s("text"))
            })
        },
        "game/odds_live_football_get" on { r -> odds(match(r, 1), r) },
        "game/odds_live_basketball_get" on { r -> odds(match(r, 2), r) },
        "game/lineup_football_get" on { r ->
            val g = match(r, 1)
            val lu = g.o("lineup")
            ok(m("homeTeam" to starting(lu.o("home")), "awayTeam" to starting(lu.o("away")),
                "formation" to m("homeFormation" to lu.o("home").s("formation"), "awayFormation" to lu.o("away").s("formation"),
                    "homeTeamID" to g.s("home"), "awayTeamID" to g.s("away"))))
        },
        "game/lineup_football_get_player" on { r ->
            val s = side(match(r, 1), r.s("teamid"))
            fun half(pre: String, id: String) = player(id, s).let {
                m("${pre}PlayerID" to id, "${pre}PlayerName" to it["playerName"], "${pre}ShirtNumber" to it["shirtNumber"],
                    "${pre}YellowCards" to it["yellowCards"], "${pre}RedCards" to it["redCards"])
            }
            ok(m("starting" to starting(s), "bench" to s.ids("bench").map { player(it, s) }, "coach" to coach(r.s("teamid")),
                "substitute" to s.a("subs").map { half("out", it.s("out")) + half("in", it.s("in")) }))
        },
        "game/lineup_basketball_get" on { r ->
            val lu = match(r, 2).o("lineup")
            ok(m("homeTeam" to starting(lu.o("home")), "awayTeam" to starting(lu.o("away"))))
        },
        "game/lineup_basketball_get_player" on { r ->
            // teamtype 0 is the home side, 1 the away side; teamid must be that side's team
            val g = match(r, 2)
            val teamid = g.s(if (r.s("teamtype") == "1") "away" else "home")
            if (teamid != r.s("teamid")) refuse("team not on that side")
            val s = side(g, teamid)
            ok(m("coach" to coach(teamid), "substitute" to s.ids("bench").map { player(it, s) }))
        },
        "game/team_stats_football_get" on { r ->
            val g = match(r, 1)
            val st = g.o("stats")
            ok(listOf("home", "away").filter { st.has(it) }.map { k ->
                m("teamID" to g.s(k), "teamName" to teams[g.s(k)]?.s("name")) + st.o(k).fields()
            })
        },
        // no stats yet (a match not started): no data, which the live tab tells apart
        "game/team_stats_basketball_get" on { r -> ok(match(r, 2).takeIf { it.has("stats") }?.o("stats")) },

        // game alerts: the data's alerts of the sports whose alerts the device has on
        "game/game_alert_get" on { r ->
            val dev = device(r)
            val c = contact(dev)
            ok(if (c[0] != 1) emptyList() else d.a("alerts").mapNotNull { al ->
                byId[al.s("game")]?.takeIf { c.getOrElse(it.i("kind")) { 0 } == 1 }?.let { g ->
                    val st = gameAlerts["$dev/${g.s("id")}"]
                    m("gameID" to g.i("id"), "kindID" to g.i("kind"), "competitionName" to comps[g.s("comp")]?.s("name"),
                        "homeName" to teams[g.s("home")]?.s("name"), "awayName" to teams[g.s("away")]?.s("name"),
                        "homeScore" to total(g, "hs").toString(), "awayScore" to total(g, "as").toString(),
                        "gameStartTime" to "${date(g)} ${g.s("time")}", "displayName" to al.s("text"),
                        "time" to (st?.get("time") ?: ""), "status" to (st?.get("status") ?: 0))
                }
            })
        },
        "game/game_alert_update" on { r ->
            val dev = rawDevice(r)
            val g = byId[r.s("gameid")] ?: throw BadRequest("no such game")
            gameAlerts.getOrPut("$dev/${g.s("id")}") { m("id" to gameAlerts.size + 1) }.apply {
                putAll(m("gameid" to g.i("id"), "deviceid" to dev, "kindid" to r.i("kindid"), "status" to r.i("status"), "time" to r.s("time")))
            }
        },

        // chat rooms: a registered user enters a match's room, and only those in it may send
        "chatroom/enter" on { r ->
            val g = chatGame(r)
            rooms.getOrPut(g) { mutableSetOf() }.add(chatUser(r).id)
            done()
        },
        "chatroom/exit" on { r ->
            val g = chatGame(r)
            if (rooms[g]?.remove(chatUser(r).id) != true) refuse("not in this room")
            done()
        },
        "chatroom/message/list" on { r ->
            val l = messages[chatGame(r)].orEmpty()
            chatUser(r)
            ok(l, "totalRows" to l.size)
        },
        "chatroom/message/send" on { r ->
            val g = chatGame(r)
            val u = chatUser(r)
            if (rooms[g]?.contains(u.id) != true) refuse("enter the room first")
            val text = r.s("MessageValue").ifBlank { refuse("empty message") }
            messages.getOrPut(g) { mutableListOf() }.add(message(u.id, text, LocalDateTime.now(), u.nick, 0, 1, u.logo))
            done()
        },
        "chatroom/marquee/last" on { r ->
            val g = chatGame(r)
            ok(d.a("marquee").lastOrNull { it.s("game") == g }?.let { m("target" to it.i("target"), "text" to it.s("text")) }
                ?: m("target" to 0, "text" to ""))
        },
    )

    private fun odds(g: JsonObject, r: Req) = ok(g.a("odds").filter { it.s("type") == r.s("oddstype") }.map { o ->
        m("company" to o.s("company")).apply {
            for (n in 1..3) {
                put("firstOdds$n", o.ids("first").getOrElse(n - 1) { "" })
                put("liveOdds$n", o.ids("live").getOrElse(n - 1) { "" })
            }
        }
    })
}
