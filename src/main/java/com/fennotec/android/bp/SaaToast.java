/*
 * Builds a short toast from the saa_ui_toast layout that shows the given message, and shows it as
 * soon as it is constructed, so callers need not call show().
 */
package com.fennotec.android.bp;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class SaaToast extends Toast {
	public SaaToast(final Context context, String message) {
		super(context);
		LinearLayout linearLayout=new LinearLayout(context);
		View view=View.inflate(context,R.layout.saa_ui_toast,linearLayout);
		TextView textView=(TextView)view.findViewById(R.id.toastMessageTextView);
		textView.setText(message);
		setView(linearLayout);
		setDuration(Toast.LENGTH_SHORT);
		show();
	}
}
