package com.jallevia.launcher.setting.sub;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.model.x.launcher.R;

/**
 * A list preference whose choices show an icon and a summary beside the title (XML attributes
 * entryIcons and entrySummarys, one per entry). Without a positive button a tap picks the entry
 * and closes the list; with one the tap only marks it until the button is pressed.
 */
public class IconListPreference extends ListPreference {

    /** The value before the last change, kept by the change listeners; null until then. */
    public String mOldValue;

    private Drawable[] mEntryIcons;
    private CharSequence[] mEntrySummarys;
    private boolean mShowPositiveButton;
    /**
     * Index of the marked entry while the list is open. It is -1 when the stored value matches no
     * entry.
     */
    private int mClickedIndex;

    public IconListPreference(Context context) {
        this(context, null);
    }

    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconListPreference);
        // 0 means the entryIcons attribute is absent; mEntryIcons then stays null and no row shows
        // an icon.
        int iconsId = a.getResourceId(R.styleable.IconListPreference_entryIcons, 0);
        mEntrySummarys = a.getTextArray(R.styleable.IconListPreference_entrySummarys);
        a.recycle();
        if (iconsId != 0) {
            TypedArray icons = context.getResources().obtainTypedArray(iconsId);
            // Icons match entries by position. A shorter array leaves the later entries without an
            // icon.
            mEntryIcons = new Drawable[icons.length()];
            for (int i = 0; i < mEntryIcons.length; i++) {
                mEntryIcons[i] = icons.getDrawable(i);
            }
            icons.recycle();
        }
    }

    public CharSequence[] getEntrySummarys() {
        return mEntrySummarys;
    }

    public void setEntrySummarys(CharSequence[] entrySummarys) {
        mEntrySummarys = entrySummarys;
    }

    public void setShowPositiveButton(boolean show) {
        mShowPositiveButton = show;
    }

    /** Replaces the icon of one entry, e.g. with the user's own picture. */
    public void mEntryIconsChange(int index, BitmapDrawable drawable) {
        // Needs entryIcons to be set and index to be within its length.
        mEntryIcons[index] = drawable;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // The list opens with the stored value marked; -1 marks no entry.
        mClickedIndex = findIndexOfValue(getValue());
        final EntryAdapter adapter = new EntryAdapter();
        builder.setSingleChoiceItems(adapter, mClickedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mClickedIndex = which;
                if (mShowPositiveButton) {
                    // Redraws the rows so the radio buttons follow the new mark.
                    adapter.notifyDataSetChanged();
                } else {
                    // Counts as the positive button, so onDialogClosed takes the entry.
                    IconListPreference.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    dialog.dismiss();
                }
            }
        });
        if (!mShowPositiveButton) {
            // A null text leaves the dialog without a positive button, since a tap already picks
            // the entry.
            builder.setPositiveButton(null, null);
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Cancel or back gives false. No mark (-1) or no values also leave the stored value as it
        // is.
        if (positiveResult && mClickedIndex >= 0 && getEntryValues() != null) {
            String value = getEntryValues()[mClickedIndex].toString();
            // The change listener may refuse the value; the stored value then stays.
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    private class EntryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return getEntries() == null ? 0 : getEntries().length;
        }

        @Override
        public Object getItem(int position) {
            return getEntries()[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when the list gives one. Every field is set below, so
            // nothing from the earlier entry remains.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_list_preference_item, parent, false);
            ImageView icon = (ImageView) view.findViewById(R.id.icon_list_item_icon);
            TextView summary = (TextView) view.findViewById(R.id.icon_list_item_summary);
            ((TextView) view.findViewById(R.id.icon_list_item_title)).setText(getEntries()[position]);
            // Icons and summaries may be missing or shorter than the entries; those rows hide the
            // view.
            boolean hasIcon = mEntryIcons != null && position < mEntryIcons.length && mEntryIcons[position] != null;
            icon.setImageDrawable(hasIcon ? mEntryIcons[position] : null);
            icon.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
            boolean hasSummary = mEntrySummarys != null && position < mEntrySummarys.length;
            summary.setText(hasSummary ? mEntrySummarys[position] : null);
            summary.setVisibility(hasSummary ? View.VISIBLE : View.GONE);
            ((RadioButton) view.findViewById(R.id.icon_list_item_radio)).setChecked(position == mClickedIndex);
            return view;
        }
    }
}
