/*
 * Holds a label for an API call together with the rx.Observable that performs it; RequestFactory
 * sets both fields, and the observable sends nothing until subscribed.
 */
package com.bralatix.sweeprobot.l9korean.Network.HttpConnect;

public class ApiRequest {
    private String methodName;
    private rx.Observable observable;


    public String getMethodName() {
        return methodName;
    }

    public rx.Observable getObservable() {
        return observable;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setObservable(rx.Observable observable) {
        this.observable = observable;
    }
}
