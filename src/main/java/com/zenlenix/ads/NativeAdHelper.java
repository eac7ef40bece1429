/*
 * Shows one native ad in a caller-supplied container. showNativeAd checks its inputs and the ad
 * unit list on AdManager, takes the next holder from NativeAdService and passes it to
 * bindNativeAdView, which inflates the ad layout, fills it from the holder's NativeAd and swaps it
 * into the container. Every path that shows nothing, including a null holder, an exception or an
 * Error, calls AdManager.advanceToFacebook() and returns false.
 */
package com.zenlenix.ads;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.R;
import com.zenlenix.model.NativeAdHolder;
import com.zenlenix.utils.GoogleAnalyticsUtils;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

public class NativeAdHelper {

	/**
	 * Static and synchronized, so calls lock on the class and two ads are never bound at the same
	 * time. Returns true only after the view is bound.
	 */
	protected synchronized static boolean showNativeAd(Activity activity, LinearLayout llAd){
		if(activity == null || llAd == null){
			AdManager.getInstance().advanceToFacebook();
			return false; 
		}
		if(AdManager.getInstance().adUnitIds == null || AdManager.getInstance().adUnitIds.size() == 0){
			AdManager.getInstance().advanceToFacebook();
			return false;
		}
		boolean result = false;
		try {
			NativeAdHolder holder = NativeAdService.getInstance().getNextAd(activity);
			if(holder == null){
				AdManager.getInstance().advanceToFacebook();
			}else{
				NativeAdHelper.bindNativeAdView(activity, holder, llAd);
				Log.e("show native ad", "show native ad");
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			GoogleAnalyticsUtils.trackException(activity, "FbNativeAd/showAdView/exception2", e, false);
			AdManager.getInstance().advanceToFacebook();
		}catch (Error e2){
			e2.printStackTrace();
			GoogleAnalyticsUtils.trackException(activity, "FbNativeAd/showAdView/error2", e2, false);
			AdManager.getInstance().advanceToFacebook();
		}
		return result;
	}
	
	private static void bindNativeAdView(Activity activity, NativeAdHolder holder, LinearLayout llAd){
		
		// Inflating with a null parent drops the root's XML layout params, so explicit ones are
		// set next: full width, with the height from the native_ad_height dimension.
		View adView = LayoutInflater.from(activity).inflate(R.layout.fb_native_ad, null);
		int layoutHeight = activity.getResources().getDimensionPixelSize(R.dimen.native_ad_height);
		adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, layoutHeight));
		ImageView ivIcon = (ImageView)adView.findViewById(R.id.icon);
		// The icon becomes a square whose side equals the ad height.
		ViewGroup.LayoutParams lp = ivIcon.getLayoutParams();
		lp.height = layoutHeight;
		lp.width = layoutHeight;
		ivIcon.setLayoutParams(lp);
		RelativeLayout adPanel = (RelativeLayout)adView.findViewById(R.id.native_layout);
		TextView tvTitle = (TextView)adView.findViewById(R.id.title);
		TextView tvUrl = (TextView)adView.findViewById(R.id.url);
		Button btnAction = (Button)adView.findViewById(R.id.btn);
		Drawable icon = holder.getIcon();
		// Without a preloaded icon, the SDK downloads the ad icon into the view; a failure there
		// is reported, but the rest of the ad is still bound.
		if(icon == null){
			try {
				NativeAd.downloadAndDisplayImage(holder.getNativeAd().getAdIcon(), ivIcon);
			} catch (Exception e) {
				e.printStackTrace();
				GoogleAnalyticsUtils.trackException(activity, "FbNativeAdUtils/setNativeAd", e, false);
			}
		}else{
			ivIcon.setImageDrawable(icon);
		}
		tvTitle.setText(holder.getNativeAd().getAdTitle());
		String text = holder.getNativeAd().getAdSocialContext();
		// A null or empty social context or call-to-action hides its view instead of leaving it
		// blank.
		if(text != null && !text.equals("")){
			tvUrl.setText(text);
		}else{
			tvUrl.setVisibility(View.GONE);
		}
		text = holder.getNativeAd().getAdCallToAction();
		if(text != null && !text.equals("")){
			btnAction.setText(text);
		}else{
			btnAction.setVisibility(View.GONE);
		}
		
		ImageView ivAdChoice = (ImageView)adView.findViewById(R.id.ad_choice);
		ivAdChoice.setOnClickListener(new AdChoiceClickListener(activity));
		
		AdChoicesView adChoiceView = new AdChoicesView(activity, holder.getNativeAd());
		RelativeLayout adChoiceLayout = (RelativeLayout)adView.findViewById(R.id.ad_choice_layout);
		adChoiceLayout.addView(adChoiceView);
		
		// Clearing the container first keeps a single ad view attached.
		llAd.removeAllViews();
		llAd.addView(adView);
		
		// The panel is registered only after it has been added to the container, which makes it
		// the ad's clickable area.
		holder.getNativeAd().registerViewForInteraction(adPanel);
	}
	
	

}
