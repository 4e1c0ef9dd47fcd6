package wear

import android.util.Log
import app.skoru.club.send
import app.skoru.club.start
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import platform.ChannelCallListener
import platform.MethodChannel
import wearable.WearNetwork

@RunWith(RobolectricTestRunner::class)
class WearSyncTest {
    private val items = WearNetwork.dataItems

    @Before
    fun reset() {
        WearNetwork.run { nodes.clear(); dataItems.clear(); sent.clear(); listeners.clear() }
        start()
    }

    private fun wear(method: String, arguments: Any? = null) = assertEquals(true, send("wear", method, arguments).result)

    @Test
    fun gameAndListSyncPutTheirItems() {
        wear("syncGameState", mapOf("game" to "G", "gamesJson" to "L"))
        assertEquals("G", items.getValue("/skoru/games/update")["game_data"])
        wear("syncGameState", mapOf("gamesJson" to "L"))
        assertEquals("L", items.getValue("/skoru/games/update")["game_data"])
        wear("sendGameUpdate", mapOf("gameJson" to "U"))
        assertEquals("U", items.getValue("/skoru/games/update")["game_data"])
        wear("syncGamesList", mapOf("games" to "[1]"))
        assertEquals("[1]", items.getValue("/skoru/games")["games_data"])
        wear("syncGamesList")
        assertEquals("[]", items.getValue("/skoru/games")["games_data"])
        val before = items.toMap()
        wear("sendScoreResult", mapOf("resultJson" to "{}"))
        assertEquals(before, items)
        assertTrue(WearNetwork.sent.isEmpty())
    }

    @Test
    fun authTokenIsPutAndLogged() {
        wear("syncAuthToken", mapOf("token" to "t1"))
        val auth = items.getValue("/skoru/auth")
        assertEquals(listOf("t1", true), listOf(auth["auth_token"], auth["entitlement"]))
        assertTrue(auth["ts"] is Long)
        wear("syncAuthToken", mapOf("token" to "t2", "isEntitled" to false))
        assertEquals(false, items.getValue("/skoru/auth")["entitlement"])
        assertEquals(2, ShadowLog.getLogsForTag("WearDataHandler").count { it.type == Log.DEBUG && it.msg == "Auth synced to watch" })
    }

    @Test
    fun logoutReachesEveryWatchAndClearsTheList() {
        WearNetwork.nodes += listOf("w1", "w2")
        wear("logout")
        assertEquals(listOf("w1 /skoru/logout", "w2 /skoru/logout"), WearNetwork.sent)
        assertEquals("[]", items.getValue("/skoru/games")["games_data"])
    }

    @Test
    fun refreshPutsOnlyAJsonArrayReply() {
        var reply = "[{\"id\":1}]"
        MethodChannel.channels.getValue("app.skoru.club/wear").dart =
            ChannelCallListener { call, result -> result.onSuccess(if (call.method == "onWatchRequestRefresh") reply else null) }
        WearNetwork.receive("/skoru/refresh")
        assertEquals(reply, items.getValue("/skoru/games")["games_data"])
        reply = "not json"
        WearNetwork.receive("/skoru/refresh")
        assertEquals("[{\"id\":1}]", items.getValue("/skoru/games")["games_data"])
    }
}
