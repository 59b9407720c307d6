/*
 * Extends the base connection adapter with one generic call that takes a Request and a reflective
 * Type and returns an RxJava Single.
 */
package app.talrevo;

import androidx.annotation.NonNull;

import com.taobao.message.kit.network.IBaseConnectionAdapter;
import com.taobao.message.kit.network.Request;

import java.lang.reflect.Type;

import io.reactivex.Single;

public interface RequestSender extends IBaseConnectionAdapter {

    @NonNull <T>
    Single<T> execute3(@NonNull Request msg, @NonNull Type type);

}
