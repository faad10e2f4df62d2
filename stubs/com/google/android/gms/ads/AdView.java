// Stand-in for the AdMob SDK's banner AdView. No ad network can be reached here: loadAd shows a
// plain placeholder that reads "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import adrequest.AdRequest;

/** A banner slot, usable in layout XML. */
public class AdView extends FrameLayout {

   public AdView(Context context) {
      super(context);
   }

   public AdView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /** Fills the banner slot with the placeholder. */
   public void loadAd(AdRequest request) {
      TextView placeholder = new TextView(getContext());
      placeholder.setText("Ad");
      placeholder.setGravity(Gravity.CENTER);
      placeholder.setTextColor(Color.DKGRAY);
      placeholder.setBackgroundColor(Color.LTGRAY);
      int height = (int) (50 * getResources().getDisplayMetrics().density);
      removeAllViews();
      addView(placeholder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
   }
}
