package app.skoru.club

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import app.skoru.club.live.LiveScoringService
import insets.WindowInsetsHelper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import platform.ChannelCallListener
import platform.MethodChannel
import wearable.WearNetwork

fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

/** A call from Dart on the channel app.skoru.club/[channel]. */
fun send(channel: String, method: String, arguments: Any? = null) =
    MethodChannel.channels.getValue("app.skoru.club/$channel").send(method, arguments)

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun registryFollowsTheActivityAndBackFinishesIt() {
        val controller = start()
        val activity = controller.get()
        val registry = activity.lifecycleRegistry
        assertEquals("RESUMED", registry.state)
        controller.pause()
        assertEquals("STARTED", registry.state)
        controller.stop()
        assertEquals("CREATED", registry.state)
        controller.saveInstanceState(Bundle())
        assertEquals("CREATED", registry.state)
        controller.restart().resume()
        assertEquals("RESUMED", registry.state)
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
        assertEquals("DESTROYED", registry.state)
    }

    @Test
    fun insetsAreTheWindowsCurrentOnes() {
        val activity = start().get()
        assertEquals(activity.windowManager.currentWindowMetrics.windowInsets, WindowInsetsHelper.getInsets(activity).insets)
    }

    @Test
    fun remoteKeysReachDartWhileIntercepted() {
        val activity = start().get()
        val keys = mutableListOf<Any?>()
        MethodChannel.channels.getValue("app.skoru.club/remote_keys").dart =
            ChannelCallListener { call, result -> keys += "${call.method} ${call.arguments}"; result.onSuccess(null) }
        assertEquals(true, send("remote_keys", "setInterceptRemoteKeys", mapOf("enabled" to true)).result)
        for (code in intArrayOf(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_MEDIA_NEXT)) {
            assertTrue(activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code)))
            assertTrue(activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code)))
        }
        assertFalse(activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)))
        send("remote_keys", "setInterceptRemoteKeys")
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        assertEquals(listOf("onRemoteKey 24", "onRemoteKey 87"), keys)
        assertEquals("notImplemented", send("remote_keys", "nope").errorCode)
    }

    @Test
    fun permissionRequestAnswersAfterTheResult() {
        val activity = start().get()
        assertEquals(mapOf(POST_NOTIFICATIONS to false), send("live_scoring", "checkPermissions").result)
        val first = send("live_scoring", "requestPermissions")
        assertFalse(first.answered)
        assertEquals("PERMISSION_BUSY", send("live_scoring", "requestPermissions").errorCode)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(1042, request.requestCode)
        assertArrayEquals(arrayOf(POST_NOTIFICATIONS), request.requestedPermissions)
        shadowOf(activity.application).grantPermissions(POST_NOTIFICATIONS)
        activity.onRequestPermissionsResult(1042, request.requestedPermissions, intArrayOf(0))
        assertEquals(mapOf(POST_NOTIFICATIONS to true), first.result)
        assertNull(activity.permissionCallback)
        assertEquals(mapOf(POST_NOTIFICATIONS to true), send("live_scoring", "requestPermissions").result)
    }

    @Test
    fun widgetsShowTheKeptGame() {
        val activity = start().get()
        val widgets = shadowOf(AppWidgetManager.getInstance(activity))
        val ids = widgets.createWidgets(GameWidget::class.java, android.R.layout.simple_list_item_1, 2)
        fun shown() = ids.map { widgets.getViewFor(it).findViewById<TextView>(android.R.id.text1).text.toString() }
        val game = """{"home_name":"Hawks","home_score":2,"away_name":"Owls","away_score":1}"""
        assertEquals(true, send("widget", "syncGameState", mapOf("gameJson" to game)).result)
        assertEquals(game, WearNetwork.dataItems.getValue("/skoru/games/update")["game_data"])
        assertEquals(true, send("widget", "reloadWidgets").result)
        assertEquals(listOf("Hawks 2 – 1 Owls", "Hawks 2 – 1 Owls"), shown())
        assertEquals(true, send("widget", "clearWidgetData").result)
        send("widget", "reloadWidgets")
        assertEquals(listOf("No game", "No game"), shown())
    }

    @Test
    fun liveScoringShowsTheScoreUntilStopped() {
        val activity = start().get()
        val started = shadowOf(activity)
        assertEquals("INVALID_ARGS", send("live_scoring", "start", mapOf("game_id" to " ")).errorCode)
        assertNull(started.nextStartedService)
        val game = mapOf("game_id" to "g1", "game_name" to "Cup final", "home_name" to "Hawks", "away_name" to "Owls", "home_score" to 1)
        assertEquals(true, send("live_scoring", "start", game).result)
        val controller = Robolectric.buildService(LiveScoringService::class.java, started.nextStartedService).create().startCommand(0, 1)
        val service = controller.get()
        val notifications = shadowOf(service.getSystemService(NotificationManager::class.java))
        fun shown() = notifications.allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) to it.extras.getString(Notification.EXTRA_TEXT) }
        assertEquals(listOf("Cup final" to "Hawks 1 – 0 Owls"), shown())
        send("live_scoring", "update", mapOf("away_score" to 3))
        service.onStartCommand(started.nextStartedService, 0, 2)
        assertEquals(listOf("Cup final" to "Hawks 1 – 3 Owls"), shown())
        send("live_scoring", "stop")
        service.onStartCommand(started.nextStartedService, 0, 3)
        assertEquals(listOf<Any>(), shown())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
