package unnamed;

/**
 * One analytics parameter: a key and its value. Two params are equal when their keys are, so
 * adding a param to a ReplacebaleLinkedHashSet replaces an older value of the same key.
 */
public class Param<T> {

    private final String key;
    private final T value;

    public Param(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Param<?> param = (Param<?>) o;
        return key != null ? key.equals(param.key) : param.key == null;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }
}
