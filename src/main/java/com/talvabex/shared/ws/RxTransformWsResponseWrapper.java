/*
 * Turns an Observable of WsResponseWrapper into an Observable of the wrapped result by mapping
 * each wrapper through TransformFunc, which unwraps result when isOk() holds and otherwise fails
 * the stream.
 */
package com.talvabex.shared.ws;

import java.io.IOException;

import rx.Observable;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Func1;

public class RxTransformWsResponseWrapper<T> implements Observable.Transformer<WsResponseWrapper<T>, T> {

    @Override
    public Observable<T> call(Observable<WsResponseWrapper<T>> observable) {
        return observable.map(new TransformFunc<T>());
    }

    private static class TransformFunc<T> implements Func1<WsResponseWrapper<T>, T> {
        @Override
        public T call(WsResponseWrapper<T> responseWrapper) {
            // A null wrapper, or one that is not OK, ends the stream with an IOException whose
            // message carries status, statusCode and message. OnErrorThrowable.from lets that
            // checked exception leave call().
            if (responseWrapper == null || !responseWrapper.isOk()) {
                String message = responseWrapper == null ? "response is null"
                        : "status=" + responseWrapper.status + ", statusCode=" + responseWrapper.statusCode + ", message=" + responseWrapper.message;
                throw OnErrorThrowable.from(new IOException(message));
            }

            return responseWrapper.result;
        }
    }

}
