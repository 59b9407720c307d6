/*
 * Callbacks through which experiment code reports debug data, assignments and experiment-to-group
 * snapshots, and asks whether a group matches or which group an experiment uses.
 */
package app.experiment;

import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentGroup;
import com.alibaba.ut.abtest.internal.debug.Debug;

import java.util.Map;

public interface ExperimentListener {
    public void onDebugInfo(Debug debug);

    public void onAssignment(int status, String subjectId, String subject, String group, String anchorId);

    public void updateSnapshot(Map<Long, Long> snapshots);

    public boolean isGroupMatched(ExperimentGroup group);

    public Long getGroupById(long experimentId);
}
