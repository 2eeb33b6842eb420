/*
 * Resolves dialog fonts from theme attributes and fills a text view from literal text or a string
 * resource, hiding the view when neither gives text. c gives a dialog's window a rounded
 * background from the theme, then passes the three fonts resolved by a on to l, j and k.
 */
@file:JvmName("a")

package com.afollestad.materialdialogs.g

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.model.x.launcher.R

fun MaterialDialog.a(
    res: Int?,
    attr: Int? = null
): Typeface? {
    // Only attr is read, and a null attr is rejected before the theme is touched.
    if (attr == null) {
        throw IllegalArgumentException("font" + ": You must specify a resource ID or literal value")
    }

    val ta = this.c()
        .getTheme()
        .obtainStyledAttributes(intArrayOf(attr))

    var font: Typeface? = null
    try {
        // Index 0 is the single attribute requested; a result of 0 means no resource is there, so
        // the function returns null.
        val fontRes = ta.getResourceId(0, 0)
        if (fontRes != 0) {
            try {
                font = ResourcesCompat.getFont(this.c(), fontRes)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    } finally {
        // Recycled in finally so the typed array is released even when reading it throws.
        ta.recycle()
    }
    return font
}

fun b(
  materialDialog: MaterialDialog,
  textView: TextView,
  res: Int?,
  text: CharSequence?,
  fallback: Int,
  typeface: Typeface?,
  attr: Int?
) {
  // Falls back to the string resource when no literal text is given
  val textFinal = text ?: run {
    // Example: text null, res null and fallback 0 give resId 0, so textFinal is null and the view
    // is hidden.
    val resId = res ?: fallback
    if (resId == 0) null else materialDialog.c().resources.getText(resId)
  }
  if (textFinal != null) {
    (textView.parent as View).visibility = View.VISIBLE
    textView.visibility = View.VISIBLE
    textView.text = textFinal
    if (typeface != null) {
      textView.typeface = typeface
    }
    b.a(textView, materialDialog.c(), attr)
  } else {
    // Only the text view is hidden; its parent's visibility is left as it was.
    textView.visibility = View.GONE
  }
}

/**
 * Sets the dialog's background color with rounded corners and the fonts taken from theme attributes.
 */
fun c(dialog: MaterialDialog) {
  dialog.run {
    val dialogContentBackgroundColor = Utils.c.d1(this, null, R.attr.md_background_color, {
      Utils.c.d1(this, null, R.attr.colorBackgroundFloating, null, 5)
    }, 1)
    // Dialog background
    val mainWindow = dialog.window

    if (mainWindow != null) {
      // Corner radius
      val ta = c().getTheme().obtainStyledAttributes(intArrayOf(R.attr.md_corner_radius))
      // The default is 0f, a square-cornered background, when the theme lacks md_corner_radius.
      val cornerRadius = try {
        ta.getDimension(0, 0f)
      } finally {
        ta.recycle()
      }
      // Dialog background drawable
      val shapeMainWindow = GradientDrawable()
      // Rounded corner
      shapeMainWindow.cornerRadius = cornerRadius
      // Fill color
      shapeMainWindow.setColor(dialogContentBackgroundColor)

      mainWindow.setBackgroundDrawable(shapeMainWindow)
    }
    // This runs even without a window; a returns null for any of these attributes that has no font
    // resource.
    l(a(null, R.attr.md_font_title))
    j(a(null, R.attr.md_font_body))
    k(a(null, R.attr.md_font_button))
  }
}
