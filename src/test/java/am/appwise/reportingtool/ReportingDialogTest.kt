/*
 * Robolectric tests for ReportingDialog. Each test creates a fresh host activity, stores it in
 * ReportingTool and shows a dialog built afterwards. They check that the header uses the
 * configured title and colors. They check that shake hides itself, closes the dialog and fires the
 * callback. They also check that the logo starts an email intent and that the bug and feedback
 * buttons save a screenshot and open ReportBugActivity with the right extras.
 */
package am.appwise.reportingtool

import am.appwise.reportingtool.listeners.DisableShakeCallback
import am.appwise.reportingtool.view.activity.ReportBugActivity
import am.appwise.reportingtool.view.dialog.ReportingDialog
import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import kotlinx.android.synthetic.main.dialog_reporting.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReportingDialogTest {
    /**
     * This is declared before dialog because property initializers run in declaration order, so
     * ReportingTool.activity is set before show() runs.
     */
    private val host = Robolectric.setupActivity(Activity::class.java).also { ReportingTool.activity = it }
    private val dialog = show()

    private fun show() = ReportingDialog.newInstance().apply { show() }

    @Test
    fun showsTitleOnAccentHeader() {
        assertEquals(ReportingTool.dialogtitle, dialog.title.text)
        assertEquals(ReportingTool.colorDialogTitle, dialog.title.currentTextColor)
        // The header background is expected to carry the accent color as an SRC_IN tint.
        val accentFilter = PorterDuffColorFilter(ReportingTool.colorAccent, PorterDuff.Mode.SRC_IN)
        assertEquals(accentFilter, dialog.header.background.colorFilter)
    }

    @Test
    fun shakeHidesClosesAndCallsBack() {
        var called = false
        dialog.disableShake = object : DisableShakeCallback { override fun disableShake() { called = true } }
        // A second, newly shown dialog checks that the hide-and-close behavior also happens on
        // another instance.
        for (d in listOf(dialog, show())) {
            d.shake.performClick()
            assertEquals(View.GONE, d.shake.visibility)
            assertFalse(d.isShowing)
        }
        // This only proves that the callback set on the first dialog ran at least once.
        assertTrue(called)
    }

    @Test
    fun setHideShake() {
        dialog.setHideShake(true)
        assertEquals(View.GONE, dialog.shake.visibility)
        dialog.setHideShake(false)
        assertEquals(View.VISIBLE, dialog.shake.visibility)
    }

    @Test
    fun logoSendsEmail() {
        dialog.logo.performClick()
        // This reads the next intent the host activity recorded as started, so the click must have
        // launched through the host.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        assertEquals("mailto:", intent.dataString)
        // The subject matches the default dialogtitle value.
        assertEquals("Reporting tool", intent.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun bugOpensReport() = assertReport(dialog.bug, true, "Report a bug")

    @Test
    fun feedbackOpensReport() = assertReport(dialog.feedback, false, "Send feedback")

    private fun assertReport(button: View, isBug: Boolean, title: String) {
        button.performClick()
        // A non-empty cache file named report shows the screenshot was written where
        // ReportBugActivity reads it.
        assertTrue(host.cacheDir.resolve("report").length() > 0)
        assertFalse(dialog.isShowing)
        val intent = shadowOf(host).nextStartedActivity
        // The default is the opposite of the expected value, so a missing extra makes the check
        // fail.
        assertEquals(isBug, intent.getBooleanExtra("isBug", !isBug))
        // Launching the captured intent checks the title that ReportBugActivity derives from
        // isBug.
        assertEquals(title, Robolectric.buildActivity(ReportBugActivity::class.java, intent).setup().get().title)
    }
}
