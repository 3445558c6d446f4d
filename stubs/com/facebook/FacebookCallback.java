// Stand-in for Facebook's FacebookCallback<RESULT> (obfuscated g): a(T) = onSuccess, a() = onCancel, a(j) = onError.
package com.facebook;

public interface g<T> {
    void a(T result);
    void a();
    void a(j error);
}
