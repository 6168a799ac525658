package unnamed

import cn.syvonia.qyc.base.bean.PushMessage
import cn.syvonia.qyc.base.bean.UserInfo

// EventBus events.

/** Posted by the HTTP layer when the server no longer accepts the stored token. */
class TokenExpiredEvent

/** A login finished with this token. */
class LoginSuccessEvent(val token: String)

/** Posted by the WeChat callback activity with the authorisation code. */
class WechatLoginEvent(val code: String)

class LogoutEvent(val userInfo: UserInfo?)

class UserInfoChangedEvent(val uid: String?)

/** Unread pushes were read or counted again; the My tab refreshes its red dot. */
class ClueCountEvent(val count: Int)

/** A push message addressed to this user arrived. */
class ReceivePushMsgEvent(val pushMsg: PushMessage)

/** A DM record was added. */
class AddDmEvent

/** The plates that a batch commit added as DM records. */
class CarNoListEvent(val carNoList: List<String>)

/** The customer hung up before the call was answered. */
class VoipCancelEvent(val roomId: Int)
