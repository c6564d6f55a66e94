/*
 * Builds and shows a reusable confirm-style dialog. The nested Builder fills a DialogParams
 * object, and build() asks the overridable createDialog() for an instance and hands it those
 * params. onCreateView reads the params to set the message, button labels, title and
 * cancelability. Subclasses change the dialog through protected hooks: createView replaces the
 * whole layout, createCustomView replaces the content area, getPositiveBundle and
 * getNegativeBundle supply the Bundle passed to the ButtonListener, and interceptPositive and
 * interceptNegative can skip the listener. Both buttons dismiss the dialog before anything else
 * runs.
 */
package quateza.lww.com.xipin.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ydzl.woostalk.R;

import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

public class CommonDialogFragment extends DialogFragment {
    /**
     * Set by build(). It is null on an instance created any other way, and onCreateView then
     * substitutes defaults.
     */
    private DialogParams params;

    public interface ButtonListener {
        public void onPositiveClick(View v, Bundle extras);

        public void onNegativeClick(View v, Bundle extras);
    }

    /**
     * Holds everything the Builder collects. Zero resource ids and null fields mean the layout's
     * own text or view is kept.
     */
    private static class DialogParams {
        @StringRes
        public int titleRes;
        public CharSequence message;
        @StringRes
        public int positiveTextRes;
        @StringRes
        public int negativeTextRes;
        public boolean cancelable;
        public ButtonListener listener;
        public Bundle extras;
        /**
         * When true, the negative button and its separator are hidden and the positive button gets
         * the single-button background.
         */
        private boolean hideNegative;
    }

    public static class Builder {
        private DialogParams params;

        public Builder() {
            params = new DialogParams();
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        /**
         * Factory hook. A subclass Builder overrides it so that build() returns its own dialog
         * type while reusing these setters, as ForwardDialogFragment.Builder does.
         */
        protected CommonDialogFragment createDialog() {
            return new CommonDialogFragment();
        }

        public Builder setButtons(@StringRes int positiveTextRes, @StringRes int negativeTextRes) {
            params.positiveTextRes = positiveTextRes;
            params.negativeTextRes = negativeTextRes;
            return this;
        }

        public Builder setListener(ButtonListener listener) {
            params.listener = listener;
            return this;
        }

        public Builder setExtras(Bundle value) {
            params.extras = value;
            return this;
        }

        /**
         * The Builder's DialogParams object itself is handed over, not a copy, so setters called
         * on this Builder after build() also change the built dialog.
         */
        public CommonDialogFragment build() {
            CommonDialogFragment dialog = createDialog();
            dialog.setParams(params);

            return dialog;
        }
    }

    /**
     * A non-null view replaces every child of the content container. Null keeps the default text
     * content.
     */
    protected View createCustomView(ViewGroup parent) {
        return null;
    }

    protected View createView() {
        return null;
    }

    /**
     * A width above zero is applied in onStart with wrap-content height. Zero or less keeps the
     * window's default width.
     */
    protected int getDialogWidth() {
        return 0;
    }

    protected Bundle getNegativeBundle() {
        return null;
    }

    protected Bundle getPositiveBundle() {
        return null;
    }

    /**
     * Returning true still dismisses the dialog but skips the listener call.
     */
    protected boolean interceptNegative() {
        return false;
    }

    protected boolean interceptPositive() {
        return false;
    }

    /**
     * Returns the Bundle given to Builder.setExtras, or null when no params are set. Subclasses
     * read their inputs here.
     */
    public Bundle getDialogBundle() {
        if (null == params) {
            return null;
        } else {
            return params.extras;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout returned by createView must contain every view id looked up below, because the
        // results are used without null checks.
        View v = createView();
        if (null == v) {
            v = View.inflate(getContext(), R.layout.commom_dialog_base, null);
        }
        // Covers instances not made through build(), so the params reads below never hit null.
        if (null == params) {
            params = new DialogParams();
        }

        Button negativeButton = (Button) v.findViewById(R.id.dialog_btn_negative);
        Button positiveButton = (Button) v.findViewById(R.id.dialog_btn_positive);
        View line = v.findViewById(R.id.dialog_v_btn_separate);
        RelativeLayout contentContainer = (RelativeLayout) v.findViewById(R.id.dialog_content_container);
        TextView contentTextView = (TextView) v.findViewById(R.id.dialog_tv_content);
        TextView titleTextView = (TextView) v.findViewById(R.id.dialog_tv_title);

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing comes first, so the dialog closes even when the hook intercepts or no
                // listener is set.
                dismiss();
                if (interceptNegative())
                    return;
                if (null != params.listener) {
                    params.listener.onNegativeClick(v, getNegativeBundle());
                }
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (interceptPositive())
                    return;
                if (null != params.listener) {
                    params.listener.onPositiveClick(v, getPositiveBundle());
                }
            }
        });

        // The custom view takes precedence. When one is given, the message is not applied.
        View customView = createCustomView(contentContainer);
        if (null != customView) {
            contentContainer.removeAllViews();
            contentContainer.addView(customView);
        } else if (!TextUtils.isEmpty(params.message)) {
            // The message is parsed as HTML, so tags such as <b> render as formatting rather than
            // text.
            contentTextView.setText(Html.fromHtml(params.message.toString()));
        }

        // Resource ids are positive, so the zero default leaves the layout's own label in place.
        if (params.positiveTextRes > 0) {
            positiveButton.setText(params.positiveTextRes);
        }
        if (params.negativeTextRes > 0) {
            negativeButton.setText(params.negativeTextRes);
        }
        // The title view is made visible only when a title id is set. Otherwise it keeps the
        // visibility from the layout.
        if (params.titleRes > 0) {
            titleTextView.setText(params.titleRes);
            titleTextView.setVisibility(View.VISIBLE);
        }
        if (params.hideNegative) {
            negativeButton.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            positiveButton.setBackgroundResource(R.drawable.common_dialog_single_positive_seletor);
        }

        setCancelable(params.cancelable);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // A window feature must be requested before the dialog's content is set, which happens
            // after onCreateView returns, so this runs here.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            // A transparent window background lets the layout's own background show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int w = getDialogWidth();
            if (w > 0) {
                dialog.getWindow().setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    private void setParams(DialogParams params) {
        this.params = params;
    }
}
