package com.pellabex.iPhones.utils;

/**
 * Older name for the task figures held in AppConstants.
 */
public class DataHolder {

    // Another name for AppConstants.TaskStats: its static fields are the same ones.
    public static class TaskStats extends AppConstants.TaskStats {
    }
}
