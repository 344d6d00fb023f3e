// Stand-in for umeng's feedback screen (com.umeng.fb.FeedbackActivity), written from the app's call sites.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Takes a message and appends it, under a timestamp line, to feedback.txt in the app's files
 * folder (the stand-in's server), then closes. An empty message is not sent.
 */
public class FeedbackActivity extends Activity {

    public static final String FEEDBACK_FILE = "feedback.txt";

    private EditText messageEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Feedback");

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);

        messageEdit = new EditText(this);
        messageEdit.setHint("Your feedback");
        messageEdit.setMinLines(4);
        content.addView(messageEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button sendButton = new Button(this);
        sendButton.setText("Send");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        content.addView(sendButton);

        setContentView(content);
    }

    private void send() {
        String message = messageEdit.getText().toString().trim();
        if (message.length() == 0) {
            return;
        }
        try {
            // Appends to a local file, creating it on the first send, where umeng's feedback sends
            // the message to its servers.
            FileWriter writer = new FileWriter(new File(getFilesDir(), FEEDBACK_FILE), true);
            writer.write(new Date() + "\n" + message + "\n\n");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }
}
