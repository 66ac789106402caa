package com.gmail.samehadar.iosdialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** Stand-in for the IOSDialog library (not served): a plain dialog holding a spinner. */
public class IOSDialog extends Dialog {
    IOSDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }

    public static class Builder {
        final IOSDialog dialog;

        public Builder(Context context) {
            dialog = new IOSDialog(context);
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        /**
         * Ignores its argument, as setMessageContentGravity does; the library applies both.
         */
        public Builder setSpinnerClockwise(boolean clockwise) {
            return this;
        }

        public Builder setMessageContentGravity(int gravity) {
            return this;
        }

        public IOSDialog build() {
            return dialog;
        }
    }
}
