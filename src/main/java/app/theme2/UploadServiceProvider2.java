/*
 * Service contract that exposes a MessageBinder for uploads through ServiceRegistry.
 */
package app.theme2;

import app.message.base.MessageBinder;

public interface UploadServiceProvider2 extends ServiceApi {
    MessageBinder getUploadService();
}
