/*
 * Injects an X and a Z key press from two pool threads that a latch releases together. The work
 * runs off the calling thread because sendKeyDownUpSync blocks until the event is handled.
 */
package com.zallalio.fbagame.util;

import android.app.Instrumentation;
import android.util.Log;
import android.view.KeyEvent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KeyEventSender {
    /**
     * Once counted down, the latch stays open, so a second call on the same instance does not hold
     * its tasks back.
     */
    CountDownLatch startLatch = new CountDownLatch(1);

    public void sendKeyEvents() {
        //需要用到线程池，否则会造成main线程的阻塞
        ExecutorService threadPool = Executors.newFixedThreadPool(2);
        for (int i = 0; i < 2; i++) {
            try {
                // Tasks are submitted about 100 ms apart, yet both wait on the latch, so they send
                // at the same time.
                Thread.sleep(100);//两个线程新建，时间不一样
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            final int index = i;
            threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        startLatch.await();

                        if (index == 0) {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_X);
                        } else {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_Z);
                        }
                        Log.d("lytest", "Thread:" + Thread.currentThread().getName() + ",time: " + System.currentTimeMillis());

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Opening the latch after both submissions starts the two tasks together. shutdown lets
        // queued work finish and then releases the pool threads.
        startLatch.countDown();
        threadPool.shutdown();
    }
}
