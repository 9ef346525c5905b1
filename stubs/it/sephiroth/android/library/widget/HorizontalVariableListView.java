// Stand-in for it.sephiroth.android.library.widget.HorizontalVariableListView (not served by Maven Central).
// A plain ListView so that layouts can hold it; item clicks go to the OnItemClickedListener.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class HorizontalVariableListView extends ListView {

    public interface OnItemClickedListener {
        boolean onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public HorizontalVariableListView(Context context) {
        super(context);
    }

    public HorizontalVariableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalVariableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemClickedListener(final OnItemClickedListener listener) {
        if (listener == null) {
            setOnItemClickListener(null);
            return;
        }
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position, id);
            }
        });
    }
}
