/*
 * Stand-in for skin.support.app.SkinCompatActivity (skin-support library, not served): an
 * AppCompatActivity. Only what base/MeTalkBaseActivity uses; skins are not switched here.
 */
package skin.support.app;

import android.support.v7.app.AppCompatActivity;

public class SkinCompatActivity extends AppCompatActivity {
}
