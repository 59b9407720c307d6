/*
 * Empty abstract subclass of ClickableSpan that adds no members.
 */
package im.presenter;

import android.text.style.ClickableSpan;

public abstract class ClickableSpanBase extends ClickableSpan {
}
