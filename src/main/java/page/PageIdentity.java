package page;

/** A page as the local events name it: the events of its id reach it, its page id tells it from other pages. */
public interface PageIdentity {

    String getPageName();

    int getPageId();

    /** The id of the local events that the page takes. */
    int getEventId();
}
