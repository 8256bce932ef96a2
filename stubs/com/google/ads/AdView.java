/* Stand-in for the ad network's banner: a plain placeholder labelled "Ad". */
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context) {
		super(context);
		// Loads no ad; it only shows fixed text.
		setText("Ad");
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.YELLOW);
	}
}
