/*
 * Differs from the other four task screens only in the string passed to mApp.setTaskName. Calling
 * it after super.onCreate would let the inherited setup run before the name is stored.
 */
package com.pellabex.iPhones.activitys;

import android.os.Bundle;

import com.pellabex.iPhones.utils.mApp;

/**
 * The extra task under the task name "Task2" (InsuranceTypeActivity's tile 2). The name is
 * stored before ExtraTaskActivity starts, so its video reports are sent with it.
 */
public class Task2Activity extends ExtraTaskActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mApp.setTaskName("Task2");
        super.onCreate(savedInstanceState);
    }
}
