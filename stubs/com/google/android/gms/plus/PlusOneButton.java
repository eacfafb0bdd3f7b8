// Stand-in for Google+'s PlusOneButton (the +1 service can't be had here): a plain "+1" button.
package com.google.android.gms.plus;

import android.content.Context;
import android.widget.Button;

public class PlusOneButton extends Button {
    public PlusOneButton(Context context) {
        super(context);
        setText("+1");
    }

    /** With no +1 service there is nothing to bind the page and request code to. */
    public void initialize(String url, int activityRequestCode) {
    }
}
