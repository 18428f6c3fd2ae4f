// Stand-in for the cocos2d-x engine's activity, which is not served: it only makes itself Cocos2dxHelper's
// activity (there is no GL view or native game here).
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }
}
