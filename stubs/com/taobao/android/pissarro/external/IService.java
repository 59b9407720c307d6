/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.external;

/**
 * The picker's entry points: each opens its pages with the config given and tells the callback
 * how they ended.
 */
public interface IService {

    void openCamera(Config config, Callback callback);

    void openAlbum(Config config, Callback callback);

    void openCameraOrAlbum(Config config, Callback callback);

    void editPicture(Config config, String path, Callback callback);

    void onDestory();
}
