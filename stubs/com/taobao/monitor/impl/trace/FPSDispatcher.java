// Stand-in for the performance monitor's frame-rate channel: hands each second's frame figures to
// its listeners.
package com.taobao.monitor.impl.trace;

public class FPSDispatcher extends AbsDispatcher<FPSDispatcher.FPSListener> {

    public interface FPSListener {
        void onFrameData(int fps, int jankCount, int frozenFrameCount, int slowFrameCount);
    }

    public void frameDataPerSecond(int fps, int jankCount, int frozenFrameCount, int slowFrameCount, Object extra) {
        for (FPSListener listener : listeners) {
            listener.onFrameData(fps, jankCount, frozenFrameCount, slowFrameCount);
        }
    }
}
