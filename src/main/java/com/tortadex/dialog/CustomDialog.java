/*
 * Builds and shows an AlertDialog that uses a custom material-style layout. The setters create
 * buttons or store a custom view in fields and return this for chaining. The first show() creates
 * a DialogLayout, whose constructor creates and shows the AlertDialog, inflates the layout and
 * copies the stored title, message, buttons, backgrounds and views into it. Setters must therefore
 * run before the first show(): later calls only re-show that dialog, and only setCustomView
 * reaches an already built one.
 */
package com.tortadex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.model.x.launcher.R;

public class CustomDialog {

	/**
	 * Passed to setCanceledOnTouchOutside when the dialog is built; defaults to true.
	 */
	private boolean cancelableOnTouchOutside = true;
	private Context context;
	private CharSequence title;
	private CharSequence message;
	private int titleResId;
	private int messageResId;
	private Button positiveButton = null;
	private Button negativeButton = null;
	private LinearLayout.LayoutParams buttonLayoutParams;
	private AlertDialog dialog;
	/**
	 * Zero means unset: the builder leaves the title colour and size alone when these are 0.
	 */
	private int titleColor;
	private int titleTextSize;
	private View messageView;
	private DialogInterface.OnDismissListener dismissListener;
	/**
	 * Zero means no background resource; if backgroundDrawable is also set, the drawable is
	 * applied last and wins.
	 */
	private int backgroundResId;
	private Drawable backgroundDrawable;
	/**
	 * Set by the first show(); afterwards show() re-shows the existing dialog instead of building
	 * a new layout.
	 */
	private boolean dialogShown = false;
	private View customView;
	/**
	 * Null until the first show(); setCustomView uses it to attach a view to an already built
	 * dialog.
	 */
	private DialogLayout dialogLayout;

	public CustomDialog(Context context) {
		titleColor = 0;
		titleTextSize = 0;
		this.context = context;
	}

	/**
	 * Converts dp to pixels with the screen density, adding 0.5 before truncation to round: 9dp at
	 * density 1.5 gives 13.5 + 0.5 = 14px.
	 */
	private int dpToPx(float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * dialog is created only by the first show(), so calling this earlier throws a
	 * NullPointerException.
	 */
	public void dismiss() {
		dialog.dismiss();
	}

    /**
     * Keeps the button's layout params in the buttonLayoutParams field, which the builder later
     * reuses to set margins depending on whether a positive button is present. Has no effect on a
     * dialog that is already built.
     */
    public CustomDialog setNegativeButton(int textId, int textColor, final View.OnClickListener listener) {
        negativeButton = new Button(context);
        buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        negativeButton.setLayoutParams(buttonLayoutParams);
        negativeButton.setTextColor(textColor);
        negativeButton.setBackgroundResource(R.drawable.button);
        negativeButton.setText(textId);
        negativeButton.setTextSize(14F);
        // 17 is Gravity.CENTER, which centres the text in the button.
        negativeButton.setGravity(17);
        // Tapping this button runs the passed listener, if any, and then dismisses the dialog.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * Builds the positive button with 2dp left, 12dp right and 9dp bottom margins. Its listener is
     * set directly, so unlike the negative button a tap does not dismiss the dialog; the listener
     * must call dismiss() itself if needed.
     */
    public CustomDialog setPositiveButton(int textId, int textColor, View.OnClickListener listener) {
        positiveButton = new Button(context);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        positiveButton.setLayoutParams(buttonLayoutParams);
        positiveButton.setBackgroundResource(R.drawable.button);
        positiveButton.setTextColor(textColor);
        positiveButton.setText(textId);
        positiveButton.setGravity(17);
        positiveButton.setTextSize(14F);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.setMargins(dpToPx(2), 0, dpToPx(12), dpToPx(9));
        positiveButton.setLayoutParams(layoutparams);
        positiveButton.setOnClickListener(listener);
        return this;
    }

	/**
	 * Before the first show() the view is only stored, and the builder adds it to the content area
	 * as is; after that, attachCustomView replaces the content and also sets its layout params and
	 * focus handling.
	 */
	public CustomDialog setCustomView(View view) {
		customView = view;
		if (dialogLayout != null) {
			dialogLayout.attachCustomView(customView);
		}
		return this;
	}

	/**
	 * dialogShown is set even on the first call, so DialogLayout is constructed at most once per
	 * CustomDialog.
	 */
	public void show() {
		if (!dialogShown) {
			dialogLayout = new DialogLayout();
		} else {
			dialog.show();
		}
		dialogShown = true;
	}

	/**
	 * Builds the dialog's window once from the CustomDialog fields; the constructor does all the
	 * work, and the instance is kept only to attach a custom view later.
	 */
	private class DialogLayout {
		private LinearLayout buttonLayout;
		private TextView messageTextView;
		private TextView titleView;
		private Window window;

		DialogLayout() {
			super();
			dialog = new AlertDialog.Builder(context).create();
			// The dialog is shown before its window content is replaced, because AlertDialog
			// installs its own layout when first shown and would otherwise overwrite the custom
			// one.
			dialog.show();
			// Clearing these flags lets the dialog window take focus and show the soft keyboard
			// for text fields in the custom or message views.
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			window = dialog.getWindow();
			View view = (LayoutInflater.from(context)).inflate(R.layout.libe_layout_materialdialog,
					null);
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
			window.setContentView(view);
			dialog.setCancelable(true);
			WindowManager.LayoutParams layoutparams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, 2002, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, PixelFormat.TRANSLUCENT);
			titleView = (TextView) window.findViewById(R.id.title);
			messageTextView = (TextView) window.findViewById(R.id.message);
			buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);
			if (customView != null) {
				LinearLayout linearlayout = (LinearLayout) window.findViewById(R.id.contentView);
				linearlayout.removeAllViews();
				linearlayout.addView(customView);
			}
			// Text from a resource id is set first and a CharSequence title overrides it; the
			// title is hidden only when neither is given.
			if (titleResId != 0) {
				titleView.setText(titleResId);
			}
			if (titleColor != 0) {
				titleView.setTextColor(titleColor);
			}
			if (titleTextSize != 0) {
				titleView.setTextSize(titleTextSize);
			}
			if (title != null) {
				titleView.setText(title);
			}
			if (title == null && titleResId == 0) {
				titleView.setVisibility(View.GONE);
			}
			// As with the title, message overrides messageResId; the message view stays visible
			// even when both are empty.
			if (messageResId != 0) {
				messageTextView.setText(messageResId);
			}
			if (message != null) {
				messageTextView.setText(message);
			}
			if (positiveButton != null) {
				buttonLayout.addView(positiveButton);
			}
			// buttonLayoutParams is assigned only by setNegativeButton, so this runs whenever a
			// negative button exists. With a child already present, such as the positive button,
			// the negative one gets 12dp left and 9dp bottom margins and is inserted at index 1.
			if (buttonLayoutParams != null && negativeButton != null) {
				if (buttonLayout.getChildCount() > 0) {
					buttonLayoutParams.setMargins(dpToPx(12), 0, 0, dpToPx(9));
					negativeButton.setLayoutParams(buttonLayoutParams);
					buttonLayout.addView(negativeButton, 1);
				} else {
					negativeButton.setLayoutParams(buttonLayoutParams);
					buttonLayout.addView(negativeButton);
				}
			}
			// With no buttons the whole button row is hidden.
			if (negativeButton == null && positiveButton == null) {
				buttonLayout.setVisibility(View.GONE);
			}
			if (backgroundResId != 0) {
				LinearLayout linearlayout1 = (LinearLayout) window.findViewById(R.id.material_background);
				linearlayout1.setBackgroundResource(backgroundResId);
			}
			if (backgroundDrawable != null) {
				LinearLayout linearlayout2 = (LinearLayout) window.findViewById(R.id.material_background);
				// setBackground exists from API 16; older versions use the deprecated
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT > 15) {
					linearlayout2.setBackground(backgroundDrawable);
				} else {
					linearlayout2.setBackgroundDrawable(backgroundDrawable);
				}
			}
			if (messageView != null) {
				View view1 = messageView;
				view1.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));
				// For a ListView with an adapter, the height is fixed to the sum of every row's
				// measured height plus one divider between each pair: 3 rows of 48px with a 2px
				// divider give 144 + 2 × 2 = 148px. With no rows the sum is 0 and the result is
				// minus one divider height.
				if (view1 instanceof ListView) {
					ListView listview = (ListView) view1;
					ListAdapter adapter = listview.getAdapter();
					if (adapter != null) {
						int i = 0;
						int k;
						for (k = 0; k < adapter.getCount(); k++) {
							View view2 = adapter.getView(k, null, listview);
							if (view2 != null) {
								// measure(0, 0) is an UNSPECIFIED spec of size 0, so each row
								// reports the height it wants.
								view2.measure(0, 0);
								i += view2.getMeasuredHeight();
							}
						}
						// These are the MATCH_PARENT params set just above, so only the height
						// changes and the width stays full.
						ViewGroup.LayoutParams layoutparams1 = listview.getLayoutParams();
						k = listview.getDividerHeight();
						layoutparams1.height = i + k * (adapter.getCount() - 1);
						listview.setLayoutParams(layoutparams1);
					}
				}
				LinearLayout linearlayout3 = (LinearLayout) window
						.findViewById(R.id.message_content_view);
				if (linearlayout3 != null) {
					linearlayout3.removeAllViews();
					linearlayout3.addView(view1);
				}
				// After removeAllViews the only child is messageView, so this focuses it only when
				// messageView is itself an AutoCompleteTextView.
				for (int l = 0; l < linearlayout3.getChildCount(); l++) {
					if (!(linearlayout3.getChildAt(l) instanceof
							AutoCompleteTextView)) {
						continue;
					}
					AutoCompleteTextView autocompletetextview1 = (
							(AutoCompleteTextView) linearlayout3
									.getChildAt(l));
					autocompletetextview1.setFocusable(true);
					autocompletetextview1.requestFocus();
					autocompletetextview1.setFocusableInTouchMode(true);
				}
			}
			dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
			if (dismissListener != null) {
				dialog.setOnDismissListener(dismissListener);
			}
		}

		/**
		 * Replaces the content area with view at full width and wrapped height.
		 */
		public void attachCustomView(View view) {
			LinearLayout linearlayout = (LinearLayout) window.findViewById(R.id.contentView);
			linearlayout.removeAllViews();
			view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
			// Runs on every focus change, gained or lost: it logs the flag, changes the window's
			// soft input mode and toggles the soft keyboard.
			view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View view1, boolean flag) {
					System.out.println("-->" + flag);
					window.setSoftInputMode(5);
					InputMethodManager inputmethodmanager = (InputMethodManager) context.getSystemService("input_method");
					inputmethodmanager.toggleSoftInput(2, 1);
				}
			});
			linearlayout.addView(view);
			// Only direct children are checked; fields nested deeper are not focused.
			// AutoCompleteTextView extends EditText, so such children are matched by both loops,
			// and each later successful requestFocus takes focus from the earlier one.
			if (view instanceof ViewGroup) {
				ViewGroup viewgroup = (ViewGroup) view;
				for (int i = 0; i < viewgroup.getChildCount(); i++) {
					if (!(viewgroup.getChildAt(i) instanceof
							EditText)) {
						continue;
					}
					EditText edittext = (
							(EditText) viewgroup
									.getChildAt(i));
					edittext.setFocusable(true);
					edittext.requestFocus();
					edittext.setFocusableInTouchMode(true);
				}

				for (int j = 0; j < viewgroup.getChildCount(); j++) {
					if (!(viewgroup.getChildAt(j) instanceof
							AutoCompleteTextView)) {
						continue;
					}
					AutoCompleteTextView autocompletetextview = (
							(AutoCompleteTextView) viewgroup
									.getChildAt(j));
					autocompletetextview.setFocusable(true);
					autocompletetextview.requestFocus();
					autocompletetextview.setFocusableInTouchMode(true);
				}
			}
		}
	}

}
