/*
 * Holds the single message that EventCenter2.post delivers to each listener.
 */
package events;

public class Event2 {

     public String message;

    public Event2(String msg) {
        this.message = msg;
    }
}
