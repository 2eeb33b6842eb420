package com.jallevia.launcher.setting.sub;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.jallevia.launcher.data.UserFonts;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The font choice: the entries given in XML (such as the system font) followed by the user's
 * fonts that UserFonts found. A user font's value is its UserFonts name; its entry is the file
 * name.
 */
public class FontListPreference extends ListPreference {

    private final CharSequence[] mBaseEntries;
    private final CharSequence[] mBaseEntryValues;

    public FontListPreference(Context context) {
        this(context, null);
    }

    public FontListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once, after the XML is applied. Each rebuild starts from these XML choices, so user
        // fonts are never listed twice.
        mBaseEntries = getEntries() != null ? getEntries() : new CharSequence[0];
        mBaseEntryValues = getEntryValues() != null ? getEntryValues() : new CharSequence[0];
        resetArrayList();
    }

    /** Rebuilds the choices from the fonts UserFonts keeps now. */
    public void resetArrayList() {
        List<CharSequence> entries = new ArrayList<CharSequence>();
        List<CharSequence> values = new ArrayList<CharSequence>();
        Collections.addAll(entries, mBaseEntries);
        Collections.addAll(values, mBaseEntryValues);
        // Order follows UserFonts. Two fonts with the same file name show the same entry but keep
        // their own values.
        for (String font : UserFonts.getFonts(getContext())) {
            entries.add(new File(font).getName());
            values.add(font);
        }
        // Call resetArrayList again after fonts are added or removed so the list offers the
        // current ones.
        setEntries(entries.toArray(new CharSequence[0]));
        setEntryValues(values.toArray(new CharSequence[0]));
    }
}
