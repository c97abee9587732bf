/*
 * Checks UIView.toView on a row of TextViews. Annotated fields, including one inherited from the
 * superclass, end up as text in the views with matching ids. Unannotated fields and ids with no
 * view change nothing.
 */
package com.fenlanix.android.anotation;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A bean's @UI fields land in the views of those ids; other fields and missing ids are passed over.
 */
@RunWith(RobolectricTestRunner.class)
public class UIViewUtilTest
{
    static class BaseBean extends UIView
    {
        @UI(id = 101)
        private String title = "Story";
    }

    static class Bean extends BaseBean
    {
        @UI(id = 102)
        private String views = "12";
        @UI(id = 103)
        private int count = 3;
        /**
         * No view has id 999, so this field has to be passed over without an error.
         */
        @UI(id = 999)
        private String notInLayout = "x";
        /**
         * Not annotated, so it must not be written anywhere.
         */
        private String plain = "y";
    }

    private static TextView text(Context context, LinearLayout layout, int id)
    {
        TextView v = new TextView(context);
        v.setId(id);
        layout.addView(v);
        return v;
    }

    @Test
    public void putsAnnotatedFieldsIntoTextViews()
    {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout row = new LinearLayout(context);
        TextView title = text(context, row, 101);
        TextView views = text(context, row, 102);
        TextView count = text(context, row, 103);
        // No field maps to id 104, so this view's text has to stay empty.
        TextView other = text(context, row, 104);

        new Bean().toView(row);

        assertEquals("Story", title.getText().toString());
        assertEquals("12", views.getText().toString());
        // The int field comes out as its decimal text.
        assertEquals("3", count.getText().toString());
        assertEquals("", other.getText().toString());
    }
}
