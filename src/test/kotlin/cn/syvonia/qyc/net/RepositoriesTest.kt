/*
 * Runs several repositories against the backend, with the default account logged in before each
 * test. The areas are award approval and its refusal when repeated, DM submission with per-plate
 * refusals and the daily count, VoIP reports that follow the room loaded last, and clue lists
 * through their Rx forms. Each test checks both what the repository returns and the state left in
 * the backend's store.
 */
package cn.syvonia.qyc.net

import android.app.Application
import cn.syvonia.qyc.base.enums.CustomerMessageStateEnum
import cn.syvonia.qyc.base.exception.ApiResultFailException
import cn.syvonia.qyc.http.request.CommitDmReq
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.AwardRepository
import unnamed.ClueRepository
import unnamed.DanmuRepository
import unnamed.VoipRepository

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepositoriesTest {
    @get:Rule
    val rule = BackendRule()

    @Before
    fun login() {
        rule.login()
    }

    @Test
    fun approvingAnApprovedAwardFails() = runBlocking {
        // Takes the first pending award on the first page of ten.
        val pending = AwardRepository.getAwardList(1, 10).page!!.first { it.sentStatus == "PENDING" }
        assertEquals("APPROVED", AwardRepository.sendReward(pending.id).sentStatus)
        val again = runCatching { AwardRepository.sendReward(pending.id) }.exceptionOrNull()
        assertEquals("该奖励已审核通过", (again as ApiResultFailException).message)
    }

    @Test
    fun committedDmsCountAndRepeatedPlatesAreRefused() = runBlocking {
        val before = DanmuRepository.getMyStatistics().dmToday
        // Of the two plates, the one already used comes back in the map with its refusal, so only
        // the new plate counts toward today and dmToday rises by 1.
        val result = DanmuRepository.commitDm(listOf(CommitDmReq(null, "粤B99999", null, null), CommitDmReq(null, "粤B12345", null, null)))
        assertEquals(mapOf("粤B12345" to "该车辆已投放过DM单"), result)
        assertEquals(before + 1, DanmuRepository.getMyStatistics().dmToday)
        // The newest DM is listed first.
        assertEquals("粤B99999", DanmuRepository.getDmList(null, null, 1, 10).items!!.first().carNo)
    }

    @Test
    fun callReportsGoToTheRoomLastLoaded() {
        // didConnect, heartbeat and didDisconnect take no room id; they report on the room fetched
        // by getRoomInfo, which ends up ENDED with the last customer message set to FIN.
        val room = VoipRepository.getRoomInfo(1001).blockingFirst()
        VoipRepository.didConnect().blockingFirst()
        VoipRepository.heartbeat().blockingFirst()
        VoipRepository.didDisconnect().blockingFirst()
        assertEquals("ENDED", rule.store.rooms.first { it.roomId == room.roomId }.state)
        assertEquals(CustomerMessageStateEnum.FIN, rule.store.customerMessages.last().info.state)
        // Once the call has ended, a further heartbeat fails.
        assertTrue(runCatching { VoipRepository.heartbeat().blockingFirst() }.isFailure)
    }

    @Test
    fun clueListsThroughTheRxForms() {
        val clues = ClueRepository.clueList(1, 10).blockingGet()
        assertEquals(rule.store.clues.count { it.ownerUid == "u-1001" }, clues.total)
        val top = ClueRepository.clueTopList(System.currentTimeMillis(), 1, 20).blockingFirst()
        assertEquals(0, top.current!!.index)
    }
}
