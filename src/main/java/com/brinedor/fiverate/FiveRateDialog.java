package com.brinedor.fiverate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The prompt that asks for a five-star rating. Each button reports to its listener the value given
 * with it.
 */
public class FiveRateDialog {

    public static class Builder {

        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context)
                    .setTitle(R.string.five_rate_title)
                    .setMessage(R.string.five_rate_message);
        }

        public Builder setNegativeButton(int which, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(R.string.five_rate_later, report(which, listener));
            return this;
        }

        public Builder setPositiveButton(int which, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(R.string.five_rate_rate, report(which, listener));
            return this;
        }

        public AlertDialog show() {
            return builder.show();
        }

        private static DialogInterface.OnClickListener report(final int which, final DialogInterface.OnClickListener listener) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int button) {
                    listener.onClick(dialog, which);
                }
            };
        }
    }
}
