/*
 * Shows a screenshot stored in the app cache as "report", with a title that depends on whether the
 * user is reporting a bug or sending feedback. start() puts that choice into the launching intent.
 */
package am.appwise.reportingtool.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView

class ReportBugActivity : Activity() {

    companion object {
        fun start(context: Context, isBug: Boolean, className: String?) = context.startActivity(
                Intent(context, ReportBugActivity::class.java).putExtra("isBug", isBug).putExtra("className", className))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the isBug extra is missing, the bug title is used.
        title = if (intent.getBooleanExtra("isBug", true)) "Report a bug" else "Send feedback"
        // If the file is missing or cannot be decoded, decodeFile returns null and the image stays
        // empty.
        setContentView(ImageView(this).apply { setImageBitmap(BitmapFactory.decodeFile("$cacheDir/report")) })
    }
}
