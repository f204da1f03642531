/*
 * Plays one video passed in through Intent extras and offers download, report, menu and
 * related-video actions around it. onCreate reads the extras, wires the clickable views to onClick
 * and registers a receiver for finished downloads, and onResume reloads the related list each
 * time. Downloads go through DownloadManager into a folder named by AdManager.appName, and the
 * receiver later rebuilds the same path from downloadFileName to share the file. View and download
 * events, reports and the related list are posted with Volley, each request on a fresh queue from
 * newRequestQueue and with caching off.
 */
package com.zenverex.odiavideostatus.activity

import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v4.content.FileProvider
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.android.volley.toolbox.Volley
import com.android.volley.Response
import com.zenverex.odiavideostatus.R
import com.zenverex.odiavideostatus.adapter.RelatedVideosAdapter
import com.zenverex.odiavideostatus.utilsfile.AdManager
import com.zenverex.odiavideostatus.utilsfile.JsonObjectRequest
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import com.devbrackets.android.exomedia.ui.widget.VideoView

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

class DetailActivity : AppCompatActivity(), View.OnClickListener {
    private var videoName: String? = null
    private var videoLink: String? = null
    private var downloadCount: String? = null
    private var viewCount: String? = null
    private var videoId: String? = null
    /**
     * Filled by loadRelatedVideos with one map per video, keyed videoId, VideoName, VideoImage,
     * VideoLink, view and download; each load replaces it with a new list.
     */
    var relatedVideos: ArrayList<HashMap<String, String>>? = null
    private var downloadManager: DownloadManager? = null
    /**
     * False only after onPause stopped a playing video; onResume restarts playback just in that
     * case, so a video the user had paused stays paused.
     */
    private var resumeOnPause = true
    /**
     * Starts at 0 and becomes 1 on the first download click. The receiver shares the file when it
     * is 1 and otherwise only shows a toast.
     */
    var downloadState = 0
        private set
    /**
     * Name of the last enqueued file inside the app folder, shared with the receiver so that both
     * build the same path.
     */
    var downloadFileName: String? = null
        private set
    private var permissions: Array<String>? = null
    /**
     * Matched in onRequestPermissionsResult to tell this screen's permission prompt apart from any
     * other.
     */
    private val permissionRequestCode = 111
    /**
     * Set by the report dialog's radio group and sent as video_report.
     */
    private var reportCategory = ""
    var reportPopup: PopupWindow? = null
        private set
    var progressDialog: ProgressDialog? = null
        private set
    private var privacyLayout: LinearLayout? = null
    private var rateUsLayout: LinearLayout? = null
    private var reportLayout: LinearLayout? = null
    private var backLayout: RelativeLayout? = null
    private var menuLayout: RelativeLayout? = null
    private var menuPanel: RelativeLayout? = null
    private var upperLayout: RelativeLayout? = null
    var relatedRecycler: RecyclerView? = null
        private set
    private var videoView: VideoView? = null
    private var nameText: TextView? = null
    private var viewText: TextView? = null
    private var downloadsText: TextView? = null
    private var downloadImage: ImageView? = null
    var context: Context? = null
        private set
    private var downloadReceiver: BroadcastReceiver? = null

    private fun downloadVideo(videoLink: String) {
        // The target folder is the external storage root plus AdManager.appName;
        // registerDownloadReceiver builds the identical path, so both must change together.
        val file = File(Environment.getExternalStorageDirectory().path + "/" + AdManager.appName)
        // The folder is created up front so the DownloadManager destination in it can be written.
        if (!file.exists()) {
            file.mkdirs()
        }
        // The name comes from the clock: 1700000000000 gives 1700000000000.mp4. Digits hold no
        // spaces, so the replace below leaves the name unchanged, and each click gets a distinct
        // name unless two fall in the same millisecond.
        val path = System.currentTimeMillis().toString() + ".mp4"
        downloadFileName = Regex(" ").replace(path, "")
        val uri = Uri.parse(videoLink)
        val request = DownloadManager.Request(uri)
        // 3 combines DownloadManager's mobile (1) and Wi-Fi (2) network flags; roaming is excluded
        // next.
        request.setAllowedNetworkTypes(3)
        request.setAllowedOverRoaming(false)
        request.setTitle(videoName)
        request.setDescription(videoName)
        // A file Uri in the app folder: setDestinationInExternalPublicDir refuses folders that are
        // not standard public directories under scoped storage (Android 10 on, and its host here).
        request.setDestinationUri(Uri.fromFile(File(file, downloadFileName)))
        request.allowScanningByMediaScanner()
        // 1 is VISIBILITY_VISIBLE_NOTIFY_COMPLETED: the notification shows while the download runs
        // and stays after it completes.
        request.setNotificationVisibility(1)
        // enqueue returns at once, and completion arrives later as the DOWNLOAD_COMPLETE broadcast
        // handled by downloadReceiver. The returned id is not kept, so the receiver reacts to
        // every such broadcast.
        downloadManager?.enqueue(request)
    }

    /**
     * Does nothing without a network, which leaves the popup open; otherwise it shows the progress
     * dialog and posts the report.
     */
    private fun reportVideo(report: String, description: String) {
        if (AdManager.isNetworkAvailable(context!!)) {
            val url = AdManager.lastSearch + AdManager.apiSetVideoReport
            progressDialog?.show()
            val params = HashMap<String, String>()
            params["video_id"] = videoId!!
            params["video_report"] = report
            params["report_description"] = description
            params["video_report_cat"] = AdManager.languageName
            params["secure_token_key"] = AdManager.searchQuery
            // Method code 1 is Volley's POST. Success and failure both close the progress dialog
            // and the popup, and the response body is not read.
            val jsonObjectRequest = object : JsonObjectRequest(1, url, params, object : Response.Listener<JSONObject> {
                override fun onResponse(response: JSONObject) {
                    progressDialog?.dismiss()
                    reportPopup?.dismiss()
                }
            }, Response.ErrorListener { error ->
                progressDialog?.dismiss()
                reportPopup?.dismiss()
            }) {

            }
            jsonObjectRequest.setShouldCache(false)
            Volley.newRequestQueue(context).add(jsonObjectRequest)
        }
    }

    /**
     * Posts an action_status of "view" (from onCreate) or "download" (from the download click) for
     * videoId. The listeners ignore the outcome, and without a network no call is made.
     */
    private fun logAction(str: String) {
        if (AdManager.isNetworkAvailable(context!!)) {
            val url = AdManager.lastSearch + AdManager.apiSetVideoViewDownload
            val actionParam = HashMap<String, String>()
            actionParam["action_status"] = str
            actionParam["video_id"] = videoId!!
            actionParam["secure_token_key"] = AdManager.searchQuery
            // url and actionParam are passed twice: once as ActionRequest's own fields and once to
            // the JsonObjectRequest constructor.
            val actionRequest = ActionRequest(url, actionParam, 1, url, actionParam, ActionSuccessListener, ActionErrorListener)
            actionRequest.setShouldCache(false)
            Volley.newRequestQueue(context).add(actionRequest)
        }
    }

    /**
     * Runs on every onResume with no network check, so the list is requested again after each
     * return to this screen.
     */
    private fun loadRelatedVideos() {
        val params = HashMap<String, String>()
        val url = AdManager.lastSearch + AdManager.apiGetRandomVideoLimit
        params["category_name"] = AdManager.languageName
        params["secure_token_key"] = AdManager.searchQuery
        val jsonObjectRequest = object : JsonObjectRequest(1, url, params, object : Response.Listener<JSONObject> {
            override fun onResponse(response: JSONObject) {
                try {
                    val data = response.getJSONArray("data")
                    // A new list replaces the old one, so repeated loads do not pile up entries.
                    relatedVideos = ArrayList()
                    var i = 0
                    while (i < data.length()) {
                        val videoData = data.getJSONObject(i)
                        val mapArr = HashMap<String, String>()
                        mapArr["videoId"] = videoData.getString("video_id")
                        mapArr["VideoName"] = videoData.getString("video_disp_name")
                        mapArr["VideoImage"] = videoData.getString("video_thumbnail")
                        mapArr["VideoLink"] = videoData.getString("video_name")
                        mapArr["view"] = videoData.getString("user_view")
                        mapArr["download"] = videoData.getString("user_download")
                        relatedVideos?.add(mapArr)
                        // The adapter is attached only at the last index. An empty data array
                        // leaves whatever adapter was set before, and a JSONException on any item
                        // ends the loop before this point, so no new adapter is set.
                        if (i == data.length() - 1) {
                            relatedRecycler?.setAdapter(RelatedVideosAdapter(context!!, relatedVideos!!))
                        }
                        i++
                    }
                } catch (e: JSONException) {
                }
            }
        }, RelatedVideosErrorListener()) {

        }
        jsonObjectRequest.setShouldCache(false)
        Volley.newRequestQueue(context).add(jsonObjectRequest)
    }

    // After a download started from this screen, shares the saved video to WhatsApp
    private fun registerDownloadReceiver() {
        downloadReceiver = object : BroadcastReceiver() {
            override fun onReceive(ctxt: Context, intent: Intent) {
                // downloadState 1 means a download click happened on this screen. The file is
                // looked up by name, not by the download id in the intent, and a missing file ends
                // the handler with no message.
                if (downloadState == 1) {
                    val file = File(Environment.getExternalStorageDirectory().path + "/" + AdManager.appName + "/" + downloadFileName)
                    if (file.exists()) {
                        var uri: Uri
                        if (Build.VERSION.SDK_INT > 23) {
                            uri = FileProvider.getUriForFile(context!!, getString(R.string.file_provider_authority), file)
                        } else {
                            uri = Uri.parse(file.toURI().toString())
                        }
                        val whatsappIntent = Intent()
                        whatsappIntent.action = "android.intent.action.SEND"
                        whatsappIntent.setPackage("com.whatsapp")
                        whatsappIntent.putExtra("android.intent.extra.STREAM", uri)
                        whatsappIntent.type = "video/mp4"
                        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets WhatsApp read the
                        // content Uri.
                        whatsappIntent.addFlags(1)
                        try {
                            startActivity(whatsappIntent)
                        } catch (ex: ActivityNotFoundException) {
                            Toast.makeText(applicationContext, "Whatsapp have not been installed.", 0).show()
                        }
                        return
                    }
                    return
                }
                // Reached only while downloadState is 0. Duration 1 is LENGTH_LONG, and the 0
                // passed in other toasts is LENGTH_SHORT.
                Toast.makeText(applicationContext, "Download Completed.", 1).show()
            }
        }
        // Registered in onCreate and unregistered in onDestroy, so it lives for the whole
        // activity, not only while the screen is visible.
        registerReceiver(downloadReceiver, IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"))
    }

    /**
     * True only when every entry of permissions reports PERMISSION_GRANTED (0); onCreate must have
     * filled the array first.
     */
    private fun hasPermissions(): Boolean {
        val permissions = permissions
        for (str in permissions!!) {
            if (ContextCompat.checkSelfPermission(context!!, str) != 0) {
                return false
            }
        }
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, AdManager.adCounter is set to 3.
        AdManager.adCounter = 3
    }

    override fun onClick(v: View?) {
        val id = v?.id
        // The download view is handled in the final else branch, and every other id is matched
        // here. btnPrivacy and btnRateus are compared without a null check, and a null id simply
        // fails those comparisons.
        if (id == null || id != R.id.imgDownload) {
            val videoView: VideoView?
            if (id != null && id == R.id.btnBack) {
                onBackPressed()
            } else if (id != null && id == R.id.btnMenu) {
                // 0 is View.VISIBLE: a hidden menu is shown and playback paused, while a shown
                // menu is hidden and playback resumed.
                if (menuPanel?.getVisibility() != 0) {
                    menuPanel?.setVisibility(View.VISIBLE)
                    videoView = this.videoView
                    videoView?.pause()
                    return
                }
                menuPanel?.setVisibility(View.GONE)
                videoView = this.videoView
                videoView?.start()
            } else if (id == R.id.btnPrivacy) {
                var intent = Intent(this.applicationContext, PrivacyPolicyActivity::class.java)
                startActivity(intent)
            } else if (id != null && id == R.id.layoutUpper) {
                // Tapping the upper layout closes the menu and restarts playback, even if the menu
                // was already closed.
                menuPanel?.setVisibility(View.GONE)
                videoView = this.videoView
                videoView?.start()
            } else if (id == R.id.btnRateus) {
                try {
                    startActivity(Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.packageName)))
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(applicationContext, "Play Store Not Installed", 0).show()
                }
            } else if (id != null && id == R.id.btnReport) {
                val view = (this.getSystemService("layout_inflater") as LayoutInflater).inflate(R.layout.resultpop, null)
                view.animation = AnimationUtils.loadAnimation(this, R.anim.popupanim)
                // -1 for width and height is MATCH_PARENT, so the popup covers the screen, and
                // gravity 17 below centers it. Each tap builds a new popup and replaces
                // reportPopup.
                reportPopup = PopupWindow(view, -1, -1, true)
                reportPopup?.setTouchable(true)
                reportPopup?.setFocusable(true)
                reportPopup?.showAtLocation(view, 17, 0, 0)
                reportPopup?.setAnimationStyle(R.anim.popupanim)
                val submit = view.findViewById<View>(R.id.btnSubmit) as TextView
                val cancel = view.findViewById<View>(R.id.btnCancel) as TextView
                val description = view.findViewById<View>(R.id.txtDesc) as EditText
                (view.findViewById<View>(R.id.rGroup) as RadioGroup).setOnCheckedChangeListener({ group, checkedId ->
                    val activity: DetailActivity
                    val category: String
                    // Any id other than the first two radio buttons maps to Other.
                    when (checkedId) {
                        R.id.rButton1 -> {
                            activity = this@DetailActivity
                            category = "Copyright"
                            activity.reportCategory = category
                        }
                        R.id.rButton2 -> {
                            activity = this@DetailActivity
                            category = "Sexual"
                            activity.reportCategory = category
                        }
                        else -> {
                            activity = this@DetailActivity
                            category = "Other"
                            activity.reportCategory = category
                        }
                    }
                })
                submit.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val text = description.text.toString();
                        // Only a non-empty description is sent; reportCategory keeps its initial
                        // value if no radio button was chosen.
                        if (text.length > 0) {
                            reportVideo(reportCategory, description.text.toString())
                        } else {
                            Toast.makeText(applicationContext, resources.getString(R.string.enter_desc), 0).show()
                        }
                    }
                })
                cancel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        reportPopup?.dismiss()
                    }
                })
            }
        } else {
            // Set before the permission check, so the receiver shares the file even when the
            // download starts from onRequestPermissionsResult.
            downloadState = 1
            try {
                if (hasPermissions()) {
                    Toast.makeText(applicationContext, resources.getString(R.string.download_start), 1).show()
                    downloadVideo(videoLink!!)
                } else {
                    // The download then continues in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, permissions!!, permissionRequestCode)
                }
            } catch (e: Exception) {
                Toast.makeText(applicationContext, "Download Failed.", 0).show()
            }
            // Logged on every click, whether the download started, waited for permission or
            // failed.
            logAction("download")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        // context must be set before logAction and the other network helpers, which dereference
        // it.
        context = this
        videoName = getIntent().getStringExtra("VideoName")
        videoLink = getIntent().getStringExtra("VideoLink")
        downloadCount = getIntent().getStringExtra("download")
        viewCount = getIntent().getStringExtra("view")
        videoId = getIntent().getStringExtra("videoId")
        progressDialog = ProgressDialog(context)
        progressDialog?.setMessage("Please Wait.")
        progressDialog?.setCancelable(false)
        permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_NETWORK_STATE")
        // Runs after the extras are read, because it uses videoId.
        logAction("view")
        nameText = findViewById<View>(R.id.txtName) as TextView?
        viewText = findViewById<View>(R.id.txtView) as TextView?
        downloadsText = findViewById<View>(R.id.txtDownloads) as TextView?
        relatedRecycler = findViewById<View>(R.id.relatedRecyclerView) as RecyclerView?
        videoView = findViewById<View>(R.id.VideoView) as VideoView?
        menuPanel = findViewById<View>(R.id.layoutMenu) as RelativeLayout?
        upperLayout = findViewById<View>(R.id.layoutUpper) as RelativeLayout?
        backLayout = findViewById<View>(R.id.btnBack) as RelativeLayout?
        menuLayout = findViewById<View>(R.id.btnMenu) as RelativeLayout?
        privacyLayout = findViewById<View>(R.id.btnPrivacy) as LinearLayout?
        rateUsLayout = findViewById<View>(R.id.btnRateus) as LinearLayout?
        reportLayout = findViewById<View>(R.id.btnReport) as LinearLayout?
        downloadImage = findViewById<View>(R.id.imgDownload) as ImageView?
        downloadManager = getSystemService("download") as DownloadManager
        try {
            // A bad or missing link is swallowed here, which leaves the player without a source.
            videoView?.setVideoURI(Uri.parse(videoLink))
        } catch (ignored: Exception) {
        }

        // Playback starts on its own once the player is prepared.
        videoView?.setOnPreparedListener(object : OnPreparedListener {
            override fun onPrepared() {
                videoView?.start()
            }
        });

        nameText?.setText(videoName)
        viewText?.setText(viewCount)
        downloadsText?.setText(downloadCount)
        backLayout?.setOnClickListener(this)
        menuLayout?.setOnClickListener(this)
        downloadImage?.setOnClickListener(this)
        upperLayout?.setOnClickListener(this)
        privacyLayout?.setOnClickListener(this)
        rateUsLayout?.setOnClickListener(this)
        reportLayout?.setOnClickListener(this)
        // One column, so the grid acts as a vertical list; nested scrolling is turned off below.
        val gridLayoutManager = GridLayoutManager(context, 1)
        relatedRecycler?.setLayoutManager(gridLayoutManager)
        relatedRecycler?.setItemAnimator(DefaultItemAnimator())
        relatedRecycler?.setNestedScrollingEnabled(false)
        registerDownloadReceiver()
    }

    override fun onPause() {
        // Only a playing video is paused and flagged, so onResume restarts it, while a video
        // already stopped stays stopped.
        if (videoView!!.isPlaying) {
            videoView?.pause()
            resumeOnPause = false
        }
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode) {
            // Rechecks all permissions instead of reading grantResults, so every entry in the
            // array must be granted.
            if (hasPermissions()) {
                Toast.makeText(applicationContext, "Download Started.", 1).show()
                downloadVideo(videoLink!!)
            } else {
                // On denial nothing is asked again; the next download click asks once more.
                Toast.makeText(applicationContext, "Permission Denied.", 0).show()
            }
        }
    }

    override fun onDestroy() {
        unregisterReceiver(downloadReceiver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (!resumeOnPause) {
            videoView?.start()
            resumeOnPause = true
        }
        // Loads the related list on every resume, including the first one after onCreate.
        loadRelatedVideos()
    }
}
