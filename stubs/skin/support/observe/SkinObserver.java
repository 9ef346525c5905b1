// Stand-in for skin.support.observe.SkinObserver (Android-skin-support library, not served by Maven Central).
package skin.support.observe;

public interface SkinObserver {
    void updateSkin(SkinObservable observable, Object o);
}
