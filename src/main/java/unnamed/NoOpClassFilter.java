/*
 * A ClassInterceptor that claims no class: supports always returns false, and adapterFor throws if
 * it is called anyway.
 */
package unnamed;

public final class NoOpClassFilter implements ClassInterceptor {
    @Override
    public final TypeAdapter adapterFor(Class<?> cls) {
        throw new IllegalStateException("This should never be called.");
    }

    @Override
    public final boolean supports(Class<?> cls) {
        return false;
    }
}
