// Stand-in for Firebase Crashlytics, which no registry serves: holds the crash controller.
package X6B41Kq7JF7Q27a;

public final class htu8ZovdV4OT6hYW2xUf_2 {
    public final Core RWg8Qt9TZOn8WNpFXx = new Core();

    public static final class Core {
        public final xdgp1epuWAEW2.VPfKdZ9A2oFWJ0YEEO_2 P7HhjGJKq6qlPeR = new xdgp1epuWAEW2.VPfKdZ9A2oFWJ0YEEO_2();
    }
}
