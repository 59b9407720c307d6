/*
 * Default UploadServiceProvider2 from ServiceRegistry; its getUploadService gives callers null,
 * never a binder.
 */
package app.theme2;

import app.message.base.MessageBinder;

public class UploadServiceProvider implements UploadServiceProvider2 {
    @Override
    public MessageBinder getUploadService() {
        return null;
    }
}
