// Stand-in for the DJI UX SDK's DataProcessor (part of the UX SDK): holds the latest value pushed
// into it, starting from a default.
package dji.v5.ux.core.util;

public final class DataProcessor<T> {
    private volatile T value;

    private DataProcessor(T defaultValue) {
        this.value = defaultValue;
    }

    public static <T> DataProcessor<T> create(T defaultValue) {
        return new DataProcessor<>(defaultValue);
    }

    public void onNext(T next) {
        value = next;
    }

    public T getValue() {
        return value;
    }
}
