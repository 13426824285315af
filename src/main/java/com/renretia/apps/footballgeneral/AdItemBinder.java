/*
 * Fills one native-ad row, described by an AdItemViewHolder, from ads queued in the shared stacks
 * on Globals. bindItem creates both stacks if needed, tries the Facebook stack first and falls
 * back to the Avocarrot stack. Each successful bind pops one ad, so an ad is shown at most once,
 * and then asks NativeList to prepare more. When neither stack holds an ad, nothing is bound and
 * preparation is still requested, so a later call can succeed. Pro users get no ad, and bindItem
 * then returns false.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.renretia.apps.footballgeneral.contracts.AvocarrotCustomAndCustomModel;

import java.util.Stack;

public class AdItemBinder {
	
	/**
	 * Returns true only when one of the two helpers found an ad to pop; an exception here is
	 * logged and yields false.
	 */
	public boolean bindItem (Activity activity, final AdItemViewHolder item) {
		
		boolean bound = false;
		
		try {
			
			if (!Globals.IsPro) {
				
				// The stacks are created here because both helpers call empty() on them without a
				// null check.
				if (Globals.NativeFacebookList == null) {
					Globals.NativeFacebookList = new Stack<NativeAd>();
				}
				
				if (Globals.NativeAvocarrotList == null) {
					Globals.NativeAvocarrotList = new Stack<AvocarrotCustomAndCustomModel>();
				}
								
				if (bindToFacebook(activity, item)) {
					bound = true;					
				} else if (bindToAvocarrot(activity, item)) {
					bound = true;			
				} else {
					// Both stacks were empty, so the row stays unbound and loading is requested
					// for later calls.
					NativeList.prepareNativeAds(activity);
				}			
			}
			
			
		} catch (Exception ex) {Globals.log(ex);}		
			
		return bound;
	}
	
	/**
	 * Pops the most recently pushed Facebook ad, since Stack is LIFO, and wires it into the row.
	 * It returns false only when the stack is empty; once that check passes it returns true, even
	 * if a later step throws and is logged.
	 */
	private boolean bindToFacebook (Activity activity, final AdItemViewHolder item) {
		
		try {
					
			if (Globals.NativeFacebookList.empty() || Globals.NativeFacebookList.size() == 0) {
				return false;
			}	
			
			final NativeAd nativeAd = Globals.NativeFacebookList.pop();
			
			item._nativeAdTitle.setText(nativeAd.getAdTitle());
			item._nativeAdSubTitle.setText(nativeAd.getAdBody());
			
			// Setting the Text
			if (nativeAd.getAdCallToAction() != null && nativeAd.getAdCallToAction().length() > 0) {
				item._llActionText.setText(nativeAd.getAdCallToAction());
			} else {
				// A null or empty call-to-action hides the action area with INVISIBLE, so the area
				// keeps its space in the layout.
				item._llAction.setVisibility(View.INVISIBLE);
			}
			
			AdChoicesView facebookAdChoicesView = new AdChoicesView(activity, nativeAd, true);
            // addView appends, leaving any views already in the container in place.
            item._vAdChoicesView.addView(facebookAdChoicesView);
			
			// Downloading and setting the ad icon.
			NativeAd.Image adIcon = nativeAd.getAdIcon();
			NativeAd.downloadAndDisplayImage(adIcon, item._nativeAdIcon);
			
			// Register the ad view to the SDK
            nativeAd.registerViewForInteraction(item._vItemView);
			
			// Pre load for next time
			NativeList.prepareNativeAds(activity);
					
		} catch (Exception ex) {Globals.log(ex);}		
			
		return true;
	}
	
	/**
	 * Follows the same flow as the Facebook path for an Avocarrot ad. The popped pair supplies
	 * both the model holding the texts and the custom object that loads the icon, binds the views
	 * and handles clicks.
	 */
	private boolean bindToAvocarrot (Activity activity, final AdItemViewHolder item) {
		
		try {
					
			if (Globals.NativeAvocarrotList.empty() || Globals.NativeAvocarrotList.size() == 0) {
				return false;
			}	
			
			final AvocarrotCustomAndCustomModel avocarrotAd = Globals.NativeAvocarrotList.pop();		
			
			item._nativeAdTitle.setText(avocarrotAd.getAvocarrotCustomModel().getTitle());
			item._nativeAdSubTitle.setText(avocarrotAd.getAvocarrotCustomModel().getDescription());
			
			// Setting the Text
			if (avocarrotAd.getAvocarrotCustomModel().getCTAText() != null && avocarrotAd.getAvocarrotCustomModel().getCTAText().length() > 0) {
				item._llActionText.setText(avocarrotAd.getAvocarrotCustomModel().getCTAText());
			} else {
				item._llAction.setVisibility(View.INVISIBLE);
			}
			
			// Avocarrot Ad Choices view, added to the layout hosting the ad creatives
			com.avocarrot.androidsdk.ui.AdChoicesView avocarrotAdChoicesView = new com.avocarrot.androidsdk.ui.AdChoicesView(activity);
			item._vAdChoicesView.addView(avocarrotAdChoicesView);
			
			// Load the icon ad unit and display the image
			avocarrotAd.getAvocarrotCustom().loadIcon(avocarrotAd.getAvocarrotCustomModel(), item._nativeAdIcon);		
			
			// Bind the ad creative views
			avocarrotAd.getAvocarrotCustom().bindView(avocarrotAd.getAvocarrotCustomModel(), item._vItemView, avocarrotAdChoicesView);
			
			// Bind the call to action button
			avocarrotAd.getAvocarrotCustom().bindView(avocarrotAd.getAvocarrotCustomModel(), item._llAction, avocarrotAdChoicesView);

			
			// The whole row and the action area both forward clicks to handleClick with the same
			// model, so a tap anywhere in the row counts as an ad click.
			item._vItemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						
						avocarrotAd.getAvocarrotCustom().handleClick(avocarrotAd.getAvocarrotCustomModel());
					
					} catch(Exception ex) {
						Globals.log(ex);
					}					
				}
			});
			
			item._llAction.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						
						avocarrotAd.getAvocarrotCustom().handleClick(avocarrotAd.getAvocarrotCustomModel());
					
					} catch(Exception ex) {
						Globals.log(ex);
					}					
				}
			});
			
			// Pre load for next time
			NativeList.prepareNativeAds(activity);
								
		
		} catch (Exception ex) {Globals.log(ex);}		
			
		return true;
	}
	
		
}
