/*
 * Checks three J42 types. J42Toolbar must keep an added child and its innerLayout, along with the
 * 200 px width, when it is removed and added back. J42TextView's setColorFill and setColorOutline
 * must turn colour strings into paint colours. J42ZipEntry must keep its name through Java
 * serialization.
 */
package com.symevex.android42.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J42TypesTest {
    @Test
    public void toolbarKeepsItsChildrenAndInnerWidthAcrossAReattach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = activity.findViewById(android.R.id.content);
        J42Toolbar toolbar = new J42Toolbar(activity, null);
        View child = new View(activity);
        toolbar.addView(child, new LinearLayout.LayoutParams(10, 10)); // as an inflater adds it
        // Adding the toolbar with 200 by 50 params, then removing it and adding it back with no
        // params, is the reattach; the width checked later is the 200 from the first add.
        root.addView(toolbar, new FrameLayout.LayoutParams(200, 50));
        root.removeView(toolbar);
        root.addView(toolbar);
        // The child's parent is still the toolbar itself and not innerLayout, and innerLayout is
        // still a direct child of the toolbar.
        assertSame(toolbar, child.getParent());
        assertSame(toolbar, toolbar.innerLayout.getParent());
        assertEquals(200, toolbar.innerLayout.getLayoutParams().width);
    }

    @Test
    public void textViewPaintsTakeNewColors() {
        J42TextView view = new J42TextView(Robolectric.buildActivity(Activity.class).setup().get(), null);
        view.setColorFill("#FF0000");
        view.setColorOutline("#0000FF");
        assertEquals(Color.RED, view.fillPaint.getColor());
        assertEquals(Color.BLUE, view.outlinePaint.getColor());
        // The dimmed stroke keeps the outline's RGB of 0000FF, with an alpha of 0x1F in place of
        // FF.
        assertEquals(0x1F0000FF, view.dimmedStrokePaint.getColor());
    }

    @Test
    public void zipEntryNameSurvivesSerialization() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // The entry is written to and read back from object streams in memory, so only what
            // serialization keeps comes back.
            out.writeObject(new J42ZipEntry("dir/a.txt"));
        }
        Object entry = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("dir/a.txt", ((J42ZipEntry) entry).getName());
    }
}
