/*
 * Backend stand-in (not the real server; the app's server can't be had): the state that the
 * stand-in's endpoints read and change, seeded with one demo shop, its staff, modules and records.
 * Tests may add to it or change it directly (Backend.start().store).
 */
package backend

import cn.syvonia.qyc.base.bean.*
import cn.syvonia.qyc.base.enums.CustomerMessageStateEnum
import cn.syvonia.qyc.base.enums.PushMessageTypeEnum
import cn.syvonia.qyc.http.response.AndroidVersionUpdate
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicLong

class Shop(val id: Long, val name: String, val carNoPrefix: String, val bucket: String) {
    val config = mutableMapOf<String, String>()
    val confs = mutableMapOf<String, List<UserConfInfo>>()
}

class Department(val id: Long, val shopId: Long, val name: String)

class Account(
    val uid: String, var phone: String, var name: String, val shopId: Long, var departmentId: Long,
    val moduleIds: MutableSet<Long>, var avatarUrl: String? = null, var wxOpenId: String? = null
) {
    var pushToken: String? = null
    val inviteCode: String = uid.replace("-", "").uppercase()
}

/** A module tile; group is the home group title, null for the My tab. */
class Module(val id: Long, val name: String, val group: String?, val url: String? = null)

class Clue(
    val id: Long, val ownerUid: String, val name: String, val carNo: String, val createTime: Long,
    val clueType: String, val channel: String?, val promoteUser: String?, var backShopTime: Long? = null
)

class Dm(val id: Long, val uid: String, val carNo: String, val carImg: String?, val location: LocationInfo?, val createTime: Long)

/** state: NOT_CONFIRM, WILL_BACK or HAS_BACK. */
class Invitee(val inviterUid: String, var state: String, val info: MyInviteeInfo)

class Promoter(val inviterUid: String, val name: String, val avatarUrl: String?, val phone: String, val registerTime: Long)

/** categoryId null: a recruiting doc, shown only in the list of all docs. */
class DocTemplate(val id: Long, val shopId: Long, val categoryId: Long?, val title: String, val subTitle: String?, val shareTxt: String?)

/** status: PENDING, CANCEL, APPROVED, REJECTED or RETURN_BACK. */
class Award(
    val id: Long, val shopId: Long, val carNo: String, val name: String, val createTime: Long, val note: String?,
    val channel: String?, var status: String = "PENDING", var verifier: VerifierInfo? = null, var verifyNote: String? = null
)

class CouponVerify(val verifierUid: String, val info: CouponVerifyInfo)

class CustomerMessage(val staffUid: String, val info: CustomerMessageInfo)

class SpreadMessage(val uid: String, val info: SpreadClueMessageInfo)

/** state: CALLING, CONNECTED, ENDED or REFUSED. */
class Room(
    val roomId: Int, val serviceUid: String, val consumerUid: String, val consumerName: String,
    val consumerAvatarUrl: String?, val videoOn: Boolean, var state: String = "CALLING"
) {
    var connectedAt = 0L
    var lastHeartbeat = 0L
}

class Sts(val accessKeyId: String, val secret: String, val token: String, val expiresAt: Long, val shopId: Long)

class Store {
    private val ids = AtomicLong(1000)
    fun nextId() = ids.incrementAndGet()

    val shops = mutableListOf<Shop>()
    val departments = mutableListOf<Department>()
    val accounts = mutableListOf<Account>()
    val modules = mutableListOf<Module>()
    val clues = mutableListOf<Clue>()
    val dms = mutableListOf<Dm>()
    val invitees = mutableListOf<Invitee>()
    val promoters = mutableListOf<Promoter>()
    val categories = mutableMapOf<Long, MutableList<InviteCategoryInfo>>()
    val docs = mutableListOf<DocTemplate>()
    val awards = mutableListOf<Award>()
    val couponVerifies = mutableListOf<CouponVerify>()
    val customerMessages = mutableListOf<CustomerMessage>()
    val spreadMessages = mutableListOf<SpreadMessage>()
    val rooms = mutableListOf<Room>()
    val sts = mutableListOf<Sts>()

    /** Uploaded objects by "bucket/key". */
    val objects = mutableMapOf<String, ByteArray>()

    /** Usage samplings received: the uid and the query parameters; safe to read while the server adds. */
    val samplings = CopyOnWriteArrayList<Pair<String, Map<String, String>>>()

    /** Every request received, as "METHOD path"; safe to read while the server adds. */
    val requests = CopyOnWriteArrayList<String>()

    /** Calls to these paths wait until their latch opens before they are answered: a test holds an answer back. */
    val held = ConcurrentHashMap<String, CountDownLatch>()

    /** The SMS codes sent and not used yet, by phone. */
    val smsCodes = mutableMapOf<String, String>()

    /** Session tokens to uid; WeChat tickets to the WeChat user's id. */
    val sessions = mutableMapOf<String, String>()
    val tickets = mutableMapOf<String, String>()

    var version = AndroidVersionUpdate("1.0.0", 1, false, "", "")

    fun account(uid: String) = accounts.first { it.uid == uid }

    fun shop(id: Long) = shops.first { it.id == id }

    fun user(token: String?) = sessions[token]?.let { uid -> accounts.firstOrNull { it.uid == uid } }

    fun sendSms(phone: String): String = (100000 + Math.floorMod(UUID.randomUUID().hashCode(), 900000)).toString().also {
        smsCodes[phone] = it
        println("[backend] SMS code for $phone: $it")
    }

    /** True once for the code last sent to the phone. */
    fun useSms(phone: String, code: String) = smsCodes[phone] == code && smsCodes.remove(phone) != null

    fun login(account: Account): String = UUID.randomUUID().toString().also { sessions[it] = account.uid }

    fun addPromoter(promoter: Promoter) {
        promoters += promoter
        spreadMessages += SpreadMessage(promoter.inviterUid, SpreadClueMessageInfo(
            UUID.randomUUID().toString(), nextId(), "新的推广员", "${promoter.name}成为了您的推广员",
            PushMessageTypeEnum.NATIVE, "INVITE_A2B", promoter.registerTime, false
        ))
    }

    init {
        seed()
    }

    private fun seed() {
        val day = 86_400_000L
        // 9:00 today, or a second ago before 9:00, so that no seeded record lies in the future.
        val startOfDay = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val today = maxOf(startOfDay, minOf(startOfDay + 9 * 3_600_000L, System.currentTimeMillis() - 1000))
        val shop = Shop(1, "演示汽车4S店", "粤", "qyc-demo").apply {
            config["app.invite_friend.shop.enable_b2c"] = "true"
            config["app.invite_friend.shop.enable_a2b"] = "true"
            confs["CLUE_TYPE"] = listOf(UserConfInfo("到店", "SHOP"), UserConfInfo("电话", "PHONE"), UserConfInfo("推广", "SPREAD"))
            confs["DM_STATUS"] = listOf(
                UserConfInfo("已核销", "VERIFIED"), UserConfInfo("已付款", "PAY"),
                UserConfInfo("已抽奖", "LOTTERY"), UserConfInfo("已领券", "COUPON")
            )
        }
        shops += shop
        departments += listOf(Department(1, 1, "销售部"), Department(2, 1, "售后部"), Department(3, 1, "市场部"))
        modules += listOf(
            Module(1, "核销", "门店工具"), Module(6, "投放", "门店工具"), Module(2, "我的线索", "线索"),
            Module(3, "客户来电", "线索"), Module(4, "推广", "推广"), Module(5, "奖励审核", "推广"),
            Module(7, "推广消息", null), Module(8, "核销记录", null), Module(9, "我的投放", null),
            Module(10, "使用帮助", null, "help"), Module(11, "意见反馈", null)
        )
        val all = modules.map { it.id }
        accounts += Account("u-1001", "13800000001", "张三", 1, 1, all.toMutableSet())
        accounts += Account("u-1002", "13800000002", "李四", 1, 2, mutableSetOf(1, 6, 2, 3, 7, 8, 9, 10, 11))
        accounts += Account("u-1003", "13800000003", "王五", 1, 3, mutableSetOf(6, 9, 10))
        listOf(
            Triple("u-1001", "粤B12345", 0), Triple("u-1001", "粤B23456", 1), Triple("u-1001", "粤B34567", 40),
            Triple("u-1002", "粤A11111", 2), Triple("u-1002", "粤A22222", 3), Triple("u-1003", "粤C33333", 0)
        ).forEachIndexed { i, (uid, carNo, ago) ->
            dms += Dm(nextId(), uid, carNo, null, LocationInfo("演示汽车4S店", "深圳市南山区", 22.54, 113.95), today - ago * day)
            if (i % 2 == 0) clues += Clue(
                nextId(), uid, "车主${carNo.takeLast(3)}", carNo, today - ago * day + 3_600_000L,
                listOf("SHOP", "PHONE", "SPREAD")[i % 3], "直客", "小明", if (i == 0) today else null
            )
        }
        couponVerifies += CouponVerify("u-1001", CouponVerifyInfo(nextId(), "C20240001", "粤B12345", "保养代金券", today, null))
        categories[1] = mutableListOf(
            InviteCategoryInfo("邀请好友到店得50元", "", 1, "保养代金券", "100"),
            InviteCategoryInfo("好友购车得500元", "", 2, "购车礼包", "1000")
        )
        docs += DocTemplate(1, 1, 1, "免费保养券", "到店即送\n限时领取", "送你一张保养券")
        docs += DocTemplate(2, 1, 2, "购车大礼包", "新车专享", "购车送礼包")
        docs += DocTemplate(3, 1, null, "招募推广员", "推广得奖励", "一起来推广")
        invitees += Invitee("u-1001", "NOT_CONFIRM", invitee(nextId(), "wx-a", "小红", "粤B55555", today - day, null))
        invitees += Invitee("u-1001", "WILL_BACK", invitee(nextId(), "wx-b", "小刚", "粤B66666", today - 2 * day, null))
        invitees += Invitee("u-1001", "HAS_BACK", invitee(nextId(), "wx-c", "小丽", "粤B77777", today - 3 * day, today))
        addPromoter(Promoter("u-1001", "小明", null, "13900000001", today - 5 * day))
        awards += Award(nextId(), 1, "粤B12345", "线索奖励", today, "到店核销", "直客")
        awards += Award(nextId(), 1, "粤A11111", "线索奖励", today - day, null, "代理商")
        awards += Award(nextId(), 1, "粤C33333", "推广奖励", today - 40 * day, null, "直客", "APPROVED", VerifierInfo(null, "张三"), "已核对")
        customerMessages += CustomerMessage("u-1001", CustomerMessageInfo("车主B12345", null, today - day, 95_000L, CustomerMessageStateEnum.FIN))
        rooms += Room(1001, "u-1001", "c-2001", "车主A11111", null, false)
    }

    private fun invitee(id: Long, uid: String, nick: String, plate: String, registered: Long, back: Long?) =
        MyInviteeInfo(id, plate, uid, registered, registered, null, nick, back, null, 1, 1, 1, 1, 0)
}
