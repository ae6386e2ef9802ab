/*
 * Runs the app's splash screen. On first launch it shows a privacy dialog. Once the stored consent
 * flag is true, it registers a default notification channel and checks for a connected network.
 * With a network it starts a background thread; without one it reports the problem and closes. The
 * public paused and ready fields are read by onResume, which opens MainActivity when ready is
 * true.
 */
package com.telsafen.cartoon.activity

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.widget.FrameLayout
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat
import androidx.viewbinding.ViewBinding

import com.telsafen.cartoon.MyApplication

import com.zallalio.jieji.emu.R

import base.BaseActivity
import base.PrivacyCallback

import databinding.ActivitySplashBinding

import i3.AppRunnable

import dialog.PrivacyDialog

import prefs.AppPrefs

class SplashActivity : BaseActivity() {
    @JvmField
    var paused = false
    @JvmField
    var ready = false

    /**
     * Inflates the splash layout with no parent and casts its root to FrameLayout, which fills
     * both binding arguments; a null root throws instead of producing a binding.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_splash, null, false)
            ?: throw NullPointerException("rootView")
        val inflate = view as FrameLayout
        return ActivitySplashBinding(inflate, inflate)
    }

    override fun initData() {
        // The consent flag defaults to false, so a fresh install always reaches the dialog; the
        // two PrivacyCallback instances differ only in their int argument.
        if (AppPrefs.storage().getBoolean("privacy_policy", false)) {
            checkNetworkAndStart()
        } else {
            var dialog = PrivacyDialog(
                    getHostActivity(),
                    PrivacyCallback(this, 0),
                    PrivacyCallback(this, 1)
            )
            dialog.show()

        }
    }

    fun checkNetworkAndStart(){
        val sound = Settings.System.DEFAULT_NOTIFICATION_URI
        val audioAttributes = Notification.AUDIO_ATTRIBUTES_DEFAULT
        val notificationHelper = NotificationManagerCompat.from(this)
        // The channel object exists only on API 26 (O) and above, so older devices get null here.
        val channel: NotificationChannel? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val created = NotificationChannel("default", "默认通知", NotificationManager.IMPORTANCE_DEFAULT)
            created.description = "默认通知"
            created.group = null
            created.setShowBadge(true)
            created.setSound(sound, audioAttributes)
            created.enableLights(false)
            created.lightColor = 0
            created.vibrationPattern = null
            created.enableVibration(false)
            created
        } else null

        // The non-null assertion holds because this test repeats the SDK check that created the
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) notificationHelper.createNotificationChannel(channel!!)

        var networkAvailable = false
        // Returns at the first network whose NetworkInfo is CONNECTED; a null NetworkInfo is
        // skipped, and with no networks the flag stays false.
        val manager = MyApplication.instance.getSystemService("connectivity") as ConnectivityManager
        for (network in manager.allNetworks) {
            val networkInfo: NetworkInfo? = manager.getNetworkInfo(network)
            if (networkInfo != null && networkInfo.state == NetworkInfo.State.CONNECTED) {
                networkAvailable = true
                break
            }
        }

        // Only this branch keeps the activity alive. Off the main thread, the else branch posts
        // AppRunnable with code 9 and the message to the main looper instead of calling Toast
        // directly, then finishes the activity in both cases.
        if (networkAvailable) {
            //有网络连接
            Thread(
                    AppRunnable(
                            5,
                            this
                    ) // Runnable
            ).start()
        } else {
            //无网络连接
            if (Looper.getMainLooper() == Looper.myLooper()) {
                //当前是主线程
                Toast.makeText(
                        MyApplication.instance,
                        "没有网络连接", Toast.LENGTH_SHORT
                ).show()
            } else {
                //当前是子线程
                Handler(Looper.getMainLooper())
                        .post(
                                AppRunnable(
                                        9,
                                        "没有网络连接"
                                ) // Runnable
                        )
            }
            //退出应用
            finish()
        }
    }

    override fun initView() {

    }

    /**
     * If ready was set while paused, navigation happens on the next resume, and finish keeps the
     * splash off the back stack.
     */
    override fun onResume() {
        super.onResume()
        paused = false
        if (ready) {
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }
}
