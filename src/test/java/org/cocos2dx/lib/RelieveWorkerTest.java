package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine hands tasks to RelieveWorker; this test plays the engine and its GL thread. */
@RunWith(RobolectricTestRunner.class)
public class RelieveWorkerTest {
    private final AtomicInteger inGL = new AtomicInteger();
    private final List<Integer> ran = new ArrayList<>();

    private Runnable task(final int n) {
        return new Runnable() {
            public void run() {
                ran.add(n);
            }
        };
    }

    @Test
    public void queuedTasksDrainInBatchesAndARepeatIsDroppedWhileOneWaits() {
        RelieveWorker worker = new RelieveWorker(inGL, true);
        worker.equeueTask(task(0), false);            // nothing in flight: straight to the GL thread
        assertEquals(1, inGL.get());
        for (int i = 1; i <= 12; i++) {
            worker.equeueTask(task(i), false);        // a frame is in flight: queued
        }
        worker.equeueTask(task(99), true);            // a repeat while tasks wait: dropped
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(0), ran);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The first batch takes the default feed of 10; later ones, with frames in flight,
        // take one at a time.
        assertEquals(11, ran.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(13, ran.size());
        assertEquals(Integer.valueOf(12), ran.get(12));
        assertEquals(false, ran.contains(99));
    }

    @Test
    public void withoutTheQueueEveryTaskGoesStraightThrough() {
        RelieveWorker worker = new RelieveWorker(inGL, false);
        inGL.set(5);
        worker.equeueTask(task(1), true);
        worker.equeueTask(task(2), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1, 2), ran);
    }
}
