// Stand-in for skin.support.observe.SkinObservable (Android-skin-support library, not served by Maven Central).
// Keeps its observers and tells each of them when the skin changes.
package skin.support.observe;

import java.util.ArrayList;
import java.util.List;

public class SkinObservable {
    private final List<SkinObserver> observers = new ArrayList<>();

    public synchronized void addObserver(SkinObserver o) {
        if (o == null) {
            throw new NullPointerException();
        }
        if (!observers.contains(o)) {
            observers.add(o);
        }
    }

    public synchronized void deleteObserver(SkinObserver o) {
        observers.remove(o);
    }

    public void notifyUpdateSkin() {
        notifyUpdateSkin(null);
    }

    public void notifyUpdateSkin(Object arg) {
        SkinObserver[] copy;
        synchronized (this) {
            copy = observers.toArray(new SkinObserver[0]);
        }
        for (int i = copy.length - 1; i >= 0; i--) {
            copy[i].updateSkin(this, arg);
        }
    }

    public synchronized int countObservers() {
        return observers.size();
    }
}
