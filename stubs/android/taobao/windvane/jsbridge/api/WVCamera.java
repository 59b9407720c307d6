// Stand-in for the hybrid web container's camera plugin (WindVane): it keeps the texts of its
// picker (take a picture, choose from the album, cancel) that the app gives it.
package android.taobao.windvane.jsbridge.api;

public final class WVCamera {
    private static volatile ICameraI18nInfo cameraI18nInfo;

    private WVCamera() {
    }

    public static void setCameraI18nInfo(ICameraI18nInfo info) {
        cameraI18nInfo = info;
    }

    public interface ICameraI18nInfo {
        String getTakePictureI18n();

        String getChooseAlbumI18n();

        String getCancelI18n();
    }
}
