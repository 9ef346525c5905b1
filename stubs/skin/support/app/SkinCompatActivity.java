// Stand-in for skin.support.app.SkinCompatActivity (Android-skin-support library, not served by Maven Central).
// Extends android.support.v7.app.AppCompatActivity and listens to SkinCompatManager while it exists.
package skin.support.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import skin.support.SkinCompatManager;
import skin.support.observe.SkinObservable;
import skin.support.observe.SkinObserver;

public class SkinCompatActivity extends AppCompatActivity implements SkinObserver {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SkinCompatManager.getInstance() != null) {
            SkinCompatManager.getInstance().addObserver(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (SkinCompatManager.getInstance() != null) {
            SkinCompatManager.getInstance().deleteObserver(this);
        }
    }

    @Override
    public void updateSkin(SkinObservable observable, Object o) {
    }
}
