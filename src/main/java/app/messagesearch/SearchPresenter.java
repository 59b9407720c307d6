/*
 * Contract for keyword message searches within a session, reported to an attached SearchView, plus
 * session-time updates.
 */
package app.messagesearch;

public interface SearchPresenter {
    void attachView(SearchView searchView);

    void search(String sessionId, String keyword, int perPageNum, int nextPage, boolean isShore);

    void updateSessionTime(String sessionId);
}
