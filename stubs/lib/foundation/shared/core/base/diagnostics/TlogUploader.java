/*
 * Stand-in for the seller-center framework's log upload under another of its packages (the other
 * app version's framework, which no file holds): lib.core.app.base.support.log's.
 */
package lib.foundation.shared.core.base.diagnostics;

public class TlogUploader extends lib.core.app.base.support.log.TlogUploader {
}
