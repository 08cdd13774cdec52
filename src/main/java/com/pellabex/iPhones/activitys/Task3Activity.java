/*
 * Differs from the other four task screens only in the string passed to mApp.setTaskName. Placing
 * that call after super.onCreate would let the inherited setup run first.
 */
package com.pellabex.iPhones.activitys;

import android.os.Bundle;

import com.pellabex.iPhones.utils.mApp;

/**
 * The extra task under the task name "Task3" (InsuranceTypeActivity's tile 3). The name is
 * stored before ExtraTaskActivity starts, so its video reports are sent with it.
 */
public class Task3Activity extends ExtraTaskActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mApp.setTaskName("Task3");
        super.onCreate(savedInstanceState);
    }
}
