package lib.notice.center.main;

/** The notice centre's tracking names. */
public class NoticeConstants {
    public static final String PAGE_NOTICE_LIST = "Page_messagelist";
}
