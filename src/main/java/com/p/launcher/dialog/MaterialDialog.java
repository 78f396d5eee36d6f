/*
 * Wraps a platform Dialog whose layout is built entirely in code: a vertical column of title,
 * message, a content frame and a row with the negative then the positive button, aligned to the
 * end. Title, message and both buttons start hidden and each setter reveals its part, so only what
 * the caller sets is shown. Setters return this for chaining, and the int overloads resolve the
 * string resource and delegate to the text versions. show, dismiss and isShowing pass straight to
 * the wrapped dialog.
 */
package com.p.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message or a content view, and up to two buttons. A button runs its
 * listener, which dismisses the dialog itself; a button without a listener just dismisses it.
 */
public class MaterialDialog {
    private final Context mContext;
    private final Dialog mDialog;
    private final TextView mTitle;
    private final TextView mMessage;
    private final FrameLayout mContent;
    private final Button mPositive;
    private final Button mNegative;

    public MaterialDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context);
        // 16 dp in pixels, padding all four sides.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        mTitle = new TextView(context);
        mTitle.setTextSize(20);
        // Hidden until setTitle is called, like the message and both buttons.
        mTitle.setVisibility(View.GONE);
        mMessage = new TextView(context);
        mMessage.setVisibility(View.GONE);
        // The frame has no children and so takes no space until setContentView fills it.
        mContent = new FrameLayout(context);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        mNegative = new Button(context);
        mNegative.setVisibility(View.GONE);
        mPositive = new Button(context);
        mPositive.setVisibility(View.GONE);
        // Negative is added before positive, so with both set the positive button sits at the far
        // end.
        buttons.addView(mNegative);
        buttons.addView(mPositive);
        root.addView(mTitle);
        root.addView(mMessage);
        root.addView(mContent);
        root.addView(buttons);
        mDialog.setContentView(root);
    }

    public MaterialDialog setTitle(int resId) {
        return setTitle(mContext.getString(resId));
    }

    public MaterialDialog setTitle(CharSequence title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setMessage(int resId) {
        return setMessage(mContext.getString(resId));
    }

    public MaterialDialog setMessage(CharSequence message) {
        mMessage.setText(message);
        mMessage.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setContentView(View view) {
        // Clears the frame first, so each call replaces the previous content view instead of
        // stacking it.
        mContent.removeAllViews();
        mContent.addView(view);
        return this;
    }

    public MaterialDialog setPositiveButton(int resId, View.OnClickListener listener) {
        return setPositiveButton(mContext.getString(resId), listener);
    }

    public MaterialDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        setButton(mPositive, text, listener);
        return this;
    }

    public MaterialDialog setNegativeButton(int resId, View.OnClickListener listener) {
        return setNegativeButton(mContext.getString(resId), listener);
    }

    public MaterialDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        setButton(mNegative, text, listener);
        return this;
    }

    private void setButton(Button button, CharSequence text, View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // The default dismissal is installed only when no listener is passed; calling a setter
        // again replaces both the button's text and its handler.
        button.setOnClickListener(listener != null ? listener : v -> dismiss());
    }

    public MaterialDialog show() {
        mDialog.show();
        return this;
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
