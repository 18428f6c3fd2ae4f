// Stand-in for Google Play Games' achievements, which are not served: records the unlocks.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AchievementsClient {

    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    /** Every call, in order, as "name(args)". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** The achievement ids unlocked, in order. */
    public static final Set<String> unlocked = Collections.synchronizedSet(new LinkedHashSet<String>());

    private void record(String call) {
        calls.add(call);
        System.out.println("AchievementsClient: " + call);
    }

    public void unlock(String id) {
        unlocked.add(id);
        record("unlock(" + id + ")");
    }

    public Task<Intent> getAchievementsIntent() {
        record("getAchievementsIntent");
        Intent intent = new Intent(ACTION_SHOW_ACHIEVEMENTS);
        intent.setPackage("com.google.android.gms");
        return Task.forResult(intent);
    }
}
