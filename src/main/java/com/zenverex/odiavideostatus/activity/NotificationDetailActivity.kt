/*
 * Plays a video whose link and title arrive as intent extras, shows a banner ad under it, and
 * downloads the video with the system DownloadManager into an app-named folder on external
 * storage. A tap on the download icon sets downloadState to 1 and checks permissions. It then
 * either enqueues the download at once or asks for the permissions, and onRequestPermissionsResult
 * resumes the same path. A receiver registered in onCreate and unregistered in onDestroy waits for
 * download-complete broadcasts. When downloadState is 1, it shares the file named by fileName to
 * WhatsApp. onPause and onResume pass shouldResume between them so playback resumes only if
 * onPause stopped it.
 */
package com.zenverex.odiavideostatus.activity

import android.Manifest
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.zenverex.odiavideostatus.R
import com.zenverex.odiavideostatus.utilsfile.AdManager
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdRequest
import java.io.File

class NotificationDetailActivity : AppCompatActivity(), View.OnClickListener {

    private var backButton: RelativeLayout? = null
    private var downloadButton: ImageView? = null
    private var nameView: TextView? = null
    private var videoView: VideoView? = null
    var adLayout: LinearLayout? = null
    /**
     * Filled in onCreate; hasPermissions dereferences it with !!, so permission checks must not
     * run before onCreate.
     */
    private var permissions: Array<String>? = null
    /**
     * Set to this activity in onCreate; hasPermissions and the FileProvider call both read it with
     * !!.
     */
    var context: Context? = null
    private var videoName: String? = null
    private var videoLink: String? = null
    private var downloadManager: DownloadManager? = null
    private var primaryColor = 0
    /**
     * Stays 0 until the download icon is tapped, then is set to 1 and is not reset in this class;
     * the receiver uses it to choose between sharing and a plain toast.
     */
    var downloadState = 0
    private var shouldResume = true
    /**
     * Holds only the name from the most recent downloadVideo call, so the receiver always looks
     * for the file from the latest tap.
     */
    var fileName: String? = null
    private var downloadReceiver: BroadcastReceiver? = null
    /**
     * Must match the code checked in onRequestPermissionsResult, or the permission result is
     * ignored.
     */
    private val permissionRequestCode = 111

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_detail)

        context = this@NotificationDetailActivity

        // A missing extra leaves the field null; a null videoLink later fails at videoLink!! when
        // a download starts.
        videoName = intent.getStringExtra("VideoName")
        videoLink = intent.getStringExtra("VideoLink")

        permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE)

        val typedValue = TypedValue()
        // With resolveRefs true, a colour referenced through the attribute is followed to its
        // final value, so data holds the colour itself.
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
        primaryColor = typedValue.data

        backButton = findViewById(R.id.btnBack) as RelativeLayout?
        downloadButton = findViewById(R.id.imgDownload) as ImageView?

        nameView = findViewById(R.id.txtName) as TextView?

        downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        videoView = findViewById(R.id.VideoView) as VideoView?

        try
        {
            // A parse or setVideoURI failure is only logged, and the screen stays open without a
            // playing source.
            val uri = Uri.parse(videoLink)

            videoView?.setVideoURI(uri)
        }
        catch (e: Exception)
        {
            Log.e("Error", e.message)
            e.printStackTrace()
        }

        // Starting in the prepared callback makes the video autoplay as soon as it has buffered
        // enough to play.
        videoView?.setOnPreparedListener(OnPreparedListener {
            videoView?.start()
        })

        nameView?.text = videoName

        downloadButton?.setOnClickListener(this)

        backButton?.setOnClickListener(this)

        adLayout = findViewById(R.id.layoutAdv) as LinearLayout?

        if (AdManager.isNetworkAvailable(this))
        {

            adLayout?.visibility = View.VISIBLE

            adLayout?.removeAllViews()

            val adView = AdView(this, AdManager.fbPlacementIdTwo, AdSize.BANNER_HEIGHT_50)
            adLayout?.addView(adView)

            adView.setAdListener(object : AdListener {
                // If the Facebook banner fails, the container is cleared and an AdMob banner takes
                // its place, so at most one ad view is attached at a time.
                override fun onError(ad: Ad, adError: AdError) {
                    adLayout?.removeAllViews()

                    val adView1 = com.google.android.gms.ads.AdView(this@NotificationDetailActivity)
                    adView1.setAdSize(com.google.android.gms.ads.AdSize.BANNER)
                    adView1.setAdUnitId(AdManager.admobAdUnitId)
                    adLayout?.addView(adView1)
                    val adRequest = AdRequest.Builder().build()
                    adView1.loadAd(adRequest)
                }

                override fun onAdLoaded(ad: Ad) {

                }

                override fun onAdClicked(ad: Ad) {

                }

                override fun onLoggingImpression(ad: Ad) {

                }
            })

            adView.loadAd()
        }

        onNewIntent(intent)

        // Registered once per onCreate and paired with the unregister in onDestroy; unregistering
        // a receiver that was never registered throws IllegalArgumentException.
        registerDownloadReceiver()
    }

    override fun onPause() {
        if (videoView?.isPlaying!!) {
            videoView?.pause()
            // shouldResume is set false only here, so onResume calls start() only when this branch ran
            // in the preceding onPause.
            shouldResume = false
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!shouldResume) {
            videoView?.start()
            shouldResume = true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The toolbar home item, btnBack and system back all arrive here, so leaving this screen this
     * way opens MainActivity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    fun downloadVideo(url: String) {

        // This folder is the download destination and must match the path rebuilt in the receiver.
        val directory = File(Environment.getExternalStorageDirectory().path + "/" + AdManager.appName)
        // mkdirs creates any missing parent folders; its result is not checked, so an uncreatable
        // folder shows up later as a failed download.
        if (!directory.exists())
            directory.mkdirs()

        // The name is only the millisecond count plus .mp4, so it has no spaces and differs
        // between taps made at different milliseconds.
        fileName = System.currentTimeMillis().toString() + ".mp4"

        fileName = fileName?.replace(" ".toRegex(), "")

        val downloadUri = Uri.parse(url)
        val request = DownloadManager.Request(downloadUri)

        // The download may use Wi-Fi or mobile data but waits while the device is roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle(videoName)
                .setDescription(videoName)
                // A file Uri: the public-dir form refuses non-standard folders under scoped storage.
                .setDestinationUri(Uri.fromFile(File(directory, fileName)))
        // Lets the media scanner index the finished file so it appears in gallery apps.
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(1)

        if (downloadManager != null) {
            // The id returned by enqueue is not kept; the receiver ties completion back to this
            // screen through downloadState and fileName instead.
            downloadManager?.enqueue(request)
        }
    }

    fun registerDownloadReceiver() {
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        downloadReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)

                // After a download started from this screen, share the saved video to WhatsApp
                if (downloadState == 1) {

                    val filePath = Environment.getExternalStorageDirectory().path + "/" + AdManager.appName + "/" + fileName
                    val mFile = File(filePath)

                    // A missing file, for example after a failed download, ends the handler
                    // silently with no toast.
                    if (!mFile.exists()) {
                        return
                    }

                    val mPath: Uri
                    if (Build.VERSION.SDK_INT > 23) {
                        mPath = FileProvider.getUriForFile(this@NotificationDetailActivity.context!!, getString(R.string.file_provider_authority), mFile)
                    } else {
                        mPath = Uri.parse(mFile.toURI().toString())
                    }
                    val share = Intent()
                    share.action = Intent.ACTION_SEND
                    // Setting the package limits the share to WhatsApp; if it is not installed,
                    // startActivity throws ActivityNotFoundException and the catch shows a toast.
                    share.setPackage("com.whatsapp")
                    share.putExtra(Intent.EXTRA_STREAM, mPath)
                    share.type = "video/mp4"
                    // Grants WhatsApp read access to the content Uri for this share only.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    try {
                        startActivity(share)
                    } catch (ex: ActivityNotFoundException) {
                        val toast = Toast.makeText(applicationContext, "Whatsapp have not been installed.", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                } else {
                    // Any completion broadcast that reaches this receiver before a download is
                    // tapped on this screen shows this toast.
                    val toast = Toast.makeText(applicationContext, "Download Completed.", Toast.LENGTH_LONG)
                    toast.show()
                }
            }
        }
        registerReceiver(downloadReceiver, filter)
    }

    override fun onDestroy() {
        unregisterReceiver(downloadReceiver)
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        when (viewId) {
            R.id.imgDownload -> {

                // Set before the permission check, so the flag is 1 even when the user then denies
                // the permissions.
                downloadState = 1

                try {

                    if (hasPermissions()) {
                        Toast.makeText(applicationContext, "Download Started.", Toast.LENGTH_LONG).show()
                        downloadVideo(videoLink!!)
                    } else {
                        // The request is asynchronous; the download continues in
                        // onRequestPermissionsResult only if everything is then granted.
                        ActivityCompat.requestPermissions(this@NotificationDetailActivity, permissions!!, permissionRequestCode)
                    }

                } catch (e: Exception) {
                    // Catches failures from downloadVideo, such as DownloadManager.Request
                    // rejecting a URL that is not http or https.
                    Toast.makeText(applicationContext, "Download Failed.", Toast.LENGTH_SHORT).show()
                }
            }

            R.id.btnBack -> onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // This rechecks with hasPermissions() instead of reading grantResults. If any
            // permission is still missing, it is not asked again until the next download click.
            permissionRequestCode -> if (hasPermissions()) {
                Toast.makeText(applicationContext, "Download Started.", Toast.LENGTH_LONG).show()
                downloadVideo(videoLink!!)
            } else {
                Toast.makeText(applicationContext, "Permission Denied.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun hasPermissions(): Boolean {
        // Returns false at the first permission that is not granted; it is true only when every
        // listed permission is held.
        permissions!!.forEach { permission ->
            val result = ContextCompat.checkSelfPermission(context!!, permission)
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }

        return true
    }
}
