/*
 * Builds one string from a message and optional arguments. With no arguments, the message is
 * returned as is. A message containing % goes through String.format; otherwise each argument is
 * appended after a space. Any exception leaves the message unformatted.
 */
package app.log5;

public class LogFormatter {

    public static String format(String message, Object... args) {
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            message = formatMessage(message, args);
        } catch (Throwable e) {
            // ignore
        }
        return message;
    }

    public static String formatMessage(String message, Object... args) {
        final StringBuilder builder = new StringBuilder();
        if (message == null
                || message.isEmpty()
                || !message.contains("%")) {
            // A null message is appended as the text "null", so (null, 5) gives "null 5".
            builder.append(message);
            for (final Object object : args) {
                builder.append(" ");
                builder.append(object);
            }
        } else {
            try {
                // If the arguments don't fit the pattern, for example ("%d", "x"), String.format
                // throws, and the raw pattern "%d" is kept with the arguments dropped.
                message = String.format(message, args);
            } catch (Throwable e) {
                // ignore

            }
            builder.append(message);
        }
        return builder.toString();
    }
}
