/*
 * Requests an image by load tag and reports either an ImageMeta on success or a bare error.
 */
package app.image2;

public interface ImageLoadListener {

    void requestImage(String loadTag,ResultCallback resultCallback);


    interface ResultCallback{

        void onSuccess(ImageMeta imageMeta);

        void onError();

    }

}
