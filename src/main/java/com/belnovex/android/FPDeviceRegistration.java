/*
 * Registers this device's push token with a server and keeps a saved copy of the registered
 * values. regDevice checks the required inputs, optionally refreshes device info and then runs
 * itself again, and compares the current token, app key and environment values with the saved
 * ones. From that comparison it picks a full registration, a change request, or a short path that
 * reports "504" and only sends the badge count. Success paths write the new values through
 * FPUtility and then refresh device state through BelnoVexManager. The retry counter is shared by
 * every call on one instance.
 */
package com.belnovex.android;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

import com.belnovex.android.NetworkUtility.NetworkDeviceListener;
import com.belnovex.android.NetworkUtility.ObjectListener;

public class FPDeviceRegistration {
	/**
	 * Used to reach the FPUtility and BelnoVexManager singletons and to build a NetworkUtility for
	 * each request.
	 */
	private Context context;
	/**
	 * Starts at 1 and only grows. A "5301" error retries while it is below 3, so this instance
	 * makes at most two retries in total.
	 */
	private int retryCount = 1;
	
    protected FPDeviceRegistration(final Context context){
    	this.context = context;
    }
    
    /**
     * Fire-and-forget report sent after a registration succeeds. Both outcomes are only logged,
     * never passed to a caller.
     */
    private void sendInstallApp(final String appKey, final String secretKey, final int badgeCount) {
        HashMap<String, Object> params = new HashMap<String,Object>();
    	params.put(FPConstants.getInstance().pak(), appKey);
    	params.put(FPConstants.getInstance().psk(), secretKey);
      	params.put(FPConstants.getInstance().pdt(), "A");
    	params.put(FPConstants.getInstance().pdc(), badgeCount);
    	NetworkUtility fpNetworkUtility = new NetworkUtility(context);
    	fpNetworkUtility.sendObjectRequest(FPConstants.getInstance().sia(), params, new ObjectListener() {				
			@Override
			public void onError(String code, String message) {
				FPLogger.d("setInstallApp onError", "code : " + code + " | message : " + message);
			}
			
			@Override
			public void onComplete(String code, String message, JSONObject jobject) {
				FPLogger.d("setInstallApp onComplete", "code : " + code + " | message : " + message);
			} 
		});
    }
    
    protected void regDevice(final String appKey, final String secretKey, final String token, final ObjectListener callback) {
        // The checks run in the order token, appKey, secretKey, and the first failure stops the
        // method. The callback is handed to the check so it can report that failure.
        if(!FPUtility.getInstance(context).checkRequiredValue(token, "901", "Token 값이 없습니다.",callback) ) {
            return;
        }else if(!FPUtility.getInstance(context).checkRequiredValue(appKey, "904", "AppKey 값이 없습니다.",callback) ) {
            return;
        }else if(!FPUtility.getInstance(context).checkRequiredValue(secretKey, "903", "SecretKey 값이 없습니다.",callback) ) {
            return;
        }else { 
        	
        	// These current values are read once here and reused by every branch below, both for
        	// comparison and as request parameters.
        	final String pckName = FPUtility.getInstance(context).getAppVersion();
        	final int verCode = FPUtility.getInstance(context).getAppVersionCode();
        	final String ver = FPUtility.getInstance(context).getOsVersion();
    		final String sdkVer = FPUtility.getInstance(context).getSdkVersion();
    		final int timeZone = FPUtility.getInstance(context).getTimeZone();
    		final int badgeCount = FPUtility.getInstance(context).getBadgeCount();
    		
    		if(FPUtility.getInstance(context).needsDeviceInfoCheck()){
    			// Captured before the refresh so that the push setting can be restored after
    			// re-registration.
    			final Boolean pushEnabled = FPUtility.getInstance(context).isPushEnabled();
    			BelnoVexManager.getInstance(context).getDeviceInfo(new ObjectListener() {
    				@Override
    				public void onError(String code, String message) {
    					// A "404" clears all saved data for this key, so the second regDevice pass
    					// finds no saved values to match.
    					if("404".equals(code)){
    						FPUtility.getInstance(context).clearAppKeyData(appKey);
							FPUtility.getInstance(context).clearDeviceData();
							FPUtility.getInstance(context).clearTokenData();
							FPUtility.getInstance(context).clearRegistrationData();
    					}
    					
    					// Runs the whole method again after the refresh, whether or not it failed.
    					// The wrapper disables push again if it was off and passes null instead of
    					// the JSON result on completion.
    					regDevice(appKey, secretKey, token, new ObjectListener() {
    						@Override
    						public void onError(String code, String message) {
    							if(callback != null){
    								callback.onError(code, message);
    							}
    						}
    						@Override
    						public void onComplete(String code, String message, JSONObject jobject) {
    							if(!pushEnabled){
									BelnoVexManager.getInstance(context).setPushEnable(false, null);
								}
    							
    							if(callback != null) {
    								callback.onComplete(code, message, null);
    							}
    						}
    					});
    				}
    
    				@Override
    				public void onComplete(String code, String message, JSONObject jobject) {
    					regDevice(appKey, secretKey, token, new ObjectListener() {
    						@Override
    						public void onError(String code, String message) {
    							if(callback != null){
    								callback.onError(code, message);
    							}
    						}
    						@Override
    						public void onComplete(String code, String message, JSONObject jobject) {
    							if(!pushEnabled){
									BelnoVexManager.getInstance(context).setPushEnable(false, null);
								}
    							
    							if(callback != null) {
    								callback.onComplete(code, message, null);
    							}
    						}
    					});
    				}
    			});
    			
    			// Returns early because the nested regDevice call does all the remaining work and
    			// reports to the callback.
    			return;
    		}
    		
    		if(token.equals(FPUtility.getInstance(context).getSavedToken()) && appKey.equals(FPUtility.getInstance(context).getSavedAppKey())) {
                // Any single enabled check that finds a difference sends a change request with
                // isInstall false. All branches make the same call, so their order only decides
                // which check is tested first. For example, with the time zone check enabled, a
                // saved zone of 9 and a current zone of 0 lead to changeDeviceToken.
                if(FPUtility.getInstance(context).isTimeZoneCheckEnabled() && timeZone != FPUtility.getInstance(context).getSavedTimeZone()) {
                    changeDeviceToken(appKey,secretKey,token,verCode,pckName,ver,timeZone,badgeCount,sdkVer,false,callback);
                }else if(FPUtility.getInstance(context).isBadgeCheckEnabled() && badgeCount != FPUtility.getInstance(context).getSavedBadgeCount()){
                	changeDeviceToken(appKey,secretKey,token,verCode,pckName,ver,timeZone,badgeCount,sdkVer,false,callback);
                }else if(FPUtility.getInstance(context).isSdkVersionCheckEnabled() && !sdkVer.equals(FPUtility.getInstance(context).getSavedSdkVersion())){
                	changeDeviceToken(appKey,secretKey,token,verCode,pckName,ver,timeZone,badgeCount,sdkVer,false,callback);
                }else if(FPUtility.getInstance(context).isAppVersionCheckEnabled() && !pckName.equals(FPUtility.getInstance(context).getSavedAppVersion())){
                	changeDeviceToken(appKey,secretKey,token,verCode,pckName,ver,timeZone,badgeCount,sdkVer,false,callback);
                }else if(FPUtility.getInstance(context).isAppVersionCodeCheckEnabled() && verCode != FPUtility.getInstance(context).getSavedAppVersionCode()){
                	changeDeviceToken(appKey,secretKey,token,verCode,pckName,ver,timeZone,badgeCount,sdkVer,false,callback);
                }else if(FPUtility.getInstance(context).isOsVersionCheckEnabled() && !ver.equals(FPUtility.getInstance(context).getSavedOsVersion())){
                	changeDeviceToken(appKey,secretKey,token,verCode,pckName,ver,timeZone,badgeCount,sdkVer,false,callback);
                } else {
                	FPUtility.getInstance(context).saveRegistration(appKey, FPUtility.getInstance(context).getSavedDeviceId(), token);
                	if(callback != null){
                		callback.onError("504", "이미 등록된 토큰입니다.");
                	}
                	
                	sendBadgeCount(appKey, secretKey, badgeCount);
                }
            }else if(FPUtility.getInstance(context).isTokenChangeCheckEnabled() && appKey.equals(FPUtility.getInstance(context).getSavedAppKey()) && !token.equals(FPUtility.getInstance(context).getSavedToken())) {
            	changeDeviceToken(appKey,secretKey,token,verCode,pckName,ver,timeZone,badgeCount,sdkVer,false,callback);
            }else if(FPUtility.getInstance(context).getPackageName().equals(FPUtility.getInstance(context).getStoredValue(appKey, FPConstants.getInstance().xpkg(), 2)) &&
            		appKey.equals(FPUtility.getInstance(context).getStoredValue(appKey, FPConstants.getInstance().xak(), 3))){
            	FPLogger.d("regDevice", "Change Value");
            	changeDeviceToken(appKey, secretKey, token, verCode, pckName, ver, timeZone, badgeCount, sdkVer, true, callback);
            }
            else { 
            	FPLogger.d("regDevice", "Reg Device");
            	// No saved state matched, so a full registration request is sent.
            	sendDeviceRegistration(appKey,secretKey,token,verCode,pckName,ver,timeZone,badgeCount,sdkVer,callback);
            }
        }
    }
    
    /**
     * Sends every current value and, on success, saves them all as the new baseline for later
     * comparisons in regDevice.
     */
    private void sendDeviceRegistration(final String appKey, final String secretKey, final String token,
    		final int verCode, final String pckName, final String ver, final int timeZone,
    		final int badgeCount, final String sdkVer, final ObjectListener callback) {

		HashMap<String, Object> params = new HashMap<String,Object>();
    	params.put(FPConstants.getInstance().pak(), appKey);
    	params.put(FPConstants.getInstance().psk(), secretKey);
    	params.put(FPConstants.getInstance().pd(), token);
    	params.put(FPConstants.getInstance().pdt(), "A");
    	params.put(FPConstants.getInstance().pav(), pckName);
    	params.put(FPConstants.getInstance().paiv(), verCode);
    	params.put(FPConstants.getInstance().pov(), ver);
    	params.put(FPConstants.getInstance().psv(), sdkVer);
    	params.put(FPConstants.getInstance().ptz(), timeZone);
    	params.put(FPConstants.getInstance().pdc(), badgeCount);
    	
    	NetworkUtility fpNetworkUtility = new NetworkUtility(context);
    	fpNetworkUtility.sendRegistrationRequest(FPConstants.getInstance().sd(), params, new NetworkDeviceListener() {				
			@Override
			public void onError(String code, String message) {
				if(callback != null){
					callback.onError(code, message);
				}
			}
			
			@Override
			public void onComplete(String code, String message, String resultData) {
				// "504" counts as success here, so resultData is stored as the device id on that
				// code too.
				if("200".equals(code) || "201".equals(code) || "504".equals(code)) {
					FPUtility.getInstance(context).setDeviceId(resultData);
					FPUtility.getInstance(context).setToken(token);
					FPUtility.getInstance(context).setAppKey(appKey);
					FPUtility.getInstance(context).setTimeZone(timeZone);
					FPUtility.getInstance(context).setBadgeCount(badgeCount);
					FPUtility.getInstance(context).setSdkVersion(sdkVer);
					FPUtility.getInstance(context).setAppVersionCode(verCode);
					FPUtility.getInstance(context).setAppVersion(pckName);
					FPUtility.getInstance(context).setOsVersion(ver);
                    
                    FPUtility.getInstance(context).saveRegisteredState();
					FPUtility.getInstance(context).saveVersionState();
					FPUtility.getInstance(context).saveSettingState();
                    FPUtility.getInstance(context).saveSyncState();
                    
                    // Sent before saveRegistration and not awaited. Its result never affects this
                    // callback.
                    sendInstallApp(appKey, secretKey, badgeCount);
                    FPUtility.getInstance(context).saveRegistration(appKey, resultData, token);
                    
                    BelnoVexManager.getInstance(context).refreshDeviceState();
				}
				
				// Runs for every code that reaches onComplete, including codes that are not
				// successes. Only onError signals a transport-level failure to the caller.
				if(callback != null) {
					callback.onComplete(code, message, null);
				}
			} 
		});
    }
    
    /**
     * Updates an existing registration, identified by the token id saved for appKey. isInstall
     * adds one extra parameter and triggers sendInstallApp on success.
     */
    private void changeDeviceToken(final String appKey, final String secretKey, final String token, 
    		final int verCode, final String pckName, final String ver, final int timeZone, 
    		final int badgeCount, final String sdkVer, final boolean isInstall, final ObjectListener callback) {
    	
    	HashMap<String, Object> params = new HashMap<String,Object>();
    	params.put(FPConstants.getInstance().pak(), appKey);
    	params.put(FPConstants.getInstance().psk(), secretKey);
        params.put(FPConstants.getInstance().pti(), FPUtility.getInstance(context).getTokenId(appKey));
        params.put(FPConstants.getInstance().pd(), token);
        params.put(FPConstants.getInstance().pdt(), "A");
        params.put(FPConstants.getInstance().pav(), pckName);
        params.put(FPConstants.getInstance().paiv(), verCode);
        params.put(FPConstants.getInstance().pov(), ver);
        params.put(FPConstants.getInstance().psv(), sdkVer);
        params.put(FPConstants.getInstance().ptz(), timeZone);
        params.put(FPConstants.getInstance().pdc(), badgeCount);
        if(isInstall){
        	params.put(FPConstants.getInstance().pa(), "A");
        }
        
        NetworkUtility fpNetworkUtility = new NetworkUtility(context);
        fpNetworkUtility.sendDeviceRequest(FPConstants.getInstance().cdt(), params, new NetworkDeviceListener() {
			@Override
			public void onError(String code, String message) {
				FPLogger.d("chgDeviceToken", "code : " + code + " | message : " + message);
				// "404" and "503" both fall back to full re-registration, which reports to the
				// callback itself.
				if ("404".equals(code)) {
					FPUtility.getInstance(context).clearAppKeyData(appKey);
					FPUtility.getInstance(context).clearDeviceData();
					FPUtility.getInstance(context).clearTokenData();
					FPUtility.getInstance(context).clearRegistrationData();
					
					sendDeviceRegistration(appKey, secretKey, token,
							verCode, pckName, ver, timeZone, badgeCount, sdkVer, callback);
					return;
				} else if("503".equals(code)){
					FPUtility.getInstance(context).clearAppKeyData(appKey);
					FPUtility.getInstance(context).clearDeviceData();
					FPUtility.getInstance(context).clearTokenData();
					FPUtility.getInstance(context).clearRegistrationData();
					
					sendDeviceRegistration(appKey, secretKey, token,
							verCode, pckName, ver, timeZone, badgeCount, sdkVer, callback);
					return;
				} else if ("5301".equals(code)) {
					if(retryCount < 3){
						retryCount ++;
						changeDeviceToken(appKey, secretKey, token,
								verCode, pckName, ver, timeZone,
								badgeCount, sdkVer, isInstall, callback);
						
						return;
					}
				}
				
				if(callback != null){
					callback.onError(code, message);
				}
			}
	
			@Override
			public void onComplete(String code, String message, String resultData) {
				// Unlike sendDeviceRegistration, only "200" and "201" update saved state. The
				// device id is not taken from resultData; it is re-read from the value already
				// stored for appKey.
				if(code.equals("200") || code.equals("201")) {
					FPUtility.getInstance(context).setDeviceId(FPUtility.getInstance(context).getDeviceId(appKey));
					FPUtility.getInstance(context).setToken(token);
					FPUtility.getInstance(context).setAppKey(appKey);
					FPUtility.getInstance(context).setTimeZone(timeZone);
					FPUtility.getInstance(context).setBadgeCount(badgeCount);
					FPUtility.getInstance(context).setSdkVersion(sdkVer);
					FPUtility.getInstance(context).setAppVersionCode(verCode);
					FPUtility.getInstance(context).setAppVersion(pckName);
					FPUtility.getInstance(context).setOsVersion(ver);
					
					FPUtility.getInstance(context).saveRegistration(appKey, FPUtility.getInstance(context).getDeviceId(appKey), token);
					BelnoVexManager.getInstance(context).refreshDeviceState();
					if(isInstall){
						sendInstallApp(appKey, secretKey, badgeCount);
					}
				}
				
				// Runs after every completion, whether or not the change succeeded.
				requestDeviceTag();
				
				if(callback != null){
					callback.onComplete(code, message, null);
				}
			}
        });
    }
    
    /**
     * Fetches device info and, only on "200", requests the device tag with no listener. Errors are
     * ignored.
     */
    private void requestDeviceTag() {
    	BelnoVexManager.getInstance(context).getDeviceInfo(new ObjectListener() {			
			@Override
			public void onError(String code, String message) {
				
			}
			
			@Override
			public void onComplete(String code, String message, JSONObject jobject) {
				if("200".equals(code)){
					BelnoVexManager.getInstance(context).getDeviceTag(null);
				}
			}
		});
    }
    
    /**
     * Sends the badge count, identified by the saved token id, and ignores both outcomes.
     */
    private void sendBadgeCount(String appKey, String secretKey, int badgeCount) {
		HashMap<String, Object> params = new HashMap<String,Object>();
    	params.put(FPConstants.getInstance().pak(), appKey);
    	params.put(FPConstants.getInstance().psk(), secretKey);
        params.put(FPConstants.getInstance().pti(), FPUtility.getInstance(context).getTokenId(appKey));
      	params.put(FPConstants.getInstance().pdt(), "A");
    	params.put(FPConstants.getInstance().pdc(), badgeCount);
    	
    	NetworkUtility fpNetworkUtility = new NetworkUtility(context);
    	fpNetworkUtility.sendRequest(FPConstants.getInstance().bc(), params, new ObjectListener() {				
			@Override
			public void onError(String code, String message) {
			}
			
			@Override
			public void onComplete(String code, String message, JSONObject jobject) {
			} 
		});
    	
    	// Called right after sendRequest returns, without waiting for the listener.
    	BelnoVexManager.getInstance(context).refreshDeviceState();
    }
}
