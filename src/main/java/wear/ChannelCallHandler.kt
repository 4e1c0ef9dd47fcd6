/*
 * Routes platform channel method calls to the main activity's watch data handler, widget helper,
 * key setting, permission flow or live scoring service, chosen by the handlerKind given at
 * construction. Kind 0 pushes game JSON, games lists and the auth token with entitlement to the
 * watch data layer, and on logout sends a client call and blanks the watch games path. Kind 1
 * feeds widget game JSON, kind 2 toggles remote key interception, and any other kind handles
 * permissions and starts, updates or stops the service. Shared state lives on MainActivity:
 * wearDataHandler and helper may be null, in which case the work is skipped but success is still
 * reported, and permissionCallback holds a pending reply so that only one permission request runs
 * at a time. Unknown method names get onNotImplemented.
 */
package wear

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import apiclient.ClientSettings

import app.skoru.club.MainActivity
import app.skoru.club.live.LiveScoringService

import callbacks.CodedListener

import datamap.DataMapRequest

import listeners.DispatchingListener

import permissions.PermissionAccess

import platform.ChannelCall
import platform.ChannelCallListener
import platform.ChannelResult

import reply.ChannelReply

import taskutil.TaskBridge

import tasks.FailureListenerEntry
import tasks.TaskExecutors

import util.IndexedCallback

import wearable.WearApiKeys
import wearable.WearOptions

import wearclient.ClientCall
import wearclient.ResultMappers
import wearclient.WearConnectionClient

/** Handles Flutter method-channel calls; [handlerKind] selects which channel's methods are served. */
class ChannelCallHandler(
    @JvmField val mainActivity: MainActivity,
    @JvmField val handlerKind: Int
) : ChannelCallListener {
    
    /**
     * The outer when picks the channel by handlerKind and the inner when matches the method name,
     * so the same name, such as "syncGameState", reads different arguments and does different work
     * per kind.
     */
    override fun onMethodCall(call: ChannelCall, result: ChannelResult) {
        when (handlerKind) {
            0 -> {
                when (call.method) {
                    "syncGameState" -> {
                        // Prefers "game" over "gamesJson"; if neither is present the empty string
                        // is sent.
                        val gameJson = call.argument("game") as String? ?: call.argument("gamesJson") as String? ?: ""
                        // The safe call skips sending when no watch handler exists, yet the call
                        // still succeeds below.
                        mainActivity.wearDataHandler?.sendGameUpdate(gameJson)
                        result.onSuccess(true)
                    }
                    "syncAuthToken" -> {
                        val token = call.argument("token") as String? ?: ""
                        // Entitlement defaults to true when the argument is missing or null.
                        val isEntitled = call.argument("isEntitled") as Boolean? ?: true
                        val handler = mainActivity.wearDataHandler
                        if (handler != null) {
                            // Publish the token and entitlement to the watch data layer.
                            val request = DataMapRequest.forPath("/skoru/auth")
                            val values = request.dataMap.values
                            values.put("auth_token", token)
                            values.put("entitlement", isEntitled)
                            // The send time in milliseconds differs on each call, so two pushes of
                            // the same token still carry different values.
                            values.put("ts", System.currentTimeMillis())
                            val dataRequest = request.build()
                            dataRequest.delay = 0L
                            val task = handler.dataClient.putData(dataRequest)
                            val executor = TaskExecutors.defaultExecutor
                            // The success and failure listeners are attached on the default
                            // executor before flushListeners runs the queue; the failure entry is
                            // enqueued directly on the listener queue.
                            task.addSuccessListener(executor, CodedListener(17))
                            task.listenerQueue.enqueue(FailureListenerEntry(executor, CodedListener(18)))
                            task.flushListeners()
                        }
                        // Success is reported at once, without waiting for the put task, and also
                        // when no handler exists.
                        result.onSuccess(true)
                    }
                    "sendGameUpdate" -> {
                        val gameJson = call.argument("gameJson") as String? ?: ""
                        mainActivity.wearDataHandler?.sendGameUpdate(gameJson)
                        result.onSuccess(true)
                    }
                    "syncGamesList" -> {
                        // A missing list defaults to "[]", an empty JSON array.
                        val gamesJson = call.argument("games") as String? ?: "[]"
                        mainActivity.wearDataHandler?.sendGamesList(gamesJson)
                        result.onSuccess(true)
                    }
                    "sendScoreResult" -> {
                        val resultJson = call.argument("resultJson") as String?
                        if (mainActivity.wearDataHandler != null) {
                            // Nothing is sent to the watch; the debug log is written only when a
                            // handler exists, and the reply is true either way.
                            Log.d(
                                "WearDataHandler",
                                "sendScoreResult: noop (watch reads via /skoru/games[/update])"
                            )
                        }
                        result.onSuccess(true)
                    }
                    "logout" -> {
                        val handler = mainActivity.wearDataHandler
                        if (handler != null) {
                            // A fresh connection client is built from the handler's activity with
                            // the default key, options and settings.
                            val client = WearConnectionClient(
                                handler.activity, null, WearApiKeys.key, WearOptions.defaultOptions, ClientSettings.defaultSettings
                            )
                            val dispatcher = client.dispatcher
                            val clientCall = ClientCall(dispatcher, 1)
                            // The call is posted to the dispatcher's handler before being bridged
                            // to a task, so the listeners below attach to a call already sent.
                            dispatcher.handler.send(0, clientCall)
                            val task = TaskBridge.toTask(clientCall, ResultMappers.defaultMapper)
                            val executor = TaskExecutors.defaultExecutor
                            // On success the handler is passed on through IndexedCallback; a
                            // failure goes to its own coded listener.
                            task.addSuccessListener(executor, DispatchingListener(19, IndexedCallback(5, handler)))
                            task.listenerQueue.enqueue(FailureListenerEntry(executor, CodedListener(14)))
                            task.flushListeners()
                            // Clear the games list shown on the watch.
                            val request = DataMapRequest.forPath("/skoru/games")
                            val values = request.dataMap.values
                            values.put("games_data", "[]")
                            values.put("ts", System.currentTimeMillis())
                            val dataRequest = request.build()
                            dataRequest.delay = 0L
                            handler.dataClient.putData(dataRequest)
                        }
                        result.onSuccess(true)
                    }
                    else -> result.onNotImplemented()
                }
            }
            1 -> {
                when (call.method) {
                    "syncGameState" -> {
                        // Only "gameJson" is read here; a null value still reaches the helper, but
                        // the watch receives the JSON only when it is non-null.
                        val gameJson = call.argument("gameJson") as String?
                        mainActivity.helper?.setGameJson(gameJson)
                        gameJson?.let { mainActivity.wearDataHandler?.sendGameUpdate(it) }
                        result.onSuccess(true)
                    }
                    "clearWidgetData" -> {
                        // Clearing the widget data is done by setting the game JSON to null.
                        mainActivity.helper?.setGameJson(null)
                        result.onSuccess(true)
                    }
                    "reloadWidgets" -> {
                        mainActivity.helper?.reloadWidgets()
                        result.onSuccess(true)
                    }
                    else -> result.onNotImplemented()
                }
            }
            2 -> {
                when (call.method) {
                    "setInterceptRemoteKeys" -> {
                        // A missing or null "enabled" argument turns interception off.
                        mainActivity.remoteKeysEnabled = call.argument("enabled") as Boolean? ?: false
                        result.onSuccess(true)
                    }
                    else -> result.onNotImplemented()
                }
            }
            else -> {
        // Handles permissions and the live scoring service for every handlerKind other than 0, 1
        // and 2.
        when (call.method) {
            "requestPermissions" -> {
                val permissions = MainActivity.requiredPermissions()
                // Only the required permissions not yet granted are collected, so the request
                // below asks for just those.
                val missing = permissions.filter { PermissionAccess.checkPermission(mainActivity, it) != PackageManager.PERMISSION_GRANTED }
                if (missing.isEmpty()) {
                    // When nothing is missing the reply maps each required permission to true, so
                    // two required permissions give a two-entry map with both values true.
                    result.onSuccess(permissions.associateWith { true })
                } else if (mainActivity.permissionCallback != null) {
                    // A stored callback means an earlier request is still pending, and this call
                    // fails with PERMISSION_BUSY instead of overwriting it.
                    result.onError(null, "PERMISSION_BUSY", "Another permission request is in progress")
                } else {
                    // No reply is sent in this branch; the stored result marks the request as in
                    // progress for the busy check above.
                    mainActivity.permissionCallback = result as ChannelReply
                    PermissionAccess.requestPermissions(
                        mainActivity,
                        missing.toTypedArray(),
                        1042
                    )
                }
            }

            "checkPermissions" -> {
                // The status map is computed by the activity and returned as the reply.
                result.onSuccess(mainActivity.permissionStatusMap())
            }

            "start" -> {
                val gameId = call.argument("game_id") as String?
                if (gameId.isNullOrBlank()) {
                    // isNullOrBlank rejects a missing id as well as "" and whitespace-only text.
                    result.onError(null, "INVALID_ARGS", "game_id is required")
                } else {
                    // game_name may be null and is passed as a null extra, while team names
                    // default to "" and scores to 0.
                    val gameName = call.argument("game_name") as String?
                    val homeName = call.argument("home_name") as String? ?: ""
                    val awayName = call.argument("away_name") as String? ?: ""
                    val homeScore = call.argument("home_score") as Int? ?: 0
                    val awayScore = call.argument("away_score") as Int? ?: 0
                    val intent = Intent(mainActivity, LiveScoringService::class.java).apply {
                        action = "app.skoru.club.live.START"
                        putExtra("game_id", gameId)
                        putExtra("game_name", gameName)
                        putExtra("home_name", homeName)
                        putExtra("away_name", awayName)
                        putExtra("home_score", homeScore)
                        putExtra("away_score", awayScore)
                    }
                    // From Android O the service is started with startForegroundService, which
                    // requires the service to call startForeground soon after starting.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mainActivity.startForegroundService(intent)
                    } else {
                        mainActivity.startService(intent)
                    }
                    result.onSuccess(true)
                }
            }

            "update" -> {
                // Only arguments that are present become extras, unlike "start", which fills in
                // defaults.
                val intent = Intent(mainActivity, LiveScoringService::class.java).apply {
                    action = "app.skoru.club.live.UPDATE"
                    (call.argument("game_id") as String?)?.let { putExtra("game_id", it) }
                    (call.argument("game_name") as String?)?.let { putExtra("game_name", it) }
                    (call.argument("home_name") as String?)?.let { putExtra("home_name", it) }
                    (call.argument("away_name") as String?)?.let { putExtra("away_name", it) }
                    (call.argument("home_score") as Int?)?.let { putExtra("home_score", it) }
                    (call.argument("away_score") as Int?)?.let { putExtra("away_score", it) }
                }
                // Update and stop use plain startService on every API level.
                mainActivity.startService(intent)
                result.onSuccess(true)
            }

            "stop" -> {
                // Stop sends only the action, with no extras.
                val intent = Intent(mainActivity, LiveScoringService::class.java).apply {
                    action = "app.skoru.club.live.STOP"
                }
                mainActivity.startService(intent)
                result.onSuccess(true)
            }

            else -> result.onNotImplemented()
        }
            }
        }
    }
}
