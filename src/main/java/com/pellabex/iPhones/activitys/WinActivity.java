/*
 * Displays the stored balance, with a back button that closes the screen.
 */
package com.pellabex.iPhones.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.utils.mApp;

public class WinActivity extends AppCompatActivity{

    private ImageView backButton;
    private TextView balanceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_win);

        balanceText = findViewById(R.id.tvBalance);
        // Shows the raw stored balance, with no currency symbol in front.
        balanceText.setText(mApp.getBalance());

        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // Only finishes, with no call to super and no transition animation.
        finish();
    }
}
