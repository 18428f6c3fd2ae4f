/*
 * Splash screen that registers an update callback and, 1500 ms later, opens AppActivity and
 * finishes itself. The callback's "entergame" result schedules the same delayed switch, while
 * "canclegame" finishes the activity and calls the proxy's exit routine. The static s_Activity
 * holds the latest instance and serves as the Intent's context.
 */
package org.cocos2dx.sdkproxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.example.libupdate.UpdateCallback;
import com.example.libupdate.UpdateInstance;

import org.cocos2dx.cpp.AppActivity;

public class GameSplashActivity extends Activity {

	private static GameSplashActivity s_Activity = null;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        s_Activity = this;
        UpdateInstance.setCallback(_callback);
		try
		{
			onSplashStop();
		}
		catch (Exception e)
		{
			onSplashStop();
		}
    }
	
    public void onSplashStop()
    {
		// The Handler is bound to the calling thread's looper, which is the main thread when
		// called from onCreate.
		new Handler().postDelayed(new Runnable()
		{  
            public void run()  
            {  
                Intent intent = new Intent(s_Activity, AppActivity.class);  
                startActivity(intent);  
                finish();  
            }  
        }, 1500);  
    }
	
	void EnterGame() {
		onSplashStop();
	}
	
    private UpdateCallback _callback = new UpdateCallback()
	{
		@Override
		public void onResult(String tag, String result) {
			if (result.equals("entergame")) {
				EnterGame();
				return;
			}
			else if (result.equals("canclegame")) {
				//直接退出
				finish();
				ThirdPluginSDKProxy.fjExitApp();
				return;
			}
		}
	};
}
