/*
 * Runs one-shot requests: newRequest wraps a RequestSource in a Request2, callers attach
 * ResultListener handlers each paired with a Converter, and execute subscribes to the stream from
 * the source's request(). The start, every item and any error are passed to the handlers in the
 * order they were added, and each callback gets the same parameter object. The subscription is
 * registered with the presenter through addDisposable, so unSubscribeAll releases it together with
 * the others.
 */
package com.bralelix.seller.android.order.mvp.common;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import app.base.module.core.ui.mvp.request.Converter;
import app.base.module.core.ui.mvp.request.HandlerEntry;
import app.base.module.core.ui.mvp.request.RequestSource;
import app.base.module.core.ui.mvp.request.ResultListener;

import java.util.ArrayList;

public class NonListPresenter extends NonListContract$Presenter {
    /**
     * Identity converter made by an unchecked cast; because of erasure a type mismatch does not
     * fail here but surfaces as ClassCastException where the handler uses the value.
     */
    public static <TdataType, TserverDataType> Converter<TdataType, TserverDataType> defaultConverter() {
        return new Converter<TdataType, TserverDataType>() {
            @Override
            public TdataType convert(TserverDataType tserverDataType) {
                return (TdataType) tserverDataType;
            }
        };
    }

    public NonListPresenter(@NonNull Lifecycle lifecycle) {
        super(lifecycle);
    }

    @NonNull
    public <TserverDataType> Request2<TserverDataType> newRequest(@NonNull RequestSource<TserverDataType> source) {
        Request2<TserverDataType> request = new Request2<>();
        request.source = source;
        return request;
    }

    // Inner Class
    public class Request2<TserverDataType> extends BaseRequest<TserverDataType> {
        public RequestSource<TserverDataType> source;

        public ArrayList<HandlerEntry> handlers = new ArrayList<>();

        public k.a.x.b disposable;

        public Request2() {
        }

        public <TdataType> Request2<TserverDataType> addHandler(@NonNull ResultListener<TdataType> handler) {
            // Pairs the handler with defaultConverter, so the handler receives the server value
            // unchanged.
            HandlerEntry<TdataType, TserverDataType> handlerEntry = new HandlerEntry<>(handler, defaultConverter());
            handlers.add(handlerEntry);
            return this;
        }

        public <TdataType> Request2<TserverDataType> addHandlerWithConverter(@NonNull ResultListener<TdataType> handler, @NonNull Converter<TdataType, TserverDataType> converter) {
            HandlerEntry<TdataType, TserverDataType> handlerEntry = new HandlerEntry<>(handler, converter);
            handlers.add(handlerEntry);
            return this;
        }

        public <TdataType> Request2<TserverDataType> addHandlers(HandlerEntry<TdataType, TserverDataType>[] handlerEntries) {
            // A null array adds nothing, which matches the null that getExtraHandlers in
            // CommonListPage returns by default; null elements are still added and are skipped
            // later by the notify loops.
            for (int index = 0; handlerEntries != null && index < handlerEntries.length; ++index) {
                handlers.add(handlerEntries[index]);
            }
            return this;
        }

        public void execute() {
            // The parameters are fetched once and the same object goes to every callback of this
            // request; onStart reaches the handlers synchronously, before request() is called on
            // the source.
            final CloneableKvParam param = source.getRequestParams();
            notifyStart(param);
            disposable = source.request()
                    .j(k.a.g0.a.b())
                    .d(k.a.w.b.a.a())
                    .g(new k.a.a0.g_2<TserverDataType>() {
                        @Override
                        public void accept(TserverDataType t) throws Exception {
                            notifyNext(t, param);
                        }
                    }, new k.a.a0.g_2<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            notifyError(throwable, param);
                        }
                    }, new k.a.a0.a() {
                        @Override
                        public void run() throws Exception {
                            notifyComplete(param);
                        }
                    });
            // Registering the subscription lets the presenter's unSubscribeAll release it; the
            // request also keeps it in its disposable field.
            NonListPresenter.this.addDisposable(disposable);
        }

        public <TdataType, TserverDataType> void notifyStart(CloneableKvParam param) {
            if (handlers != null && handlers.size() > 0) {
                for (HandlerEntry<TdataType, TserverDataType> handlerEntry : handlers) {
                    if (handlerEntry != null) {
                        ResultListener<TdataType> handler = handlerEntry.listener;
                        if (handler != null) {
                            handler.onStart(param);
                        }
                    }
                }
            }
        }

        public <TdataType, TserverDataType> void notifyComplete(CloneableKvParam param) {
        }

        public <TdataType, TserverDataType> void notifyNext(TserverDataType dataItem, CloneableKvParam param) {
            if (handlers != null && handlers.size() > 0) {
                for (HandlerEntry<TdataType, TserverDataType> handlerEntry : handlers) {
                    if (handlerEntry != null) {
                        ResultListener<TdataType> handler = handlerEntry.listener;
                        if (handler != null) {
                            // Every handler converts the item with its own converter, so one
                            // server item can reach one handler as a list and another as the raw
                            // value; a converter runs only when its listener is non-null.
                            TdataType tdataType = handlerEntry.converter.convert(dataItem);
                            handler.onSuccess(tdataType, param);
                        }
                    }
                }
            }
        }

        public <TdataType, TserverDataType> void notifyError(Throwable error, CloneableKvParam param) {
            if (handlers != null && handlers.size() > 0) {
                for (HandlerEntry<TdataType, TserverDataType> handlerEntry : handlers) {
                    if (handlerEntry != null) {
                        ResultListener<TdataType> handler = handlerEntry.listener;
                        if (handler != null) {
                            // No converted value exists on failure, so each handler receives null
                            // as its result together with the error.
                            TdataType tdataType = null;
                            handler.onError(tdataType, error, param);
                        }
                    }
                }
            }
        }
    }
}
