package org.cocos2dx.cpp;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity.
 */
public class AppActivity extends Cocos2dxActivity {
    // Written by issue 4 (the game's bridge).
}
