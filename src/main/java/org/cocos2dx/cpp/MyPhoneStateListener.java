/*
 * Forwards telephony call-state changes to ThirdPluginSDKProxy: an idle line is reported as a call
 * ending, and both ringing and off-hook (a call answered or being dialed) are reported as a call
 * starting.
 */
package org.cocos2dx.cpp;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.cocos2dx.sdkproxy.ThirdPluginSDKProxy;

public class MyPhoneStateListener extends PhoneStateListener{  
    /* 
     * 来电号码 incomingNumber 
     * @see android.telephony.PhoneStateListener#onCallStateChanged(int, java.lang.String) 
     */  
	public MyPhoneStateListener()
	{
		super();
	}
    @Override  
    public void onCallStateChanged(int state, String incomingNumber) {  
        Log.i("info", "incomingNumber:" + incomingNumber);
        switch (state) {  
            case TelephonyManager.CALL_STATE_IDLE:
            {
            	ThirdPluginSDKProxy.onPhoneCallOff();
                break;  
            }
            case TelephonyManager.CALL_STATE_RINGING:  
            {
            	ThirdPluginSDKProxy.onPhoneCallOn();
                break; 
            }
            case TelephonyManager.CALL_STATE_OFFHOOK:
            {
            	ThirdPluginSDKProxy.onPhoneCallOn();
            	break;
            }  
         
            // Any other state value is ignored, and no proxy method is called.
            default:  
                break; 
        }  
          
    }  
}
