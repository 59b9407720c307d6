// Stand-in for the mock tool runtime's capture dialog: lists the gateway requests captured while
// it is open.
package mocking.runtime.core.plugin.capture.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CaptureDialog extends Dialog {
    private final List<String> lines = new ArrayList<>();
    private final TextView textView;

    public CaptureDialog(Context context) {
        super(context);
        setTitle("Capture");
        textView = new TextView(context);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(textView);
        setContentView(scroll);
    }

    /** Adds a captured request: the API and its data. */
    public void append(String api, String data) {
        synchronized (lines) {
            lines.add(api + " " + (data == null ? "" : data));
        }
        textView.post(new Runnable() {
            @Override
            public void run() {
                textView.setText(String.join("\n", getLines()));
            }
        });
    }

    public List<String> getLines() {
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }
}
