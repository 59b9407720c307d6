package chat.settings;

/**
 * The payload of a conversation row's change that only asks for its exposure to be tracked again,
 * without binding the row anew.
 */
public final class ConversationUpdatePayload {

    private ConversationUpdatePayload() {
    }
}
