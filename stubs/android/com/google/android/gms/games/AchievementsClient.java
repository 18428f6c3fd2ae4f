// Stand-in for Google Play Games' achievements, which are not served: records unlocks and steps per
// achievement id.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {

    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    /** Every call, in order, as "name(args)". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** The achievement ids unlocked, in order. */
    public static final Set<String> unlocked = Collections.synchronizedSet(new LinkedHashSet<String>());
    /** The steps added so far, per achievement id. */
    public static final Map<String, Integer> steps = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());

    private final GoogleSignInAccount account;

    AchievementsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    private void record(String call) {
        calls.add(call);
        System.out.println("AchievementsClient: " + call);
    }

    public void unlock(String id) {
        unlocked.add(id);
        record("unlock(" + id + ")");
    }

    public void increment(String id, int numSteps) {
        synchronized (steps) {
            Integer now = steps.get(id);
            steps.put(id, (now == null ? 0 : now) + numSteps);
        }
        record("increment(" + id + "," + numSteps + ")");
    }

    public Task<Intent> getAchievementsIntent() {
        record("getAchievementsIntent");
        Intent intent = new Intent(ACTION_SHOW_ACHIEVEMENTS);
        intent.setPackage("com.google.android.gms");
        if (account != null) {
            intent.putExtra("com.google.android.gms.games.ACCOUNT_ID", account.getId());
        }
        return Task.forResult(intent);
    }
}
