// Stand-in for the mock tool runtime's test case list adapter: one row a test case suite, by name;
// the filter keeps the suites whose name holds the search text, and a tap opens the mock case
// screen for the suite.
package mocking.runtime.core.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.tmall.wireless.disguiser.main.MockCaseActivity;
import com.tmall.wireless.disguiser.main.bean.TestCase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TestCaseAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    private final List<TestCase> all;
    private List<TestCase> shown;

    public TestCaseAdapter(Context context, List<TestCase> testCases) {
        this.context = context;
        this.all = testCases;
        this.shown = testCases;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public TestCase getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final TestCase testCase = getItem(position);
        view.setPadding(32, 32, 32, 32);
        view.setText(testCase.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MockCaseActivity.class);
                intent.putExtra("id", testCase.getId());
                context.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<TestCase> out = new ArrayList<>();
                String q = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                for (TestCase t : new ArrayList<>(all)) {
                    if (q.isEmpty() || (t.getName() != null && t.getName().toLowerCase(Locale.ROOT).contains(q))) {
                        out.add(t);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = out;
                results.count = out.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shown = (List<TestCase>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
