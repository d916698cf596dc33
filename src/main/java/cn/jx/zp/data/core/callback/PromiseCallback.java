/*
 * Two-outcome callback: then receives a T result, fail receives an E error.
 */
package cn.jx.zp.data.core.callback;

public interface PromiseCallback<T, E> {

    void then(T t);

    void fail(E e);

}
