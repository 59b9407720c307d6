/*
 * Entry activity for debug links. start() packs the URL and space id as extras. onCreate turns on
 * QAP's debug flag, queues a Coordinator task that picks a processor for the URL through
 * QAPURIProcessorFactory and runs it, then finishes itself.
 */
package com.taobao.qianniu.qap.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.android.task.Coordinator;
import com.taobao.qianniu.qap.QAP;

public class QAPDebugActivity extends AppCompatActivity {

    private static final String sTAG = "QAPDebugActivity";

    public static void start(final Activity activity, final String spaceId, final String url) {
        Intent intent = new Intent(activity, QAPDebugActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("spaceId", spaceId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QAP.isDebug = true;
        Coordinator.postTask(new Coordinator.TaggedRunnable("qapdebugactivity") {
            @Override
            public void run() {
                final Intent intent = getIntent();
                String url = intent.getStringExtra("url");
                final String spaceId = intent.getStringExtra("spaceId");
                // When the factory returns null, nothing runs.
                QAPURIProcessor processor = new QAPURIProcessorFactory().create(spaceId, QAPDebugActivity.this, url);
                if (processor != null) {
                    try {
                        processor.process();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The activity closes right after queuing the task; the task still reads this instance's
        // intent and passes this instance to the processor as its activity.
        finish();
    }
}
