/*
 * Stores the edit activity and a text view passed to the constructor, alongside a field that can
 * hold an observer of edit items.
 */
package com.fenrorex.dicabook.a5_edit.test_observe;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.EditItem;

public class TestObserveManager {

    private String TAG = "TestObserveManager";
    private final EditActivity1 activity;
    private final TextView textView;
    Observer<EditItem> observe;
    public TestObserveManager(EditActivity1 activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    public void notifySessionId(){
    }
}
