package lib.framework.app.core.support.base.track;

/** A page as the page tracker records it. */
public class PageTrackInfo {
    public String pageName;
}
