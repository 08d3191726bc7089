package app.network;

import g.u;

public abstract class ApiCallback<T> implements g.d_2<T> {
    @Override
    public void a(g.b_2<T> call, u<T> response) {
        if (response.a.a()) {
            onSuccess(response.b);
        }
    }

    @Override
    public void a(g.b_2<T> call, Throwable t) {
        onError(t);
    }
    public abstract void onSuccess(T data);
    public abstract void onError(Throwable t);
}
