package vm;

import android.content.Context;

import com.taobao.android.dinamicx.PelriToEngine;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.Collections;

/**
 * The templates of one engine: a template that the server has updated is downloaded again, so
 * that the next render draws the new one.
 */
public class TemplateManager {

    public final Context context;
    public final PelriToEngine engine;

    public TemplateManager(Context context, PelriToEngine engine) {
        this.context = context;
        this.engine = engine;
    }

    /** The identifier is the template's name and version, as {@link DXTemplateItem#getIdentifier()} joins them. */
    public void refreshTemplate(String identifier) {
        int split = identifier == null ? -1 : identifier.lastIndexOf('_');
        if (split <= 0) {
            return;
        }
        DXTemplateItem item = new DXTemplateItem(identifier.substring(0, split));
        try {
            item.version = Long.parseLong(identifier.substring(split + 1));
        } catch (NumberFormatException e) {
            return;
        }
        engine.downLoadTemplates(Collections.singletonList(item));
    }
}
