/* Stand-in for the mini-app runtime's analyzer report (the maker's, not rebuilt): a report line handed to the analyzer's log. */
package vendor.mini.wml.analyzer;

import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.analyzer.WMLAnalyzer;

public class AnalyzerLog {
    public static class Reporter {
        public static void log(String id, String type, String tag, LogStatus status, Object data) {
            WMLAnalyzer.Log.d(id, type, tag, status, data);
        }
    }
}
