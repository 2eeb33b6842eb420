package com.tortadex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field of the theme search bar; it is inflated from the layout and used as a plain EditText.
 */
public class BackEditText extends EditText {

    /**
     * The two-argument constructor is the one layout inflation calls.
     */
    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
