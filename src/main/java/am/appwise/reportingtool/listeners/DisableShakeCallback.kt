/*
 * Callback the reporting dialog invokes when its shake button is clicked.
 */
package am.appwise.reportingtool.listeners

interface DisableShakeCallback {
    fun disableShake()
}
