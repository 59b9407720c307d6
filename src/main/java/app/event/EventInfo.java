/*
 * Mutable holder for an event's page and name, set through setters.
 */
package app.event;

public class EventInfo {

    public String page;
    public String name;

    public void setName(String name) {
        this.name = name;
    }

    public void setPage(String page) {
        this.page = page;
    }

}
