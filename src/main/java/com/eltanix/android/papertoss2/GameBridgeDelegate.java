/*
 * Static entry points that the game engine calls to reach Android-side features: exiting,
 * game-ready, web and legal pages, banner and interstitial ads, in-app purchases, restores, ad
 * buyout and the ratings dialog. Most methods read the current main activity or application from
 * BFSRuntimeStore and pass UI or addon work to runOnMainThread. Asynchronous operations take a
 * callbackId and answer the engine later through engine.onAsyncCallbackEvent. The answer comes
 * either at once when the operation cannot start, or from a one-shot BFSNotificationSubscriber
 * that unsubscribes itself on the first result event. For those, a public wrapper schedules the
 * work and a private helper returns whether the operation started; on false, the wrapper sends the
 * failure callback itself.
 */
package com.eltanix.android.papertoss2;

import android.content.Intent;

import com.eltanix.android.debug.BFSDebug;
import com.eltanix.android.engine.app.BFSActivityAddon;
import com.eltanix.android.engine.app.BFSEngine;
import com.eltanix.android.engine.app.BFSEngineActivity;
import com.eltanix.android.engine.app.BFSEngineApplication;
import com.eltanix.android.engine.app.BFSRuntimeStore;
import com.eltanix.android.engine.app.addons.BFSAdBuyoutActivityAddon;
import com.eltanix.android.engine.app.addons.BFSBannerAdActivityAddon;
import com.eltanix.android.engine.app.addons.BFSInAppPurchaseActivityAddon;
import com.eltanix.android.engine.app.addons.BFSInterstitialAdActivityAddon;
import com.eltanix.android.engine.app.dialog.BFSRatingsDialog;
import com.eltanix.android.engine.app.notification.BFSNotificationCenter;
import com.eltanix.android.engine.app.notification.BFSNotificationSubscriber;
import com.eltanix.android.engine.bridge.BFSThirdPartyRegistry;
import com.eltanix.android.legal.BFSBackflipLegalActivity;
import com.eltanix.android.util.BFSStringUtilities;
import com.eltanix.android.web.BFSWebViewActivity;

import java.util.ArrayList;

/**
 * Holds no state of its own and every member is static; shared state lives in the BFSRuntimeStore,
 * BFSNotificationCenter and BFSThirdPartyRegistry singletons.
 */
public class GameBridgeDelegate {

	///////////////////////////////////////////////////////////////////////////
	//	HELPER FUNCTIONS
	///////////////////////////////////////////////////////////////////////////
	
	private static void runOnMainThread(Runnable runnable) {
		// Callers already on the stored main thread run the work synchronously. From any other
		// thread the runnable is posted to the main handler, so the caller returns before the work
		// happens and must not rely on its effects yet.
		if (Thread.currentThread().equals(BFSRuntimeStore.getMainThreadInstance())) {
			runnable.run();
		} else {
			BFSRuntimeStore.getMainHandlerInstance().post(runnable);
		}
	}
	
	/**
	 * Hands an async result to the engine as the callbackId plus two string parameters. If no
	 * engine is registered, the result is logged and dropped, and the engine never hears back for
	 * that callbackId.
	 */
	private static void sendEngineCallback(String callbackId, String param0, String param1) {
		BFSEngine engine = BFSRuntimeStore.getEngineInstance();
		if (engine == null) {
			BFSDebug.w("pt2", "BridgeDelegate: Unable to send engine callback, engine is null!");
			return;
		}
		engine.onAsyncCallbackEvent(callbackId, param0, param1);
	}
	
	///////////////////////////////////////////////////////////////////////////
	//	GAME READY/SHOULD EXIT
	///////////////////////////////////////////////////////////////////////////
	
	public static void shouldExit() {
		// The activity is read on the calling thread and captured by the runnable; if none is
		// registered, the request is silently ignored.
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			return;
		}
		
		runOnMainThread(new Runnable() {
			public void run() {
				activity.finish();
			}
		});
	}
	
	public static void onGameReady() {
		// Same pattern as shouldExit: with no activity nothing happens, otherwise the activity is
		// notified on the main thread.
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			return;
		}
		
		runOnMainThread(new Runnable() {
			public void run() {
				activity.onGameReady();
			}
		});
	}

	///////////////////////////////////////////////////////////////////////////
	//	DIALOG FUNCTIONS
	///////////////////////////////////////////////////////////////////////////
	
	public static void showMoreGames() {
		BFSDebug.w("pt2", "GameBridgeDelegate.showMoreGames");
		// Both objects are required: the application answers the build configuration query and the
		// activity launches the web view.
		final BFSEngineApplication app = (BFSEngineApplication)BFSRuntimeStore.getMainApplicationInstance();
		if (app == null) {
			BFSDebug.e("pt2", "BridgeDelegate.showRatingsDialog(): Application is null!");
			return;
		} 
		
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("pt2", "BridgeDelegate.showRatingsDialog(): Activity is null!");
			return;
		}
		
		runOnMainThread(new Runnable() {
			public void run() {
				String page_url;
				// The target-storefront build parameter picks which games page to open; any value
				// other than the one checked falls back to the default page.
				if (app.checkBuildConfigurationParameter("target-storefront", "amazon")) {
					page_url = "http://www.games.example/device/amazon/";
				} else {	// Default to Google Play
					page_url = "http://www.games.example/device/android/";
				}

				Intent i = new Intent(activity, BFSWebViewActivity.class);
                // showPrivacyPolicy uses the same extra key, so both methods hand the page address
                // to the web view activity the same way.
                i.putExtra("__bfs_extra_web_view_page_url", page_url);
                activity.startActivity(i);
			}
		});
	}
	
	public static void showLegalInformation() {
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			return;
		}
		
		runOnMainThread(new Runnable() {
			public void run() {
		
				//get the license attribution list
				String[] values = BFSThirdPartyRegistry.getInstance().queryAll("platform.name", "license_attribution");
				
				// A null result from the registry means the legal screen never opens and the
				// engine gets no signal; an empty array still opens it, with an empty list.
				if (values != null) {
					Intent i = new Intent(activity, BFSBackflipLegalActivity.class);
	                
					//convert to ArrayList
					ArrayList <String> array = new ArrayList <String>();
					// The values are copied one by one into an ArrayList, which putExtra then
					// stores as a Serializable extra.
					for (int j = 0; j < values.length; j++) {
						array.add(values[j]);
		    		}
		                
	                //pass it
	                i.putExtra("__bfs_extra_legal_product_list", array);
	                
					//start activity
	                activity.startActivity(i);
				}
			}
		});
		
	}
	
	public static void showPrivacyPolicy () {
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			return;
		}
		
		runOnMainThread(new Runnable() {
			public void run() {
		
				//get the privacy policy url
				String page_url = BFSThirdPartyRegistry.getInstance().query("platform.value", "privacy_policy_url");
				
				// When the registry has no privacy policy address, nothing opens and the caller
				// gets no signal.
				if (page_url != null) {
					Intent i = new Intent(activity, BFSWebViewActivity.class);
	                i.putExtra("__bfs_extra_web_view_page_url", page_url);
	                activity.startActivity(i);
				}
			}
		});

	}

	///////////////////////////////////////////////////////////////////////////
	//	ADS FUNCTIONALITY
	///////////////////////////////////////////////////////////////////////////
	
	private static boolean showNormalInterstitial(final String callbackId, final String tag) {
		// Returns true only when a precached ad for the tag was shown; the engine callback is then
		// deferred until the subscriber sees one of the two ad-ending events. On every false
		// return no subscriber is left registered, and showInterstitialAdForTag answers the engine
		// instead.
		boolean result = false;
		
		BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("pt2", "BridgeDelegate.showNormalInterstitial(): Activity is null!");
			return result;
		}
	
		BFSInterstitialAdActivityAddon intAddon = (BFSInterstitialAdActivityAddon)activity.getFirstAddonWithType(BFSActivityAddon.AddonType.InterstitialAds);
		if (intAddon != null) {
			// setup a subscriber for the ad notifications; either subscribed
			// notification sends a callback to the engine
			BFSNotificationSubscriber subscriber = new BFSNotificationSubscriber() {
				// The first event name is ignored. Either of the other two ends the ad, removes
				// this one-shot listener and answers the engine with the tag and an empty second
				// parameter.
				public void onEvent(String eventName, Object data, Object extra) {
					if ("a87700e11490082991a3205dcda97151d5e0d9fe".equals(eventName)) {
						// do nothing
					} else if ("d6de37f920ccbf0ab8b5bfc459e3055ed93747e0".equals(eventName)) {
						// Unsubscribing before the callback keeps a second ending event from
						// answering the same callbackId again.
						BFSNotificationCenter.getInstance().unsubscribe(this);
						BFSEngine engine = BFSRuntimeStore.getEngineInstance();
						if (engine != null) {
							engine.onAsyncCallbackEvent(callbackId, tag, "");
						}
					} else if ("ec3ca73d41b1a05c47193ea0ff646fbb26d1761e".equals(eventName)) {
						BFSNotificationCenter.getInstance().unsubscribe(this);
						BFSEngine engine = BFSRuntimeStore.getEngineInstance();
						if (engine != null) {
							engine.onAsyncCallbackEvent(callbackId, tag, "");
						}
					}
				}
			};
			// Subscribing before showAdWithTag runs means an ending event raised during that call
			// is still caught.
			BFSNotificationCenter.getInstance().subscribe(
					"d6de37f920ccbf0ab8b5bfc459e3055ed93747e0", subscriber);
			BFSNotificationCenter.getInstance().subscribe(
					"ec3ca73d41b1a05c47193ea0ff646fbb26d1761e", subscriber);
			
			// if we have cached the interstitial ad, then we can show it
			if (intAddon.isAdWithTagPrecached(tag)) {
				intAddon.showAdWithTag(tag);
				result = true;
			} else {
				// no ad will end, and the caller answers the engine itself
				BFSNotificationCenter.getInstance().unsubscribe(subscriber);
			}
		}		
		return result;
	}
		
	public static void showInterstitialAdForTag(final String callbackId, final String tag) {
		runOnMainThread(new Runnable() {
			public void run() {
				// no interstitial ad was shown, so send the callback right away
				if (!showNormalInterstitial(callbackId, tag)) {
					sendEngineCallback(callbackId, tag, "");
				}
			}
		});
	}
	
	public static void hideAdForTag(String tag) {
		// The activity and banner addon are looked up on the calling thread, and only the addon
		// call is deferred to the main thread. A missing banner addon silently ignores the
		// request.
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("pt2", "BridgeDelegate.hideAdForTag(): Activity is null!");
			return;
		}
	
		final BFSBannerAdActivityAddon addon = (BFSBannerAdActivityAddon)activity.getFirstAddonWithType(BFSActivityAddon.AddonType.BannerAds);
		if (addon == null) {
			return;
		} else {
			runOnMainThread(new Runnable() {
				public void run() {
					addon.hideAdWithTag(tag);
				}
			});
		}
	}
	
	public static void showAdForTag(String tag) {
		// Mirrors hideAdForTag: the tag is passed unchanged to the banner addon's show call on the
		// main thread.
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("pt2", "BridgeDelegate.showAdForTag(): Activity is null!");
			return;
		}
	
		final BFSBannerAdActivityAddon addon = (BFSBannerAdActivityAddon)activity.getFirstAddonWithType(BFSActivityAddon.AddonType.BannerAds);
		if (addon == null) {
			return;
		} else { 
			runOnMainThread(new Runnable() {
				public void run() {
					addon.showAdWithTag(tag);
				}
			});
		}
	}
	
	public static void hideBannerAds() {
		// Unlike the tagged calls, no tag is passed; the banner addon decides what hideBannerAds
		// covers.
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("pt2", "BridgeDelegate.hideBannerAds(): Activity is null!");
			return;
		}
	
		final BFSBannerAdActivityAddon addon = (BFSBannerAdActivityAddon)activity.getFirstAddonWithType(BFSActivityAddon.AddonType.BannerAds);
		if (addon == null) {
			return;
		} else {
			runOnMainThread(new Runnable() {
				public void run() {
					addon.hideBannerAds();
				}
			});
		}
	}
	
	public static void pauseAdWithTag(String tag) {
		// Same lookup and main-thread hand-off as the other banner calls, forwarding the tag to
		// pauseAdWithTag.
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("pt2", "BridgeDelegate.pauseAdWithTag(): Activity is null!");
			return;
		}
	
		final BFSBannerAdActivityAddon addon = (BFSBannerAdActivityAddon)activity.getFirstAddonWithType(BFSActivityAddon.AddonType.BannerAds);
		if (addon == null) {
			return;
		} else {
			runOnMainThread(new Runnable() {
				public void run() {
					addon.pauseAdWithTag(tag);
				}
			});
		}
	}
	
	public static void resumeAdWithTag(String tag) {
		// Counterpart of pauseAdWithTag, forwarding the same tag to resumeAdWithTag.
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("pt2", "BridgeDelegate.resumneAdWithTag(): Activity is null!");
			return;
		}
	
		final BFSBannerAdActivityAddon addon = (BFSBannerAdActivityAddon)activity.getFirstAddonWithType(BFSActivityAddon.AddonType.BannerAds);
		if (addon == null) {
			return;
		} else {
			runOnMainThread(new Runnable() {
				public void run() {
					addon.resumeAdWithTag(tag);
				}
			});
		}
	}
	
	///////////////////////////////////////////////////////////////////////////
	//	Scoring Functionality
	///////////////////////////////////////////////////////////////////////////
	
	public static void postScoreToLeaderboard(String leaderboardName, String score) {
		BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("pt2", "BridgeDelegate.postScoreToLeaderboard(): Activity is null!");
			return;
		}
	}
	
	public static void showLeaderboardUI(String leaderboardName) {
		BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("pt2", "BridgeDelegate.showLeaderboardUI(): Activity is null!");
			return;
		}
	}
	
	public static void showAchievementUI() {
		BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("pt2", "BridgeDelegate.showAchievementUI(): Activity is null!");
			return;
		}
	}
	
	public static void reportAchievement(String achievementName, String percentageComplete) {
		BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("pt2", "BridgeDelegate.reportAchievement(): Activity is null!");
			return;
		}
	}
	
	///////////////////////////////////////////////////////////////////////////
	//	BFS InApp Purchases Functionality
	///////////////////////////////////////////////////////////////////////////

	public static void purchaseProduct(final String callbackId, final String productName) {
		// The game's product name is resolved to a store product id from the registry's standard
		// products before the purchase is attempted. Whenever nothing starts (no id, no activity,
		// no addon, purchasing unsupported or the addon declining), the engine is told
		// 'unavailable' at once, with the product name as the first parameter.
		runOnMainThread(new Runnable() {
			public void run() {
				boolean purchasing = false;
				
				BFSDebug.i("pt2", "BridgeDelegate: Attempting to purchase product: " + productName);
				
				String productId = BFSThirdPartyRegistry.getInstance().query("products.value", "standard", productName);
				// An empty id is treated the same as a missing one.
				if (productId == null || productId.length() == 0) {
					BFSDebug.w("pt2", String.format("BridgeDelegate.purchaseProduct(): Product id not found for product name: %s", productName));
				} else {
					purchasing = purchaseProduct(callbackId, productName, productId);
				}
				
				if (purchasing) {
					BFSDebug.i("pt2", "BridgeDelegate: purchasing product...");
				} else {
					BFSDebug.i("pt2", "BridgeDelegate: Not purchasing product, sending callback");
					sendEngineCallback(callbackId, productName, "unavailable");
				}
			}
		});
	}
	
	// private product purchase method
	private static boolean purchaseProduct(final String callbackId, final String productName, final String productId) {
		// Returns whether the addon accepted the purchase request. On true, the outcome arrives
		// later through the subscriber, which sends 'unavailable', 'failed' or 'success' with the
		// product name and then unsubscribes.
		boolean result = false;
		
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("pt2", "BridgeDelegate.purchaseProduct(): Activity is null!");
			return result;
		}
		
		final BFSInAppPurchaseActivityAddon addon = (BFSInAppPurchaseActivityAddon)activity.getFirstAddonWithType(BFSActivityAddon.AddonType.InAppPurchase);
		if (addon != null) {
			// if feature is not supported
			if (addon.canPurchase() == false) {
				// The unavailable dialog is shown and result stays false, so the public
				// purchaseProduct also answers the engine with 'unavailable'.
				addon.showPurchasingUnavailableErrorDialog();
			}
			else {
				// check to see if item is non-consumable
				final boolean isNonConsumable = "ad_buyout".equals(productName);
				
				// create a temporary subscriber 
				BFSNotificationSubscriber subscriber = new BFSNotificationSubscriber() {
					public void onEvent(String eventName, Object data, Object extra) {
						// The first two events both show the purchase-failed dialog but report
						// different statuses to the engine; success shows no dialog.
						if ("3ad59fe3375207a7420b71086909b94735dabe91".equals(eventName)){
							BFSNotificationCenter.getInstance().unsubscribe(this);
							addon.showPurchaseFailedErrorDialog();
							BFSDebug.i("pt2", "BridgeDelegate: Product unavailable: " + productId);
							sendEngineCallback(callbackId, productName, "unavailable");
						} else if ("4ca44b0a78a84fb26c4543a81e7606dba6e5710b".equals(eventName)) {
							BFSNotificationCenter.getInstance().unsubscribe(this);
							addon.showPurchaseFailedErrorDialog();
							BFSDebug.i("pt2", "BridgeDelegate: Purchase failed: " + productId);
							sendEngineCallback(callbackId, productName, "failed");
						} else if ("03e50f29ce5e6f2bcb931e96235b6d1e66691cee".equals(eventName)) {
							BFSNotificationCenter.getInstance().unsubscribe(this);
							BFSDebug.i("pt2", "BridgeDelegate: Purchase successful: " + productId);
							sendEngineCallback(callbackId, productName, "success");
						}
					}
				};
				
				// All three events are subscribed before purchaseProductWithId runs, so an outcome
				// raised during that call is not missed.
				BFSNotificationCenter.getInstance().subscribe("3ad59fe3375207a7420b71086909b94735dabe91", subscriber);
				BFSNotificationCenter.getInstance().subscribe("4ca44b0a78a84fb26c4543a81e7606dba6e5710b", subscriber);
				BFSNotificationCenter.getInstance().subscribe("03e50f29ce5e6f2bcb931e96235b6d1e66691cee", subscriber);
				
				result = addon.purchaseProductWithId(productId, isNonConsumable);
			}
		}
		
		return result;
	}
	
	/**
	 * Runs on the calling thread, unlike the purchase path. Returns the addon's price text for the
	 * product as UTF-32LE bytes from BFSStringUtilities. Returns null when the product id,
	 * activity or purchase addon is missing.
	 */
	public static byte[] getPriceForProduct(String productName) {
		byte[] bytes = null;
		
		// get the product id
		String productId = BFSThirdPartyRegistry.getInstance().query("products.value", "standard", productName);
		if (productId == null || productId.length() == 0) {
			BFSDebug.w("pt2", String.format("BridgeDelegate.getPriceForProduct(): Product id not found for product name: %s", productName));
		} else {
			BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
			if (activity == null) {
				BFSDebug.e("pt2", "BridgeDelegate.purchaseProduct(): Activity is null!");
				return bytes;
			}
			
			BFSInAppPurchaseActivityAddon addon = (BFSInAppPurchaseActivityAddon)activity.getFirstAddonWithType(BFSActivityAddon.AddonType.InAppPurchase);
			if (addon != null) {
				String priceStr = addon.getPriceForProduct(productId);
				bytes = BFSStringUtilities.getUTF32LEBytes(priceStr);
			}
		}
		
		return bytes;
	}
	
	public static void showPurchaseUserId() {
		// Nothing happens when there is no activity or purchase addon; otherwise the addon shows
		// its user identifier on the main thread.
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("pt2", "BridgeDelegate.showPurchaseUserId(): Activity is null!");
			return;
		}
		
		final BFSInAppPurchaseActivityAddon addon = (BFSInAppPurchaseActivityAddon)activity.getFirstAddonWithType(BFSActivityAddon.AddonType.InAppPurchase);
		if (addon != null) {
			runOnMainThread(new Runnable() {
				public void run() {
					addon.showUserIdentifier();
				}
			});
		}
	}
	
	public static void restorePurchases(final String callbackId) {
		runOnMainThread(new Runnable() {
			public void run() {
				// On false, the engine gets 'unavailable' as the first parameter and an empty
				// second. Status sits in the first slot here, whereas purchase callbacks put the
				// product name first and the status second.
				if (prv_restorePurchases(callbackId)) {
					BFSDebug.i("pt2", "BridgeDelegate: restoring products...");
				} else {
					BFSDebug.i("pt2", "BridgeDelegate: restore failed, sending callback");
					sendEngineCallback(callbackId, "unavailable", "");
				}
			}
		});
	}
	
	// private product restore method
	private static boolean prv_restorePurchases(final String callbackId) {
		// Returns whether restoreProducts started. If it did, the subscriber later sends 'success'
		// with the restored product names, or 'failed' with an empty second parameter.
		boolean result = false;

		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("pt2", "BridgeDelegate.prv_restorePurchases(): Activity is null!");
			return result;
		}
		
		final BFSInAppPurchaseActivityAddon addon = (BFSInAppPurchaseActivityAddon)activity.getFirstAddonWithType(BFSActivityAddon.AddonType.InAppPurchase);
		if (addon != null) {
			// create a subscriber to handle notifications from addon
			BFSNotificationSubscriber subscriber = new BFSNotificationSubscriber() {
				public void onEvent(String eventName, Object data, Object extra) {
					if ("46dbec4afc9d3c9ab902453866cfebed3f49e7fd".equals(eventName)) {
						BFSNotificationCenter.getInstance().unsubscribe(this);

						BFSDebug.i("pt2", "BridgeDelegate: product restore successful");
						
						ArrayList<String> productIds = null;
						if (data instanceof ArrayList<?>) {
							productIds = (ArrayList<String>)data;
						}
						
						int count = 0;
						StringBuilder sb = new StringBuilder();
						// Each restored store id is mapped back to its product name through the
						// registry; ids with no name are logged and left out of the reply.
						for (String productid : productIds) {
							BFSDebug.i("pt2", "BridgeDelegate: restored product id: " + productid);
							
							String productName = BFSThirdPartyRegistry.getInstance().query("products.name", "standard", productid);
							if (productName == null || productName.length() == 0) {
								BFSDebug.w("pt2", "BridgeDelegate: Unknown product id: " + productid);
								continue;
							}
							
							// Restoring ad_buyout also reapplies it through the ad buyout addon,
							// looked up by name, before the name is added to the reply.
							if ("ad_buyout".equals(productName)) {
								BFSDebug.i("pt2", "BridgeDelegate: Attempting to restore ad buyout");
								// restore the ad buyout through its addon
								final BFSAdBuyoutActivityAddon addon = (BFSAdBuyoutActivityAddon)activity.getAddonByName("BFSAdBuyoutActivityAddon");
								if (addon != null) {
									addon.restoreAdBuyout();
								}
							}
							
							// The count gates the separator. Ids resolving to ad_buyout and coins
							// give "ad_buyout;coins", a single name gives no separator, and no
							// known names give an empty string. Skipped ids do not increment the
							// count, so no separator is left dangling.
							if (count > 0) {
								sb.append(";");
							}
							sb.append(productName);
							++count;
						}
						
						sendEngineCallback(callbackId, "success", sb.toString());
					}
					else if ("d89d039c8abbd447b96dfa29b8cace8e77acc544".equals(eventName)) {
						BFSNotificationCenter.getInstance().unsubscribe(this);
						BFSDebug.i("pt2", "BridgeDelegate: product restore failed");
						sendEngineCallback(callbackId, "failed", "");
					}
				}
			};
			
			// Both events are subscribed before restoreProducts runs, so a result raised during
			// that call is still delivered.
			BFSNotificationCenter.getInstance().subscribe("46dbec4afc9d3c9ab902453866cfebed3f49e7fd", subscriber);
			BFSNotificationCenter.getInstance().subscribe("d89d039c8abbd447b96dfa29b8cace8e77acc544", subscriber);
			
			result = addon.restoreProducts();
		}
		
		return result;
	}
	
	///////////////////////////////////////////////////////////////////////////
	//	AD BUYOUT FUNCTIONS
	///////////////////////////////////////////////////////////////////////////
	
	public static void doAdBuyout(final String callbackId) {
		runOnMainThread(new Runnable() {
			public void run() {
				// Only the not-started case is answered here, with 'failed'; once the buyout has
				// started, the subscriber answers 'success' or 'failed'.
				if (!prv_doAdBuyout(callbackId)) {
					sendEngineCallback(callbackId, "failed", "");
				}
			}
		});
	}
	
	// private doAdBuyout method
	private static boolean prv_doAdBuyout(final String callbackId) {
		boolean result = false;
		
		final BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("pt2", "BridgeDelegate.prv_doAdBuyout(): Activity is null!");
			return result;
		}
		
		// The ad buyout addon is found by its class name string rather than by AddonType, as the
		// other addons are.
		final BFSAdBuyoutActivityAddon addon = (BFSAdBuyoutActivityAddon)activity.getAddonByName("BFSAdBuyoutActivityAddon");
		if (addon != null) {
			// The buyout always buys whatever store id the registry lists for the product named
			// ad_buyout.
			String productId = BFSThirdPartyRegistry.getInstance().query("products.value", "standard", "ad_buyout");
			if (productId == null || productId.length() == 0) {
				BFSDebug.e("pt2", "BridgeDelegate.prv_doAdBuyout(): Unable to find ad buyout product id");
			} else {
				BFSNotificationSubscriber subscriber = new BFSNotificationSubscriber() {
					public void onEvent(String eventName, Object data, Object extra) {
						if ("0f5f96c6945cc7f7157e49e5ed25e4fe5a612011".equals(eventName)) {
							BFSNotificationCenter.getInstance().unsubscribe(this);
							BFSDebug.i("pt2", "BridgeDelegate: ad buyout successful");
							sendEngineCallback(callbackId, "success", "");
						} else if ("d0d76afedfafe86b6fe0edc435634ba567d4a44f".equals(eventName)) {
							BFSNotificationCenter.getInstance().unsubscribe(this);
							BFSDebug.i("pt2", "BridgeDelegate: ad buyout failed");
							sendEngineCallback(callbackId, "failed", "");
						}
					}
				};
				
				// Subscribed before doAdBuyout runs, so an outcome raised during that call is
				// caught; each branch unsubscribes first so only one answer is sent.
				BFSNotificationCenter.getInstance().subscribe("0f5f96c6945cc7f7157e49e5ed25e4fe5a612011", subscriber);
				BFSNotificationCenter.getInstance().subscribe("d0d76afedfafe86b6fe0edc435634ba567d4a44f", subscriber);
				
				result = addon.doAdBuyout(productId);
			}
		}
		
		return result;
	}
	
	///////////////////////////////////////////////////////////////////////////
	//	AD IS ENABLED CHECK
	///////////////////////////////////////////////////////////////////////////
	
	// checks to see if ads have been disabled for this user
	public static boolean areAdsDisabled() {
		// With no activity this returns false, which reports ads as enabled.
		boolean result = false;

		BFSEngineActivity activity = (BFSEngineActivity)BFSRuntimeStore.getMainActivityInstance();
		if (activity == null) {
			BFSDebug.e("pt2", "BridgeDelegate.areAdsDisabled(): Activity is null!");
			return result;
		}
			
		// The main activity is cast to GameActivity, so this only works when that subclass is the
		// registered main activity.
		result = ((GameActivity)activity).areAdsDisabled();
		return result;
	}
	
	///////////////////////////////////////////////////////////////////////////
	//	RATINGS
	///////////////////////////////////////////////////////////////////////////
	
	public static void showRatingsDialog() {
		// Only the application is needed here, since the rating dialog is opened through a static
		// call.
		final BFSEngineApplication app = (BFSEngineApplication)BFSRuntimeStore.getMainApplicationInstance();
		if (app == null) {
			BFSDebug.e("pt2", "BridgeDelegate.showRatingsDialog(): Application is null!");
			return;
		} 
		
		runOnMainThread(new Runnable() {
			public void run() {
				// The target-storefront build parameter picks the store for the rating dialog; any
				// other value uses the Google store front.
				if (app.checkBuildConfigurationParameter("target-storefront", "amazon")) {
					BFSRatingsDialog.showRateDialog(BFSRatingsDialog.StoreFront.Amazon);
				} else {		
					//Default to Google Play
					BFSRatingsDialog.showRateDialog(BFSRatingsDialog.StoreFront.Google);
				}
			}
		});
	}
}
