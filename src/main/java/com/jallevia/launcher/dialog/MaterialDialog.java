package com.jallevia.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.model.x.launcher.R;

/**
 * The launcher's own dialog: a title, a message or a custom view or a list of items, and up to
 * two buttons. A button given a listener only runs it, so the listener decides when the dialog
 * closes; a button given no listener closes the dialog.
 */
public class MaterialDialog extends Dialog {

    private final TextView mTitleView;
    private final TextView mMessageView;
    private final ViewGroup mContentContainer;
    private final ListView mListView;
    private final Button mPositiveButton;
    private final Button mNegativeButton;

    public MaterialDialog(Context context) {
        super(context);
        // This must come before any content is set, since the window rejects the request after
        // that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Dialog's own method is used here, because this class overrides setContentView(View) to
        // fill md_content instead.
        super.setContentView(R.layout.launcher_material_dialog);
        mTitleView = (TextView) findViewById(R.id.md_title);
        mMessageView = (TextView) findViewById(R.id.md_message);
        mContentContainer = (ViewGroup) findViewById(R.id.md_content);
        mListView = (ListView) findViewById(R.id.md_list);
        mPositiveButton = (Button) findViewById(R.id.md_positive);
        mNegativeButton = (Button) findViewById(R.id.md_negative);
    }

    @Override
    public void setTitle(int titleId) {
        mTitleView.setText(titleId);
        // Shown only once text is set, so an unset title keeps the layout's visibility.
        mTitleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(int messageId) {
        mMessageView.setText(messageId);
        mMessageView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(View.VISIBLE);
    }

    /** Puts the view between the message and the buttons, in place of any earlier content. */
    @Override
    public void setContentView(View view) {
        // Any earlier content view is dropped.
        mContentContainer.removeAllViews();
        mContentContainer.addView(view);
        mContentContainer.setVisibility(View.VISIBLE);
    }

    /** Shows the items as a list; a tap closes the dialog, then reports the item. */
    public void setItems(String[] items, final AdapterView.OnItemClickListener listener) {
        mListView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs, so the listener is free to
                // open another dialog.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        mListView.setVisibility(View.VISIBLE);
        // setItems also shows the content container, as setContentView does.
        mContentContainer.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        setupButton(mPositiveButton, textId, listener);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        setupButton(mNegativeButton, textId, listener);
    }

    /** Same as setCancelable: whether back may close the dialog. */
    public void setCancel(boolean cancelable) {
        setCancelable(cancelable);
    }

    private void setupButton(Button button, int textId, final View.OnClickListener listener) {
        // A button never set up keeps the layout's visibility.
        button.setText(textId);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a listener there is no automatic dismiss; the listener must call dismiss to
                // close the dialog.
                if (listener != null) {
                    listener.onClick(view);
                } else {
                    dismiss();
                }
            }
        });
    }
}
