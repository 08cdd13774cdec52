/*
 * A one-method callback, so it can be written as a lambda; position indexes the adapter's data.
 */
package com.pellabex.iPhones.utils;

import android.view.View;

/**
 * Receives a tap on a list row: the row's view and its adapter position.
 */
public interface ItemClickListener {

    void onItemClick(View view, int position);
}
