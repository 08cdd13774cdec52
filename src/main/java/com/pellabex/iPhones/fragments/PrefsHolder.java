/*
 * onCreateView binds the twelve counter views and the four rows and wires taps on the video and
 * install rows to openTask. openTask writes the tapped row's position into mApp before the
 * activity starts, so the position is already stored when the user comes back. onResume then calls
 * showCounters, which reads every counter and the position from mApp and repaints all rows. The
 * fragment keeps no counter state of its own; mApp is the only source.
 */
package com.pellabex.iPhones.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.activitys.InstallDisplayActivity;
import com.pellabex.iPhones.activitys.WatchAndEarnActivity;
import com.pellabex.iPhones.utils.mApp;

/**
 * Today's tasks in MyTaskActivity: the video, impression, install and click counters (total,
 * success, fail) that mApp keeps, one row each in that order. The row at mApp's current position
 * is highlighted. The video row opens WatchAndEarnActivity and the install row opens
 * InstallDisplayActivity; both come back to MyTaskActivity, and the counters are read again on
 * every resume.
 */
public class PrefsHolder extends Fragment {

    /**
     * Row positions, as stored with mApp.setCurrentPosition. InstallDisplayActivity stores 2 when
     * it returns.
     */
    private static final int VIDEO_TASK = 0;
    /**
     * The value is an index into taskRows, so it must match the order the rows are listed there.
     * The impression row (1) and the click row (3) have no constant because no click listener is
     * set on them.
     */
    private static final int INSTALL_TASK = 2;

    private View rootView;

    /**
     * Filled in onCreateView in the order video, impression, install, click. An index into this
     * array is the same number mApp stores as the current position.
     */
    private LinearLayout[] taskRows;

    private TextView videoTotalText, videoSuccessText, videoFailText;
    private TextView impressionTotalText, impressionSuccessText, impressionFailText;
    private TextView installTotalText, installSuccessText, installFailText;
    private TextView clickTotalText, clickSuccessText, clickFailText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_prefs_holder, parent, false);

        // The listed order sets the indexes: moving an id here changes which row VIDEO_TASK,
        // INSTALL_TASK and the highlight loop reach.
        taskRows = new LinearLayout[]{
                rootView.findViewById(R.id.llVideoTask),
                rootView.findViewById(R.id.llImpressionTask),
                rootView.findViewById(R.id.llInstallTask),
                rootView.findViewById(R.id.llClickTask)};

        videoTotalText = rootView.findViewById(R.id.tvVideoTotal);
        videoSuccessText = rootView.findViewById(R.id.tvVideoSuccess);
        videoFailText = rootView.findViewById(R.id.tvVideoFail);

        impressionTotalText = rootView.findViewById(R.id.tvImpressionTotal);
        impressionSuccessText = rootView.findViewById(R.id.tvImpressionSuccess);
        impressionFailText = rootView.findViewById(R.id.tvImpressionFail);

        installTotalText = rootView.findViewById(R.id.tvInstallTotal);
        installSuccessText = rootView.findViewById(R.id.tvInstallSuccess);
        installFailText = rootView.findViewById(R.id.tvInstallFail);

        clickTotalText = rootView.findViewById(R.id.tvClickTotal);
        clickSuccessText = rootView.findViewById(R.id.tvClickSuccess);
        clickFailText = rootView.findViewById(R.id.tvClickFail);

        taskRows[VIDEO_TASK].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTask(VIDEO_TASK, new Intent(getActivity(), WatchAndEarnActivity.class));
            }
        });

        taskRows[INSTALL_TASK].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTask(INSTALL_TASK, new Intent(getActivity(), InstallDisplayActivity.class));
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading on every resume, not just once in onCreateView, picks up counters that another
        // activity changed while this screen was hidden.
        showCounters();
    }

    private void showCounters() {
        videoTotalText.setText(count(mApp.getTotalVideo()));
        videoSuccessText.setText(count(mApp.getSuccessVideo()));
        videoFailText.setText(count(mApp.getFailVideo()));

        impressionTotalText.setText(count(mApp.getTotalImpression()));
        impressionSuccessText.setText(count(mApp.getSuccessImpression()));
        impressionFailText.setText(count(mApp.getFailImpression()));

        installTotalText.setText(count(mApp.getTotalInstall()));
        installSuccessText.setText(count(mApp.getSuccessInstall()));
        installFailText.setText(count(mApp.getFailInstall()));

        clickTotalText.setText(count(mApp.getTotalClick()));
        clickSuccessText.setText(count(mApp.getSuccessClick()));
        clickFailText.setText(count(mApp.getFailClick()));

        // The current task's row is highlighted; every other row gets the plain background back.
        int current = mApp.getCurrentPosition();
        // Every row is repainted, so a row highlighted earlier is cleared. For example, a current
        // position of 2 colours only the install row, and a position outside 0 to 3 leaves every
        // row white.
        for (int i = 0; i < taskRows.length; i++) {
            taskRows[i].setBackgroundColor(Color.parseColor(i == current ? "#FFE082" : "#FFFFFF"));
        }
    }

    /**
     * A counter that was never stored reads "", which is shown as 0.
     */
    private String count(String value) {
        // Any non-empty value passes through unchanged: "5" stays "5" and "" becomes "0".
        return value.equals("") ? "0" : value;
    }

    private void openTask(int position, Intent intent) {
        // The position is stored before the activity starts, so the row is already marked as
        // current when onResume runs on return.
        mApp.setCurrentPosition(position);
        startActivity(intent);
        // Called right after startActivity so that the slide animations apply to this transition
        // and not to a later one.
        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
