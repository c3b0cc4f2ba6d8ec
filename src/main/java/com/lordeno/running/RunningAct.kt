/*
 * Records an outdoor run on a map. After the permission checks it streams location updates to the
 * map, and for a scored run it also loads nearby check points and rules for the current position.
 * Pressing start runs a three-second countdown, and then startRecord opens a track. Each location
 * update while recording extends that track and signs any check point within CHECK_RADIUS.
 * Stopping copies the tracks into sportRecord, fills in its figures, then saves, uploads and shows
 * it in a result dialog. The same dialog also lets stored un-uploaded records be retried or
 * deleted. The location, step sensor and ticker callbacks share isRecording, tracks, pointRule and
 * the step counts.
 */
package com.lordeno.running

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RawRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.lordeno.running.db.AppDatabase
import com.lordeno.running.model.Result
import com.lordeno.running.model.bean.Point
import com.lordeno.running.model.bean.PointRule
import com.lordeno.running.model.bean.SportRecord
import com.lordeno.running.model.bean.Track
import com.lordeno.running.model.bean.TrackCheck
import com.lordeno.running.model.repository.SportRepository
import com.lordeno.running.widget.FreeRunResultDialog
import com.lordeno.running.widget.HintDialog
import com.lordeno.running.widget.RunPermissionDialog
import com.permissionx.guolindev.PermissionX
import java.text.DecimalFormat
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 跑步页面: started from the web bridge with uid (the runner, sent to the sport server as
 * Authorization), rule (the class a graded run counts for; none for a free run), type (the title),
 * userId and beta (the beta sport server).
 */
class RunningAct : AppCompatActivity(), AMapLocationListener {

    /**
     * True when the launching intent carried a non-empty rule. It decides whether check points are
     * loaded, whether start waits for them, and which result dialog appears.
     */
    var isScore = false
    var isBeta = false
    var uid = ""
    var userId_2 = ""
    var isMale = true
    /**
     * Tracks of the current run. onClickStart clears the list, startRecord adds one track, and
     * addPoint extends only the last one.
     */
    val tracks = ArrayList<Track>()
    /**
     * The record that stopRecord fills and uploads. While it is null, stopRecord ends the
     * recording but saves nothing. It is also compared by sid so the un-uploaded checks can tell
     * the current run apart.
     */
    var sportRecord: SportRecord? = null

    private lateinit var mapView: MapView
    private var aMap: AMap? = null
    private var locationClient: AMapLocationClient? = null
    private var lastLocation: AMapLocation? = null
    private var pointRule: PointRule? = null
    private val checkMarkers = ArrayList<Marker>()
    private var polyline: Polyline? = null
    /**
     * Non-null from the start tap until startRecord, so a second tap cannot start a second
     * countdown.
     */
    private var countDownTimer: RunCountDownTimer? = null
    private var isRecording = false
    private var startTime = 0L
    /**
     * -1 means no step event has arrived yet in this run; the first counter reading becomes the
     * baseline.
     */
    private var stepBase = -1
    private var steps = 0
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 每秒刷新里程和时长
     */
    private val ticker = object : Runnable {
        // Reschedules itself every second until stopRecord or onDestroy removes it from the
        // handler.
        override fun run() {
            // The total is divided by 1000 and shown with two decimals, so 1234.5 shows as 1.23.
            findViewById<TextView>(R.id.tvRunDistance).text =
                DecimalFormat("0.00").format(SportUtils.getTotalTrackDistance(tracks) / 1000)
            // Elapsed whole seconds since startTime, measured by wall clock.
            findViewById<TextView>(R.id.tvRunDuration).text =
                SportUtils.formatSeconds(((System.currentTimeMillis() - startTime) / 1000).toInt())
            handler.postDelayed(this, 1000)
        }
    }

    private val stepListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            // The step counter reports a running total, so steps is the difference from the first
            // reading. A first event of 5000 sets the base, and a later 5120 gives 120.
            val total = event.values[0].toInt()
            if (stepBase < 0) {
                stepBase = total
            }
            steps = total - stepBase
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_running)
        uid = intent.getStringExtra("uid") ?: ""
        userId_2 = intent.getStringExtra("userId") ?: ""
        isBeta = intent.getBooleanExtra("beta", false)
        // Any non-empty rule makes this a scored run; the rule text itself is not read here.
        isScore = !intent.getStringExtra("rule").isNullOrEmpty()
        // An explicit type is used as the title; otherwise the title names a scored or free run.
        findViewById<TextView>(R.id.tvRunTitle).text =
            intent.getStringExtra("type") ?: if (isScore) "计分跑" else "自由跑"

        mapView = findViewById(R.id.mapView)
        // The map view needs the saved state here, and onResume, onPause, onSaveInstanceState and
        // onDestroy forward the rest of its lifecycle.
        mapView.onCreate(savedInstanceState)
        aMap = mapView.map
        aMap?.uiSettings?.isZoomControlsEnabled = false

        findViewById<TextView>(R.id.tvSetting).setOnClickListener {
            startActivity(Intent(this, RunningSettingAct::class.java))
        }
        findViewById<ImageButton>(R.id.btnStart).setOnClickListener { onClickStart() }
        findViewById<TextView>(R.id.tvUnUpload).setOnClickListener { showUnUpload() }

        // 检测虚拟定位软件
        val virtual = LocateUtils.isInstallVirtual(this)
        // When such apps are found, the dialog's confirm button closes the page. The early return
        // skips the database check and the permission request, so location never starts.
        if (virtual.isNotEmpty()) {
            HintDialog.newInstance("提示", "检测到以下软件：$virtual\n请卸载后再跑步", true, false)
                .setOnClickDialogListener(object : HintDialog.OnClickDialogListener {
                    override fun onCancel() {
                    }

                    override fun onConfirm() {
                        finish()
                    }
                }).show(supportFragmentManager, "virtual")
            return
        }
        // getAll runs on a background thread, and the result is posted back to the UI thread to
        // show or hide the un-uploaded link.
        AppDatabase.getInstance(this).recordDao().ktxRunOnBgCache {
            val records = getAll()
            runOnUiThread {
                findViewById<TextView>(R.id.tvUnUpload).visibility =
                    if (SportUtils.hasUnUpload(records, sportRecord?.sid)) View.VISIBLE else View.GONE
            }
        }
        requestPermissions()
    }

    private fun requestPermissions() {
        val permissions = arrayListOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // From API 29 activity recognition is a runtime permission, so it is requested only there.
        if (Build.VERSION.SDK_INT >= 29) {
            permissions.add(Manifest.permission.ACTIVITY_RECOGNITION)
        }
        PermissionX.init(this).permissions(permissions)
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    RunPermissionDialog(
                        this, deniedList, "跑步需要以下权限",
                        "定位权限\n用于记录跑步轨迹和打卡点\n运动健身权限\n用于记录跑步步数", "好的", "取消"
                    )
                )
            }
            .request { allGranted, _, _ ->
                if (allGranted || PermissionX.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Location updates start before the rules load, so the map and signal show
                    // while the rules are still on their way.
                    startLocation()
                    if (isScore) {
                        loadPointRule()
                    }
                } else {
                    Toast.makeText(this, "未获得定位权限，无法跑步", Toast.LENGTH_SHORT).show()
                }
            }
    }

    private fun startLocation() {
        try {
            // The privacy flags are set before the client is created. Any exception from these
            // calls or from the client shows a toast and leaves locationClient null.
            AMapLocationClient.updatePrivacyShow(this, true, true)
            AMapLocationClient.updatePrivacyAgree(this, true)
            locationClient = AMapLocationClient(applicationContext).apply {
                setLocationOption(
                    AMapLocationClientOption()
                        .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                        .setInterval(2000)
                        .setNeedAddress(false)
                        .setMockEnable(false)
                        .setSensorEnable(true)
                )
                // This activity receives every location update, which arrives at onLocationChanged
                // about every 2000 ms.
                setLocationListener(this@RunningAct)
                // Inside apply, this call resolves to the client's own startLocation, not to this
                // method, so it does not recurse.
                startLocation()
            }
        } catch (e: Exception) {
            Toast.makeText(this, "定位启动失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 获取当前位置附近的打卡点和跑步规则
     */
    private fun loadPointRule() {
        val progress = ProgressDialog()
        progress.show(supportFragmentManager, "progress")
        lifecycleScope.launch {
            // A single position is taken on the IO dispatcher. A failure becomes an empty string
            // and is treated the same as no location.
            val location = withContext(Dispatchers.IO) {
                try {
                    LocateUtils.locateOnce(this@RunningAct)
                } catch (e: Exception) {
                    ""
                }
            }
            // Without a position no rules can be asked for, so the progress dialog closes and the
            // runner can tap start again to retry.
            if (location.isEmpty()) {
                progress.dismissAllowingStateLoss()
                Toast.makeText(this@RunningAct, "定位失败，请稍后重试", Toast.LENGTH_SHORT).show()
                return@launch
            }
            // The request uses the runner's uid and the location text. The progress dialog closes
            // before either outcome is shown.
            val result = SportRepository(isBeta).getPointRule(uid, location)
            progress.dismissAllowingStateLoss()
            // Only Success and Error are handled; a Success replaces any rules and markers loaded
            // earlier.
            if (result is Result.Success) {
                showPointRule(result.data)
            } else if (result is Result.Error) {
                Toast.makeText(this@RunningAct, result.exception.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showPointRule(rule: PointRule) {
        pointRule = rule
        // Any sex value other than 2 counts as male.
        isMale = rule.rules.sex != 2
        // Old markers are removed first, so loading the rules again does not stack markers.
        checkMarkers.forEach { it.remove() }
        checkMarkers.clear()
        rule.points.forEach { point ->
            // latLng is not sent by the server
            point.latLng = SportUtils.stringToLatLng(point.location)
            // Markers are added in the order of rule.points, which lets addPoint find a point's
            // marker by the same index.
            aMap?.addMarker(
                MarkerOptions().position(point.latLng).title(if (point.isneed == "Y") "必经点" else "打卡点")
            )?.let { checkMarkers.add(it) }
        }
    }

    override fun onLocationChanged(location: AMapLocation?) {
        val signalView = findViewById<SignalView>(R.id.signalView)
        // A null update, or one with a non-zero error code, shows no signal and is neither stored
        // nor used to move the camera.
        if (location == null || location.errorCode != 0) {
            signalView.setNum(0)
            return
        }
        signalView.setNum(
            when {
                // A smaller accuracy radius gives more bars: 15 m shows 4 and 100 m shows 1.
                location.accuracy <= 10 -> 5
                location.accuracy <= 20 -> 4
                location.accuracy <= 40 -> 3
                location.accuracy <= 80 -> 2
                else -> 1
            }
        )
        val latLng = LatLng(location.latitude, location.longitude)
        // The first update jumps to zoom 17; later updates pan the camera without changing the
        // zoom.
        if (lastLocation == null) {
            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f))
        } else {
            aMap?.animateCamera(CameraUpdateFactory.changeLatLng(latLng))
        }
        // onClickStart waits for lastLocation, and startRecord uses it as the first point.
        lastLocation = location
        // Points are stored only between startRecord and stopRecord.
        if (isRecording) {
            addPoint(latLng, location.time)
        }
    }

    private fun addPoint(latLng: LatLng, time: Long) {
        // Before startRecord there is no track, so the point is dropped.
        val track = tracks.lastOrNull() ?: return
        // Each point stores the step count reached so far, which lets later code read steps
        // between points.
        track.points.add(Point(latLng, SportUtils.latLngToString(latLng), time, steps))
        // The previous line is removed and redrawn from all points of the last track, so only the
        // current track shows.
        polyline?.remove()
        polyline = aMap?.addPolyline(
            PolylineOptions().addAll(track.points.map { it.latLng }).width(12f).color(Color.parseColor("#15aa6c"))
        )
        // 打卡: within CHECK_RADIUS of a check point
        pointRule?.let { rule ->
            rule.points.forEachIndexed { i, point ->
                if (point.issign != "Y" && AMapUtils.calculateLineDistance(latLng, point.latLng) <= CHECK_RADIUS) {
                    // issign is checked first, so each check point is signed and announced only
                    // once. With a 50 m radius, a point 40 m from the runner is signed.
                    point.issign = "Y"
                    // getOrNull leaves the icon unchanged when no marker exists at that index.
                    checkMarkers.getOrNull(i)?.let { SportUtils.changeMarkerImg(resources, it, R.drawable.ic_check_blue) }
                    Toast.makeText(this, "打卡成功", Toast.LENGTH_SHORT).show()
                }
            }
            // Recomputed after every stored point from the current issign values.
            rule.isCheckPointFinish = SportUtils.checkSignPoints(rule.points)
        }
    }

    private fun onClickStart() {
        // While recording, the button stops the run, but only after the runner confirms.
        if (isRecording) {
            HintDialog.newInstance("结束跑步", "确定结束本次跑步？")
                .setOnClickDialogListener(object : HintDialog.OnClickDialogListener {
                    override fun onCancel() {
                    }

                    override fun onConfirm() {
                        stopRecord()
                    }
                }).show(supportFragmentManager, "stop")
            return
        }
        // A countdown is already running, so further taps are ignored until startRecord clears it.
        if (countDownTimer != null) {
            return
        }
        // Starting needs at least one valid location update.
        if (lastLocation == null) {
            Toast.makeText(this, "正在定位，请稍候", Toast.LENGTH_SHORT).show()
            return
        }
        // A scored run needs its rules first. The tap starts a new load, and the runner taps start
        // again once it arrives.
        if (isScore && pointRule == null) {
            Toast.makeText(this, "正在获取跑步规则，请稍候", Toast.LENGTH_SHORT).show()
            loadPointRule()
            return
        }
        // The previous run's tracks and line are dropped before the countdown, not when it ends.
        tracks.clear()
        polyline?.remove()
        findViewById<TextView>(R.id.tvCount).visibility = View.VISIBLE
        // 3000 ms counted in 1000 ms steps shows 3, 2, 1 before the listener's onFinish.
        countDownTimer = RunCountDownTimer(
            3000, 1000, findViewById(R.id.tvCount), RunningActTimerFinishListener(this)
        ).also { it.start() }
    }

    /**
     * 开始记录: a new track that the located points are added to.
     */
    fun startRecord() {
        // Clearing the timer lets onClickStart reach its stop branch and, after a stop, start a
        // new countdown.
        countDownTimer = null
        isRecording = true
        startTime = System.currentTimeMillis()
        // Resetting the base makes the next counter reading the zero point for this run.
        stepBase = -1
        steps = 0
        // Each start adds a track with a random id. onClickStart has already cleared the list, so
        // this is the only track.
        tracks.add(Track(trid = UUID.randomUUID().toString(), points = arrayListOf()))
        // The last known position becomes the first point, stamped with the current time.
        lastLocation?.let { addPoint(LatLng(it.latitude, it.longitude), System.currentTimeMillis()) }
        (getSystemService(Context.SENSOR_SERVICE) as SensorManager).let { sm ->
            sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)?.let {
                // Without a step counter sensor no listener is registered, and steps stays 0.
                sm.registerListener(stepListener, it, SensorManager.SENSOR_DELAY_NORMAL)
            }
        }
        findViewById<ImageButton>(R.id.btnStart).setImageResource(android.R.drawable.ic_media_pause)
        SportUtils.setBrightness(this, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, true)
        // Posting starts the ticker at once; after that it repeats itself.
        handler.post(ticker)
    }

    /**
     * 结束记录: completes the record, saves it and uploads it, then shows the result.
     */
    private fun stopRecord() {
        // The flag is cleared first, so location updates that arrive later are not added to the
        // track.
        isRecording = false
        handler.removeCallbacks(ticker)
        (getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(stepListener)
        findViewById<ImageButton>(R.id.btnStart).setImageResource(android.R.drawable.ic_media_play)
        SportUtils.setBrightness(this, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, false)
        // With no sportRecord set, the method stops here and nothing is saved, uploaded or shown.
        val record = sportRecord ?: return
        // the record keeps its own tracks; the next run starts a new list
        record.tracks = ArrayList(tracks)
        // Float minutes from startTime: 1800 steps over 10 minutes gives 180 steps per minute. The
        // minutes > 0 check avoids dividing by zero.
        val minutes = (System.currentTimeMillis() - startTime) / 60000f
        record.fravg = if (minutes > 0) (steps / minutes).toInt() else 0
        // The rule's check points, with their issign values, go into the record; a free run stores
        // an empty list.
        record.signpoints = pointRule?.points ?: arrayListOf()
        // The local thresholds and the scored flag are passed along with the filled record.
        SportUtils.fillRecord(record, MIN_DISTANCE, MIN_SECONDS, isScore)
        // The save runs on a background thread and is not awaited before the upload starts.
        AppDatabase.getInstance(this).recordDao().ktxRunOnBgCache { updateRecord(record) }
        val progress = ProgressDialog()
        progress.show(supportFragmentManager, "progress")
        lifecycleScope.launch {
            uploadRecords(listOf(record))
            progress.dismissAllowingStateLoss()
            // State "0" shows the counted result, and any other state shows the not-counted one.
            showResult(record, if (record.state == "0") ResultDialog.TYPE_COUNT else ResultDialog.TYPE_NO_COUNT)
        }
    }

    private fun showResult(record: SportRecord, type: Int) {
        // The start time comes from the first point of the first track, or is now when the record
        // has no points.
        val time = record.tracks.firstOrNull()?.points?.firstOrNull()?.time ?: System.currentTimeMillis()
        // The total time is divided by 1000 into whole seconds for the dialogs.
        val duration = (SportUtils.getTotalTime(record.tracks) / 1000).toInt()
        val milesAll = SportUtils.getTotalTrackDistance(record.tracks).toInt()
        // A free run gets the simpler dialog, unless it is an un-uploaded record, which always
        // uses ResultDialog so it can be retried or deleted.
        if (!isScore && type != ResultDialog.TYPE_UPLOAD_FAIL) {
            FreeRunResultDialog.newInstance(time, milesAll, record.spavg.toLong(), duration)
                .setOnClickResultListener(object : FreeRunResultDialog.OnClickResultListener {
                    override fun onCancel(dialog: FreeRunResultDialog) {
                        dialog.dismissAllowingStateLoss()
                    }

                    override fun onConfirm(dialog: FreeRunResultDialog) {
                        dialog.dismissAllowingStateLoss()
                        finish()
                    }

                    override fun onClickShare(dialog: FreeRunResultDialog) {
                        aMap?.getMapScreenShot(FreeRunShareListener(this@RunningAct, dialog))
                    }

                    override fun onGetDialogSize(width: Int, height: Int, dialog: FreeRunResultDialog) {
                        fitRoute(record, height)
                    }
                }).show(supportFragmentManager, "result")
            return
        }
        // The valid distance, the total distance and a numeric state are passed; a state that is
        // not a number shows as 0.
        ResultDialog.newInstance(
            type, time, SportUtils.getTotalValidTrackDistance(record.tracks).toInt(), milesAll,
            record.spavg.toLong(), duration, record.state.toIntOrNull() ?: 0
        ).setOnClickResultListener(object : ResultDialog.OnClickResultListener {
            override fun onCancel(dialog: ResultDialog) {
                dialog.dismissAllowingStateLoss()
                if (type == ResultDialog.TYPE_UPLOAD_FAIL) {
                    // 删除数据
                    AppDatabase.getInstance(this@RunningAct).recordDao().ktxRunOnBgCache(DeleteRecordAction(record))
                    findViewById<TextView>(R.id.tvUnUpload).visibility = View.GONE
                }
            }

            override fun onConfirm(dialog: ResultDialog) {
                dialog.dismissAllowingStateLoss()
                // For an un-uploaded record, confirm retries the upload and keeps the page open;
                // for a finished run it closes the page.
                if (type == ResultDialog.TYPE_UPLOAD_FAIL) {
                    lifecycleScope.launch { uploadRecords(listOf(record)) }
                } else {
                    finish()
                }
            }

            override fun onClickRule(dialog: ResultDialog) {
                // The rules shown come from this page's pointRule, not from the record, so they
                // are missing until rules have loaded.
                val rules = pointRule?.rules
                HintDialog.newInstance(
                    "跑步规则",
                    if (rules == null) "暂无规则" else "有效配速：${rules.spmin}-${rules.spmax} 秒/公里\n" +
                            "有效步频：${rules.frmin}-${rules.frmax} 步/分钟\n跑步时段：${rules.tquantum}\n" +
                            "需完成必经点和至少两个打卡点",
                    true, true
                ).show(supportFragmentManager, "rule")
            }

            override fun onClickShare(dialog: ResultDialog) {
                aMap?.getMapScreenShot(ScoreShareListener(this@RunningAct, dialog))
            }

            override fun onClickDetail(dialog: ResultDialog) {
                val list = ArrayList<TrackCheck>()
                // Empty tracks are skipped because first() and last() would throw on them. Times
                // are turned from milliseconds into seconds.
                record.tracks.filter { it.points.isNotEmpty() }.forEach {
                    list.add(
                        TrackCheck(
                            it.trid, it.distance, it.points.first().time / 1000,
                            it.points.last().time / 1000, it.tstate.toString()
                        )
                    )
                }
                // With no track that has points, no detail page opens.
                if (list.isEmpty()) {
                    return
                }
                val bundle = Bundle()
                bundle.putParcelableArrayList("LIST", list)
                startActivity(Intent(this@RunningAct, RunningDetailAct::class.java).putExtra("BUNDLE", bundle))
            }

            // The dialog reports its size so that fitRoute can keep the route above it.
            override fun onGetDialogSize(width: Int, height: Int, dialog: ResultDialog) {
                fitRoute(record, height)
            }
        }).show(supportFragmentManager, "result")
    }

    /**
     * 轨迹显示在结果框上方
     */
    private fun fitRoute(record: SportRecord, dialogHeight: Int) {
        // Bounds need at least one point, so with no points the camera is left where it is.
        if (record.tracks.none { it.points.isNotEmpty() }) {
            return
        }
        // 32 dp on the top and sides. The bottom adds the dialog height, so if 32 dp is 96 px and
        // the dialog is 600 px tall, the bottom inset is 696 px.
        val padding = SportUtils.dp2px(32f)
        aMap?.moveCamera(
            CameraUpdateFactory.newLatLngBoundsRect(
                SportUtils.getLatLngBounds(record), padding, padding, padding, dialogHeight + padding
            )
        )
    }

    /**
     * 未上传的记录: shown one by one to upload or delete.
     */
    private fun showUnUpload() {
        AppDatabase.getInstance(this).recordDao().ktxRunOnBgCache {
            // While recording, the current run's record is skipped. When not recording, the first
            // stored record is taken whatever its sid.
            val record = getAll().firstOrNull { it.sid != sportRecord?.sid || !isRecording }
            runOnUiThread {
                // When nothing is left, the link is hidden; otherwise one record is shown at a
                // time through the upload-failed dialog.
                if (record == null) {
                    findViewById<TextView>(R.id.tvUnUpload).visibility = View.GONE
                } else {
                    showResult(record, ResultDialog.TYPE_UPLOAD_FAIL)
                }
            }
        }
    }

    fun playSound(@RawRes id: Int) {
        // The VOICE setting defaults to on when it has never been stored.
        if (!SportUtils.getBoolean(this, "VOICE", true)) {
            return
        }
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val abandonFocus: () -> Unit
        // From API 26, focus is requested through an AudioFocusRequest, and the same request is
        // kept for abandoning it. Older releases use the stream-based calls.
        if (Build.VERSION.SDK_INT >= 26) {
            val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK).build()
            audioManager.requestAudioFocus(focusRequest)
            abandonFocus = AbandonFocusRequestAction(audioManager, focusRequest)
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
            abandonFocus = AbandonFocusAction(audioManager)
        }
        // create returns null when the resource cannot be prepared, so focus is handed back at
        // once.
        val player = MediaPlayer.create(this, id)
        if (player == null) {
            abandonFocus()
            return
        }
        // When playback completes, the player is released and focus returned, so each sound holds
        // focus only while it plays.
        player.setOnCompletionListener {
            it.release()
            abandonFocus()
        }
        player.start()
    }

    override fun onBackPressed() {
        // While recording, back opens the stop confirmation instead of leaving the page.
        if (isRecording) {
            onClickStart()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // The map view must receive the activity's resume, pause and save calls to draw and keep
        // its state.
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ticker, countdown, step listener and location client are stopped here, so none of
        // them reaches views after destroy.
        handler.removeCallbacks(ticker)
        countDownTimer?.cancel()
        (getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(stepListener)
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        mapView.onDestroy()
    }

    /**
     * 倒计时: shows the seconds left and calls the listener when it ends.
     */
    class RunCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        private val tvCount: TextView,
        private val listener: CountFinishListener
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        interface CountFinishListener {
            fun onFinish()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Rounds up to whole seconds: 2999 ms left shows 3 and 1001 ms shows 2.
            tvCount.text = "${(millisUntilFinished + 999) / 1000}"
        }

        override fun onFinish() {
            tvCount.visibility = View.GONE
            // The count view is hidden before the listener runs, so it is gone by the time
            // recording starts.
            listener.onFinish()
        }
    }

    /**
     * The thresholds are read only in this class: addPoint uses CHECK_RADIUS, and stopRecord
     * passes MIN_DISTANCE and MIN_SECONDS to fillRecord.
     */
    companion object {
        /**
         * 打卡半径(m)
         */
        private const val CHECK_RADIUS = 50

        /**
         * 本地预判计分的最小里程(m)和时长; the server decides the grade.
         */
        private const val MIN_DISTANCE = 1000
        private const val MIN_SECONDS = 300
    }
}
