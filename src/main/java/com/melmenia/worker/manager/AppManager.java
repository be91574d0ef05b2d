/*
 * A single shared AppManager holds two lists of open activities. The first call to addActivity or
 * add hooks a lifecycle callback into the Application, and that callback drops each destroyed
 * activity from both lists. killAll finishes the withdraw-flow screens. AppExit calls killAll
 * first and then finishes everything on the main stack.
 */
package com.melmenia.worker.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Keeps two registries of open screens: the app-wide activity stack (addActivity, cleared by
 * AppExit) and the withdraw flow (add, cleared by killAll).
 */
public class AppManager {

    private AppManager() {
    }

    private static AppManager instance;

    private static final byte[] instanceLock = new byte[0];

    /**
     * The lock is taken only while no instance exists. The inner check keeps a thread that waited
     * on the lock from building a second manager.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    private final Stack<Activity> activityStack = new Stack<>();

    /**
     * Screens of the withdraw flow: FirstWithdrawDeposit, PutBankMsg, WithdrawDepositCheck.
     */
    private final List<Activity> withdrawList = new ArrayList<>();

    /**
     * Guards registerCallbacks so the lifecycle callback is added to the Application once; a
     * second registration would remove each activity twice.
     */
    private boolean callbacksRegistered;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // An activity may be in either list, neither or both. remove on an absent
                    // activity leaves the list as it was.
                    activityStack.remove(activity);
                    withdrawList.remove(activity);
                }
            };

    private void registerCallbacks(Activity activity) {
        if (!callbacksRegistered) {
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            callbacksRegistered = true;
        }
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        registerCallbacks(activity);
        // The contains check keeps one entry per activity, so repeated calls never finish a screen
        // twice.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * Registers a screen of the withdraw flow.
     */
    public void add(Activity activity) {
        registerCallbacks(activity);
        if (!withdrawList.contains(activity)) {
            withdrawList.add(activity);
        }
    }

    /**
     * Finishes every screen of the withdraw flow, returning the user to where the flow started.
     */
    public void killAll() {
        for (Activity activity : withdrawList) {
            // A screen already finishing is skipped. finish() leaves destruction to a later
            // main-thread step, so onActivityDestroyed does not change the list inside this loop.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing here empties the list at once, without waiting for each screen's destroy
        // callback.
        withdrawList.clear();
    }

    /**
     * Finishes every registered screen; one started just before stays open.
     */
    public void AppExit(Context context) {
        // Withdraw screens go first, then the main stack; an activity in both lists is skipped the
        // second time because it is already finishing.
        killAll();
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
