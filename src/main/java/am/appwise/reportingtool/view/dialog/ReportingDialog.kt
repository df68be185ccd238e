/*
 * Shows a reporting dialog over the activity held by ReportingTool, offering a bug report,
 * feedback, hiding the shake option, and an email link. The bug and feedback paths work the same
 * way: they screenshot the activity's root view, write it as a PNG to a cache file, start
 * ReportBugActivity with a flag and the activity's class name, then dismiss. Views are found
 * through synthetic imports, so they exist only after onCreate has set the content view.
 */
package am.appwise.reportingtool.view.dialog

import am.appwise.reportingtool.R
import am.appwise.reportingtool.ReportingTool
import am.appwise.reportingtool.listeners.DisableShakeCallback
import am.appwise.reportingtool.utils.screenshot
import am.appwise.reportingtool.view.activity.ReportBugActivity

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View

import kotlinx.android.synthetic.main.dialog_reporting.*

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Instances come only from newInstance, and ReportingTool.activity must already be set because it
 * is the dialog's context.
 */
class ReportingDialog private constructor() : Dialog(ReportingTool.activity) {

    /**
     * Called after the shake button is hidden and the dialog dismissed; when null, only the button
     * is hidden.
     */
    var disableShake: DisableShakeCallback? = null

    companion object {
        fun newInstance(): ReportingDialog {
            return ReportingDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.dialog_reporting)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val mainDialogHeaderBackground = ContextCompat.getDrawable(ReportingTool.activity, R.drawable.bg_main_header)

        // SRC_IN keeps the drawable's shape but paints it in the accent color.
        mainDialogHeaderBackground?.setColorFilter(ReportingTool.colorAccent, PorterDuff.Mode.SRC_IN)
        // setBackground exists from API 16; older devices take the deprecated setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            header.background = mainDialogHeaderBackground
        } else {
            header.setBackgroundDrawable(mainDialogHeaderBackground)
        }

        title.setTextColor(ReportingTool.colorDialogTitle)
        title.text = ReportingTool.dialogtitle
        bug.setOnClickListener { reportABug() }
        feedback.setOnClickListener { sendFeedback() }
        shake.setOnClickListener { disableShake() }
        logo.setOnClickListener { sendEmailToAppwise() }
    }

    private fun reportABug() {
        // This captures the activity's own decor view, so the dialog window is not in the image.
        val screenshotBmp = ReportingTool.activity.window.decorView.rootView.screenshot()

        cacheBitmap(screenshotBmp)

        // The only difference from sendFeedback is this flag, which is true here and false there.
        ReportBugActivity.start(ReportingTool.activity, true, ReportingTool.activity.javaClass.canonicalName)
        dismiss()
    }

    private fun sendFeedback() {
        val screenshotBmp = ReportingTool.activity.window.decorView.rootView.screenshot()

        cacheBitmap(screenshotBmp)

        ReportBugActivity.start(ReportingTool.activity, false, ReportingTool.activity.javaClass.canonicalName)
        dismiss()
    }

    private fun cacheBitmap(screenshotBmp: Bitmap) {
        val cachePath = ReportingTool.activity.cacheDir
        // The file name is fixed, so each screenshot overwrites the previous one.
        val f = File(cachePath, "report")

        try {
            val out = FileOutputStream(f)
            // PNG is lossless, so the quality value of 100 has no effect.
            screenshotBmp.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun disableShake() {
        shake.visibility = View.GONE
        dismiss()
        disableShake?.disableShake()
    }

    /**
     * Touches the shake view, so it must be called after onCreate.
     */
    fun setHideShake(hide: Boolean) {
        if (hide) {
            shake.visibility = View.GONE
        } else {
            shake.visibility = View.VISIBLE
        }
    }

    private fun sendEmailToAppwise() {
        // A mailto: URI with ACTION_SENDTO limits the handlers to email apps.
        val sendEmailIntent = Intent(Intent.ACTION_SENDTO)

        sendEmailIntent.type = "text/plain"

        sendEmailIntent.data = Uri.parse("mailto:")

        sendEmailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(""))

        sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT, "Reporting tool")

        ReportingTool.activity.startActivity(sendEmailIntent)
    }
}
