/*
 * Draws a view into a new ARGB bitmap sized to its current width and height.
 */
package am.appwise.reportingtool.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

fun View.screenshot(): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }
