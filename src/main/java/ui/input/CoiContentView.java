package ui.input;

import im.message.coicard.CoiCardBinder;

/**
 * The order-confirmation card of a chat opened offline: the same card as CoiCardBinder, kept with
 * the account of the chat that shows it.
 */
public class CoiContentView extends CoiCardBinder {

    public String accountId;

    public CoiContentView(String type, String accountId) {
        super(type);
        this.accountId = accountId;
    }
}
