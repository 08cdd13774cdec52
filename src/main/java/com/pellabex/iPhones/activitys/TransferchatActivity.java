/*
 * Shows one withdrawal query as a chat: the user's side is built from amount and account id, the
 * reply side from the answer, and a colored footer from the status, all read from the launching
 * intent's extras.
 */
package com.pellabex.iPhones.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.pellabex.iPhones.R;

public class TransferchatActivity extends AppCompatActivity {

    /**
     * All values come from intent extras; any extra not supplied is null.
     */
    String transactionId, amount, accountId, requestDate, status, answer;

    TextView questionText, // for my text
                questionDateText,  // for my text date

                answerText, // for received text
                answerDateText, // for received text date

                statusFooterText;//footer text


    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transferchat);

        Intent intent = getIntent();

        // These keys must match the ones the launching screen puts into the intent.
        transactionId = intent.getStringExtra("transaction_id");
        amount = intent.getStringExtra("amount");
        accountId = intent.getStringExtra("account_id");
        requestDate = intent.getStringExtra("request_date");
        status = intent.getStringExtra("status");
        answer = intent.getStringExtra("answer");

        //map xml file
        //for my text
        questionText = findViewById(R.id.txt_ques);
        questionDateText = findViewById(R.id.txt_ques_date);

        //for received text
        answerText = findViewById(R.id.txt_answer);
        answerDateText = findViewById(R.id.txt_answer_date);

        //footer text
        statusFooterText = findViewById(R.id.txt_status_footer);

        //question value
        questionText.setText("Your amount is "+ amount +" and Mobile is " + accountId);
        // Both sides of the chat show the same request date.
        questionDateText.setText( requestDate);

        //answer value
        answerText.setText(answer);
        answerDateText.setText(requestDate);

        //footer text
        if (status.toUpperCase().equals("Pending".toUpperCase())) {
            // Reached when the status equals "Pending" ignoring case, shown in orange. A null
            // status throws at the toUpperCase call above.
            statusFooterText.setTextColor(Color.parseColor("#e67e22"));
            statusFooterText.setText("Your Query Is Pending...!!!");
        } else {
            // Every other status value is shown as solved, in green.
            statusFooterText.setTextColor(Color.GREEN);
            statusFooterText.setText("Your Query Is Solved...!!!");
        }

    }

}
