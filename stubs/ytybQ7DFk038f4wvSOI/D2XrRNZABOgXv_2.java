// Stand-in for the Firebase app instance, which no registry serves: hands out its crash-reporting component.
package ytybQ7DFk038f4wvSOI;

public final class D2XrRNZABOgXv_2 {
    private static final D2XrRNZABOgXv_2 INSTANCE = new D2XrRNZABOgXv_2();
    private final X6B41Kq7JF7Q27a.htu8ZovdV4OT6hYW2xUf_2 crashlytics = new X6B41Kq7JF7Q27a.htu8ZovdV4OT6hYW2xUf_2();

    public static D2XrRNZABOgXv_2 r5TJM2ZNaFEO3dgf6() {
        return INSTANCE;
    }

    public Object m9Gxqrx3EBN6t(Class<?> type) {
        return type.isInstance(crashlytics) ? crashlytics : null;
    }
}
