// Stand-in for Airbridge SDK (not served here): callback with a successful result.
package co.ab180.airbridge.common;

public interface OnSuccess<T> {
    void invoke(T result);
}
