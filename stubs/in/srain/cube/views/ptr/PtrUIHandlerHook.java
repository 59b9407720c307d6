// Stand-in for the pull-to-refresh library's completion hook: it holds the close of a finished
// refresh until resume() is called.
package in.srain.cube.views.ptr;

public abstract class PtrUIHandlerHook implements Runnable {

    private Runnable resumeAction;

    void takeOver(Runnable resumeAction) {
        this.resumeAction = resumeAction;
        run();
    }

    public void resume() {
        Runnable action = resumeAction;
        resumeAction = null;
        if (action != null) {
            action.run();
        }
    }
}
