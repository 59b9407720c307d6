/*
 * Holds one LiveData of (id, value) pairs that a SimpleObserver can split by id, so one stream
 * carries several kinds of updates.
 */
package com.global.seller.center.dx.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class SimpleViewModel extends AndroidViewModel {


    private MutableLiveData<Pair<Integer, ?>> liveData;

    public SimpleViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Created lazily on first call.
     */
    public MutableLiveData<Pair<Integer, ?>> getLiveData() {
        if (liveData == null) {
            liveData = new MutableLiveData<>();
        }
        return liveData;
    }

    /**
     * Needs getLiveData to have been called first, since liveData starts null. postValue may be
     * called from any thread, and only the latest pending value is delivered.
     */
    public void postData(Integer id, Object data) {
        liveData.postValue(new Pair<>(id, data));
    }

    /**
     * setValue must be called on the main thread and dispatches at once.
     */
    public void setData(Integer id, Object data) {
        liveData.setValue(new Pair<>(id, data));
    }
}
