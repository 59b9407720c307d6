package base.common.upload.core.scene;

import com.bralelix.common.api.pojo.FileServerUploadResult;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.io.File;
import java.util.HashMap;

import app.error.UploadSingle;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The other version's upload of files to the file server, sent by the app's own file upload as the
 * built feedback page sends its files. The server's answer is kept in data; the listener hears on
 * the main thread, of the answer or, where none came, of a system error.
 */
public class FileUploadScene {
    public String fileName;
    public HashMap<String, File> files;
    public FileServerUploadResult data;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFiles(HashMap<String, File> files) {
        this.files = files;
    }

    public void requestAsync(final IRemoteBaseListener listener) {
        Single.create(new UploadSingle<>("ae_im_seller", "filebroker.example", files, FileServerUploadResult.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    data = answer;
                    listener.onSuccess(0, null, null, null);
                }, error -> listener.onSystemError(0, null, null));
    }
}
