/*
 * Builds cards of card type 10007 and message data type 10010 and has no setters of its own.
 */
package app.card;

public class SimpleCardBuilder extends CardBuilder<SimpleCardBuilder> {
    @Override
    public int getMessageDataType() {
        return 10010;
    }

    @Override
    public int getCardType() {
        return 10007;
    }
}
