package base.lib.core.mvp.model;

import base.lib.core.callback.HttpCallback;

/**
 * A model sends requests and hands their outcome to the callback it was built with.
 */
public abstract class BaseModel {
    protected HttpCallback callback;

    public BaseModel(HttpCallback callback) {
        this.callback = callback;
    }
}
