/*
 * Holds shared settings for the reporting dialog: the host activity, title text, and header and
 * title colors.
 */
package am.appwise.reportingtool

import android.app.Activity
import android.graphics.Color

/** Set by the host before it shows ReportingDialog. */
object ReportingTool {
    lateinit var activity: Activity
    var colorAccent = Color.BLUE
    var colorDialogTitle = Color.WHITE
    var dialogtitle = "Reporting tool"
}
