package com.global.seller.center.foundation.session;

import android.os.IInterface;

/**
 * The main process's binder interface that the plug-in process keeps.
 */
public interface IMainInterface extends IInterface {
}
