/*
 * Backend stand-in (not the real server; the app's server can't be had): a small HTTP server on
 * 127.0.0.1 that answers every call the app's API interfaces declare, computed from the request and
 * the state in Store, in the app's envelope {result: "OK" | "FAIL" | "TOKEN_EXPIRED", message, data}.
 *   api/...        the REST calls; the token comes in X-Uz-Token, and an unknown one gets HTTP 401
 *   h5/...         a plain HTML page per path
 *   cdn/app/app_update.json   the version-update JSON
 *   /<bucket>/<key> (or host <bucket>.<server>)   the OSS object store: PUT keeps the bytes, GET
 *                  gives them back; static/<key> is the public picture URL of the same object
 * Backend.start() starts it once and sets the system property qyc.server, which points the app at it.
 * SMS codes are printed on stdout and kept in store.smsCodes. The WeChat authorisation code is taken
 * as the WeChat user's id, since no WeChat server stands behind it.
 */
package backend

import cn.syvonia.qyc.base.bean.*
import cn.syvonia.qyc.base.enums.CustomerMessageStateEnum
import cn.syvonia.qyc.base.enums.ModuleKindEnum
import cn.syvonia.qyc.http.request.*
import cn.syvonia.qyc.http.response.*
import cn.syvonia.qyc.http.response.base.ListWithTotalWrap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLConnection
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO

class Reply(val status: Int, val type: String, val body: ByteArray, val headers: Map<String, String> = emptyMap())

class Call(exchange: HttpExchange) {
    val method: String = exchange.requestMethod
    val path: String = exchange.requestURI.path.trimStart('/')
    val host: String = exchange.requestHeaders.getFirst("Host") ?: ""
    val token: String? = exchange.requestHeaders.getFirst("X-Uz-Token")
    val contentType: String = exchange.requestHeaders.getFirst("Content-Type") ?: ""
    val body: ByteArray = exchange.requestBody.readBytes()
    val query = params(exchange.requestURI.rawQuery)
    val form get() = params(String(body))
    val text get() = String(body, Charsets.UTF_8)

    inline fun <reified T> json(): T = Backend.gson.fromJson(text, object : TypeToken<T>() {}.type)

    private fun params(raw: String?) = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val (k, v) = (it.split('=', limit = 2) + "").take(2).map { s -> runCatching { URLDecoder.decode(s, "UTF-8") }.getOrDefault(s) }
        k to v
    }
}

class Backend private constructor(store: Store, private val server: HttpServer) {
    /** The state; reset() starts it afresh from the seed, as a new server would. */
    var store: Store = store
        private set

    fun reset() {
        store = Store()
    }

    val baseUrl = "http://127.0.0.1:${server.address.port}/"
    private val apiBase = baseUrl + "api/"
    private val h5Base = baseUrl + "h5/"
    private val zone = ZoneId.systemDefault()

    fun stop() {
        server.stop(0)
        running = null
    }

    /** Calls being answered, and when one last started or ended: tests wait for the app's calls to end. */
    private val answering = AtomicInteger()
    @Volatile
    private var lastCall = 0L
    val quiet get() = answering.get() == 0 && System.currentTimeMillis() - lastCall > 150

    private fun serve(exchange: HttpExchange) {
        answering.incrementAndGet()
        lastCall = System.currentTimeMillis()
        try {
            answer(exchange)
        } finally {
            lastCall = System.currentTimeMillis()
            answering.decrementAndGet()
        }
    }

    private fun answer(exchange: HttpExchange) {
        store.held[exchange.requestURI.path.trimStart('/')]?.await()
        val reply = try {
            store.let { synchronized(it) { route(Call(exchange)) } }
        } catch (e: Exception) {
            envelope(500, "FAIL", e.toString(), null)
        }
        reply.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        exchange.responseBody.use { it.write(reply.body) }
    }

    private fun route(c: Call): Reply = route0(c.also { store.requests += "${it.method} ${it.path}" })

    private fun route0(c: Call): Reply = when {
        c.path.startsWith("api/") -> api(c, c.path.removePrefix("api/"))
        c.path.startsWith("h5/") -> page(c)
        c.path == "cdn/app/app_update.json" -> json(VersionUpdateResponse(VersionUpdate(store.version)))
        c.path.startsWith("static/") -> c.path.removePrefix("static/").let { key ->
            store.shops.firstNotNullOfOrNull { store.objects["${it.bucket}/$key"] }?.let { file(key, it) } ?: notFound()
        }
        else -> oss(c)
    }

    // ---- envelope and helpers

    private fun json(value: Any?, status: Int = 200) =
        Reply(status, "application/json; charset=utf-8", gson.toJson(value).toByteArray())

    private fun envelope(status: Int, result: String, message: String?, data: Any?) =
        json(mapOf("result" to result, "message" to message, "data" to data), status)

    private fun ok(data: Any? = null) = envelope(200, "OK", null, data)

    private fun fail(message: String) = envelope(200, "FAIL", message, null)

    private fun notFound() = envelope(404, "FAIL", "不存在", null)

    private fun file(name: String, bytes: ByteArray) =
        Reply(200, URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream", bytes)

    private fun <T> List<T>.page(pageNo: Int, pageSize: Int) = drop((pageNo - 1).coerceAtLeast(0) * pageSize).take(pageSize)

    private fun month(t: Long) = YearMonth.from(Instant.ofEpochMilli(t).atZone(zone))

    /** In the month of [m] (any time in it); a null month means no filter. */
    private fun Long.inMonth(m: Long? = System.currentTimeMillis()) = m == null || month(this) == month(m)

    private fun Long.isToday() = Instant.ofEpochMilli(this).atZone(zone).toLocalDate() == LocalDate.now(zone)

    private fun random() = UUID.randomUUID().toString().replace("-", "")

    // ---- api/

    private fun api(c: Call, p: String): Reply {
        when (p) {
            "v1/user/send_sms" -> return c.form.let { f ->
                when {
                    f["appKey"] != APP_KEY -> fail("应用标识错误")
                    store.accounts.none { it.phone == f["mobilePhoneNo"] } -> fail("账号不存在")
                    else -> ok().also { store.sendSms(f["mobilePhoneNo"]!!) }
                }
            }
            "v1/user/login_by_code" -> return c.form.let { f ->
                val account = store.accounts.firstOrNull { it.phone == f["mobilePhoneNo"] }
                when {
                    f["appKey"] != APP_KEY -> fail("应用标识错误")
                    account == null -> fail("账号不存在")
                    !store.useSms(account.phone, f["code"].orEmpty()) -> fail("验证码错误")
                    else -> ok(LoginResponse("DONE", null, store.login(account)))
                }
            }
            "v1/login/wechat" -> return c.json<WechatLoginReq>().code.let { openId ->
                val account = store.accounts.firstOrNull { it.wxOpenId == openId }
                if (account != null) ok(LoginResponse("DONE", null, store.login(account)))
                else ok(LoginResponse("NOT_BIND_MOBILE_PHONE_NO_YET", random().also { store.tickets[it] = openId }, null))
            }
            "v1/login/bind_phone_prepare" -> return c.json<BindPhonePrepareReq>().let { req ->
                when {
                    req.ticket !in store.tickets -> fail("微信授权已失效，请重新登录")
                    store.accounts.none { it.phone == req.mobilePhoneNo } -> fail("账号不存在")
                    else -> ok().also { store.sendSms(req.mobilePhoneNo) }
                }
            }
            "v1/login/bind_phone_finish" -> return c.json<BindPhoneFinishReq>().let { req ->
                val account = store.accounts.firstOrNull { it.phone == req.mobilePhoneNo }
                when {
                    req.ticket !in store.tickets -> fail("微信授权已失效，请重新登录")
                    account == null -> fail("账号不存在")
                    !store.useSms(account.phone, req.code) -> fail("验证码错误")
                    else -> {
                        account.wxOpenId = store.tickets.remove(req.ticket)
                        ok(LoginResponse("DONE", null, store.login(account)))
                    }
                }
            }
            "v1/invite/show_me_code" -> return store.accounts.firstOrNull { it.inviteCode == c.query["iCode"] }
                ?.let { Reply(200, "image/png", qr(inviteLink(it, c.query["doc"]))) } ?: notFound()
        }
        val me = store.user(c.token) ?: return envelope(401, "TOKEN_EXPIRED", "登录已失效，请重新登录", null)
        val shop = store.shop(me.shopId)
        val staff = store.accounts.filter { it.shopId == shop.id }
        return when (p) {
            "v1/login/sampling/put" -> ok().also { store.samplings += me.uid to c.query }
            "v1/user/check_session" -> ok()
            "v1/user/info" -> ok(userInfo(me))
            "v1/user/confs" -> ok(shop.confs)
            "v1/user/customer_messages" -> c.json<CommonPagingReq>().let { req ->
                val list = store.customerMessages.filter { it.staffUid == me.uid }.map { it.info }.sortedByDescending { it.createTime }
                ok(ListWithTotalWrap(list.page(req.pageNo, req.pageSize), list.size))
            }
            "v1/user/share_url" -> if (c.query["type"] in listOf("PYQ", "WXHYDH"))
                envelope(200, "OK", "${apiBase}v1/invite/show_me_code?iCode=${me.inviteCode}&type=${c.query["type"]}", null)
            else fail("分享类型错误")
            "v1/user/spread_clues" -> c.json<CommonPagingReq>().let { req ->
                val list = store.spreadMessages.filter { it.uid == me.uid }.map { it.info }.sortedByDescending { it.time }
                ok(ListWithTotalWrap(list.page(req.pageNo, req.pageSize), list.size))
            }
            "v1/user/update_avatar" -> c.json<CommonValueReq>().value.let {
                if (it.isBlank()) fail("头像地址不能为空") else ok().also { _ -> me.avatarUrl = it }
            }
            "v1/user/update_name" -> c.json<CommonValueReq>().value.trim().let {
                if (it.isEmpty() || it.length > 8) fail("姓名须为1到8个字") else ok().also { _ -> me.name = it }
            }
            "v1/user/push_token" -> ok().also { me.pushToken = c.json<PushTokenReq>().hwToken }
            "v1/invite/statistics" -> ok(inviteeStatistics(me, shop))
            "v1/invite/my_invitees" -> c.json<MyInviteeListReq>().let { req ->
                val list = store.invitees.filter { it.inviterUid == me.uid && it.state == req.filter }.map { it.info }.sortedByDescending { it.id }
                ok(ListWithTotalWrap(list.page(req.page.pageNo, req.page.pageSize), list.size))
            }
            "v1/invite/my_invitees_statistics" -> store.invitees.filter { it.inviterUid == me.uid }.let { mine ->
                fun of(state: String) = mine.filter { it.state == state }.map { it.info.id }
                ok(MyInviteeListStatistics(
                    of("HAS_BACK").size, of("HAS_BACK").maxOrNull() ?: 0L, of("NOT_CONFIRM").size,
                    of("NOT_CONFIRM").maxOrNull() ?: 0L, of("WILL_BACK").size, of("WILL_BACK").maxOrNull() ?: 0L
                ))
            }
            "v1/invite/my_promoters" -> ok(store.promoters.filter { it.inviterUid == me.uid }.sortedByDescending { it.registerTime }.map { pr ->
                PromoterInfo(pr.name, pr.avatarUrl, pr.phone, pr.registerTime, store.clues.count { it.promoteUser == pr.name && it.ownerUid in staff.map { s -> s.uid } })
            })
            "v1/invite/docs" -> ok(store.docs.filter { it.shopId == shop.id && it.categoryId == c.query["categoryId"]?.toLongOrNull() }.map { doc(it, me) })
            "v1/invite/all_docs" -> ok(store.docs.filter { it.shopId == shop.id }.map { doc(it, me) })
            "v1/invite/categories" -> ok(store.categories[shop.id].orEmpty())
            "v1/dm/base_info" -> c.json<DmBaseReq>().carNo.let { carNo ->
                ok(DmBaseInfo(store.dms.any { it.carNo == carNo && it.uid in staff.map { s -> s.uid } }, store.clues.any { it.carNo == carNo }, shop.id))
            }
            // Answers the refused plates, as sent, with the reason; the others are added.
            "v1/dm/commit" -> ok(c.json<List<CommitDmReq>>().mapNotNull { req ->
                val carNo = req.carNo.trim().uppercase()
                when {
                    carNo.isEmpty() -> req.carNo to "车牌号不能为空"
                    store.dms.any { it.carNo == carNo && it.uid in staff.map { s -> s.uid } } -> req.carNo to "该车辆已投放过DM单"
                    else -> null.also { store.dms += Dm(store.nextId(), me.uid, carNo, req.carImg, req.location, req.createTime ?: System.currentTimeMillis()) }
                }
            }.toMap())
            "v1/dm/top_list" -> c.json<DmTopListReq>().let { req ->
                val rows = dmRanking(staff.filter { (req.departmentId == null || it.departmentId == req.departmentId) && it.name.contains(req.userName.orEmpty()) }, req.dateFilter)
                ok(DmTopListResponse(rows.page(req.pageNo, req.pageSize), rows.size, rows.sumOf { it.total }))
            }
            "v1/dm/top_infos" -> ok(dmRanking(staff, System.currentTimeMillis()).take(3))
            "v1/dm/list" -> c.json<MyDmListReq>().let { req ->
                val mine = store.dms.filter { it.uid == me.uid }.sortedByDescending { it.createTime }
                val list = mine.filter { it.createTime.inMonth(req.dateFilter) }.map { DmInfo(it.id, it.carNo, it.location, dmStatus(it), it.createTime) }
                    .filter { req.typeFilter.isNullOrEmpty() || it.status == req.typeFilter }
                ok(DmListResponse(list.page(req.pageNo, req.pageSize), mine.count { it.createTime.inMonth() }, mine.size, list.size))
            }
            "v1/dm/my_statistics" -> ok(myStatistics(me))
            "v1/department/list" -> if (c.json<DepartmentListReq>().shopId != shop.id) fail("无权查看该门店")
            else ok(store.departments.filter { it.shopId == shop.id }.map { DepartmentInfo(it.id, it.name) })
            "v1/lpd/recognize" -> ok(recognize(c, shop))
            "v1/system/oss_assign" -> Sts("STS." + random(), random(), random(), System.currentTimeMillis() + 3_600_000L, shop.id).let {
                store.sts += it
                ok(OSSAssignInfo(it.accessKeyId, it.secret, it.token,
                    DateTimeFormatter.ISO_INSTANT.format(Instant.ofEpochMilli(it.expiresAt).truncatedTo(ChronoUnit.SECONDS)), "app/${shop.id}", shop.bucket))
            }
            "v1/award/list" -> c.json<CommonPagingReq>().let { req ->
                val list = store.awards.filter { it.shopId == shop.id }.sortedByDescending { it.createTime }
                ok(AwardListResponse(list.page(req.pageNo, req.pageSize).map(::reward), list.size, list.count { it.createTime.inMonth() }))
            }
            "v1/clue/list" -> c.json<ClueManageListReq>().let { req ->
                val ofType = store.clues.filter { it.ownerUid == me.uid && (req.clueType.isNullOrEmpty() || it.clueType == req.clueType) }
                    .sortedByDescending { it.createTime }
                val list = ofType.filter { it.createTime.inMonth(req.dateFilter) }
                ok(mapOf("page" to list.page(req.pageNo, req.pageSize).map {
                    ClueInfo(it.id, it.name, it.carNo, it.createTime, it.channel, null, it.promoteUser, null, it.clueType)
                }, "total" to ofType.size, "monthTotal" to ofType.count { it.createTime.inMonth(req.dateFilter ?: System.currentTimeMillis()) }))
            }
            "v1/clue/top_list" -> c.json<CommonFilterListReq>().let { req ->
                val rows = staff.map { a -> a to store.clues.filter { it.ownerUid == a.uid && it.createTime.inMonth(req.dateFilter) } }
                    .filter { it.second.isNotEmpty() }.sortedByDescending { it.second.size }
                val infos = rows.mapIndexed { i, (a, cs) -> ClueTopInfo(a.avatarUrl, i, a.name.take(1), a.name, cs.size, cs.count { it.backShopTime != null }) }
                val current = infos.getOrNull(rows.indexOfFirst { it.first.uid == me.uid }) ?: ClueTopInfo(me.avatarUrl, -1, me.name.take(1), me.name, 0, 0)
                ok(ClueTopListResponse(current.total, current, infos.page(req.pageNo, req.pageSize), rows.sumOf { it.second.size }, infos.size))
            }
            "v1/verify/coupon_list" -> c.json<CommonPagingReq>().let { req ->
                val list = store.couponVerifies.filter { it.verifierUid == me.uid }.map { it.info }.sortedByDescending { it.createTime }
                ok(ListWithTotalWrap(list.page(req.pageNo, req.pageSize), list.size))
            }
            "v1/config/shop" -> ok(shop.config)
            "v1/voip/room_info" -> room(c, me)?.let {
                ok(VoipRoomInfo(it.consumerAvatarUrl, it.consumerName, it.consumerUid, me.uid,
                    Base64.getEncoder().encodeToString("${me.uid}:${it.roomId}:$TRTC_APP_ID".toByteArray()), it.roomId, TRTC_APP_ID, it.videoOn))
            } ?: fail("通话不存在")
            "v1/voip/reference_num" -> ok(store.rooms.count { it.serviceUid == me.uid })
            "v1/voip/connect", "v1/voip/disconnect", "v1/voip/refuse", "v1/voip/heartbeat" -> room(c, me)?.let { voip(it, p.substringAfterLast('/')) } ?: fail("通话不存在")
            else -> if (p.startsWith("v1/award/approve/")) approve(p.substringAfterLast('/').toLongOrNull(), me, shop) else notFound()
        }
    }

    private fun userInfo(me: Account): UserInfo {
        val mine = store.modules.filter { it.id in me.moduleIds }
        fun info(m: Module) = ModuleInfo(m.id, m.group != null, m.name, if (m.url != null) ModuleKindEnum.H5 else ModuleKindEnum.NATIVE, m.url?.let { h5Base + it }, null)
        val home = mine.filter { it.group != null }.groupBy { it.group!! }.mapValues { it.value.map(::info) }
        val shop = store.shop(me.shopId)
        return UserInfo(me.uid, me.phone, me.name, shop.name, shop.id, ModuleWrapInfo(home, mine.filter { it.group == null }.map(::info)), me.avatarUrl, shop.carNoPrefix)
    }

    private fun inviteLink(a: Account, doc: String?) = "${h5Base}invite?iCode=${a.inviteCode}" + (doc?.let { "&doc=$it" } ?: "")

    private fun doc(t: DocTemplate, me: Account) = InviteDocInfo(
        me.inviteCode, t.id, inviteLink(me, t.id.toString()), "pages/invite/index?iCode=${me.inviteCode}", me.name,
        "${apiBase}v1/invite/show_me_code?iCode=${me.inviteCode}&doc=${t.id}", t.shareTxt, t.subTitle, t.title, null, t.title
    )

    private fun qr(text: String): ByteArray {
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(m.width, m.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until m.width) for (y in 0 until m.height) image.setRGB(x, y, if (m[x, y]) 0 else 0xFFFFFF)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun inviteeStatistics(me: Account, shop: Shop): InviteeStatisticsInfo {
        val mine = store.invitees.filter { it.inviterUid == me.uid }
        val back = mine.mapNotNull { it.info.backShopTime }
        val promoters = store.promoters.filter { it.inviterUid == me.uid }
        val touches = store.customerMessages.filter { it.staffUid == me.uid }
        return InviteeStatisticsInfo(
            back.count { it.inMonth() }, back.size, mine.count { it.info.registerTime.inMonth() }, mine.size,
            promoters.count { it.registerTime.isToday() }, promoters.size, touches.count { it.info.createTime.inMonth() }, touches.size,
            store.categories[shop.id].orEmpty().joinToString("；") { it.couponAwardConf },
            "本月回店${back.count { it.inMonth() }}人", "累计回店${back.size}人"
        )
    }

    private fun dmRanking(staff: List<Account>, month: Long?) = staff
        .map { a -> a to store.dms.filter { it.uid == a.uid && it.createTime.inMonth(month) } }
        .sortedByDescending { it.second.size }
        .mapIndexed { i, (a, ds) -> DmTopInfo(a.avatarUrl, i, a.name, a.name.take(1), ds.count { d -> store.clues.any { it.carNo == d.carNo } }, ds.size) }

    /** VERIFIED once a coupon was redeemed for the car, COUPON once its owner became a clue. */
    private fun dmStatus(d: Dm) = when {
        store.couponVerifies.any { it.info.carNo == d.carNo } -> "VERIFIED"
        store.clues.any { it.carNo == d.carNo } -> "COUPON"
        else -> null
    }

    private fun myStatistics(me: Account): MyStatisticsInfo {
        val dms = store.dms.filter { it.uid == me.uid }.map { it.createTime }
        val clues = store.clues.filter { it.ownerUid == me.uid }
        val back = clues.mapNotNull { it.backShopTime }
        val soc = store.invitees.filter { it.inviterUid == me.uid }.map { it.info.registerTime } +
                store.promoters.filter { it.inviterUid == me.uid }.map { it.registerTime }
        val touches = store.customerMessages.filter { it.staffUid == me.uid }.map { it.info.createTime }
        return MyStatisticsInfo(
            dms.count { it.inMonth() }, dms.count { it.isToday() }, clues.count { it.createTime.inMonth() }, clues.size,
            back.count { it.inMonth() }, back.size, soc.count { it.isToday() }, soc.count { it.inMonth() },
            touches.count { it.inMonth() }, touches.count { it.isToday() }
        )
    }

    private fun reward(a: Award) = SentRewardInfo(a.id, a.carNo, a.name, a.createTime, a.note, a.channel, a.status, a.verifier, a.verifyNote)

    private fun approve(id: Long?, me: Account, shop: Shop): Reply {
        val award = store.awards.firstOrNull { it.id == id && it.shopId == shop.id } ?: return fail("奖励不存在")
        return when (award.status) {
            "PENDING" -> {
                award.status = "APPROVED"
                award.verifier = VerifierInfo(me.avatarUrl, me.name)
                ok(reward(award))
            }
            "APPROVED" -> fail("该奖励已审核通过")
            "CANCEL" -> fail("该奖励已取消")
            "REJECTED" -> fail("该奖励审核不通过")
            else -> fail("该奖励已被驳回")
        }
    }

    private fun room(c: Call, me: Account) = store.rooms.firstOrNull { it.roomId == c.query["roomId"]?.toIntOrNull() && it.serviceUid == me.uid }

    private fun voip(room: Room, action: String): Reply {
        val now = System.currentTimeMillis()
        fun end(state: String, result: CustomerMessageStateEnum, duration: Long?): Reply {
            room.state = state
            store.customerMessages += CustomerMessage(room.serviceUid, CustomerMessageInfo(room.consumerName, room.consumerAvatarUrl, now, duration, result))
            return ok()
        }
        return when ("$action ${room.state}") {
            "connect CALLING" -> ok().also { room.state = "CONNECTED"; room.connectedAt = now; room.lastHeartbeat = now }
            "refuse CALLING" -> end("REFUSED", CustomerMessageStateEnum.FAIL, null)
            "disconnect CONNECTED" -> end("ENDED", CustomerMessageStateEnum.FIN, now - room.connectedAt)
            "heartbeat CONNECTED" -> ok().also { room.lastHeartbeat = now }
            else -> fail("通话已结束")
        }
    }

    /**
     * Pairs each "img" part with the "key" part after it; the plate is read from the picture's file
     * name, else from text inside the picture (e.g. a JPEG comment). The picture is kept in the
     * object store, and its URL comes back as ossUrl.
     */
    private fun recognize(c: Call, shop: Shop): List<LpdInfo> {
        val boundary = "--" + c.contentType.substringAfter("boundary=").trim('"')
        val plate = Regex("[\u4e00-\u9fa5][A-Z][A-Z0-9]{5,6}")
        var picture: Pair<String, ByteArray>? = null
        val result = mutableListOf<LpdInfo>()
        for (part in String(c.body, Charsets.ISO_8859_1).split(boundary)) {
            val head = String(part.substringBefore("\r\n\r\n").toByteArray(Charsets.ISO_8859_1))
            val content = part.substringAfter("\r\n\r\n", "").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1).orEmpty()
            if (name == "img") picture = fileName to content
            if (name == "key") picture?.let { (fileName, bytes) ->
                val key = "app/${shop.id}/lpd/${random()}.${fileName.substringAfterLast('.', "jpg")}"
                store.objects["${shop.bucket}/$key"] = bytes
                val found = plate.find(runCatching { URLDecoder.decode(fileName, "UTF-8") }.getOrDefault(fileName)) ?: plate.find(String(bytes))
                result += LpdInfo(String(content), found?.value, baseUrl + "static/" + key)
                picture = null
            }
        }
        return result
    }

    // ---- h5/ and the object store

    private fun page(c: Call): Reply {
        fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        val title = esc(c.path.removePrefix("h5/"))
        val rows = c.query.entries.joinToString("") { "<p>${esc(it.key)}: ${esc(it.value)}</p>" }
        return Reply(200, "text/html; charset=utf-8",
            "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>$rows</body></html>".toByteArray())
    }

    private fun oss(c: Call): Reply {
        val hostBucket = c.host.substringBefore(':').takeIf { !it.startsWith("127.") && it != "localhost" }?.substringBefore('.')
        val bucket = hostBucket ?: c.path.substringBefore('/')
        val key = if (hostBucket != null) c.path else c.path.substringAfter('/', "")
        // This case, and any method other than PUT or GET, gets the JSON envelope with HTTP 404,
        // unlike OSS, which answers errors with an XML body and also serves HEAD and DELETE on
        // objects.
        if (store.shops.none { it.bucket == bucket } || key.isEmpty()) return notFound()
        return when (c.method) {
            "PUT" -> {
                // Only the bytes are kept, so a later GET takes its Content-Type from the key's
                // extension, unlike OSS, which returns the Content-Type given at upload.
                store.objects["$bucket/$key"] = c.body
                val md5 = MessageDigest.getInstance("MD5").digest(c.body).joinToString("") { "%02X".format(it) }
                Reply(200, "application/xml", ByteArray(0), mapOf("ETag" to "\"$md5\"", "x-oss-request-id" to random()))
            }
            "GET" -> store.objects["$bucket/$key"]?.let { file(key, it) } ?: notFound()
            else -> notFound()
        }
    }

    companion object {
        const val APP_KEY = "4s2b"
        const val TRTC_APP_ID = 1400000001
        val gson = Gson()
        private var running: Backend? = null

        /**
         * Starts the stand-in once (port 0 = any free port) and points the app at it.
         */
        @JvmStatic
        @JvmOverloads
        @Synchronized
        fun start(port: Int = 0): Backend {
            val backend = running ?: HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).let { server ->
                Backend(Store(), server).also { b ->
                    server.createContext("/") { b.serve(it) }
                    server.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend").apply { isDaemon = true } }
                    server.start()
                }
            }
            running = backend
            System.setProperty("qyc.server", backend.baseUrl)
            return backend
        }
    }
}
