package com.fenlanix.android.anotation;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;

/**
 * Puts the fields of a bean marked with @UI(id = ...) into the views with those ids: a TextView
 * gets the value as text, an ImageView loads it as an image address through the app's
 * ImageLoader. Ids missing from the layout are passed over, so one bean can fill several
 * layouts.
 */
public class UIViewUtil
{
    public static void toView(Activity activity, Object bean)
    {
        // The decor view is the root of the window, so every view of the screen is searched.
        toView(activity.getWindow().getDecorView(), bean);
    }

    public static void toView(View view, Object bean)
    {
        Class clz = bean.getClass();
        // Walks up the class chain so @UI fields declared in superclasses are filled too; Object
        // declares none.
        while (clz != null && clz != Object.class)
        {
            for (Field field : clz.getDeclaredFields())
            {
                UI ui = field.getAnnotation(UI.class);
                if (ui == null)
                {
                    continue;
                }
                View target = view.findViewById(ui.id());
                if (target == null)
                {
                    continue;
                }
                Object value = null;
                try
                {
                    // Needed for private fields, which the bean fields usually are.
                    field.setAccessible(true);
                    value = field.get(bean);
                } catch (IllegalAccessException e)
                {
                    // On failure value stays null, and the view is still set, to nothing.
                    e.printStackTrace();
                }
                setValue(target, value);
            }
            clz = clz.getSuperclass();
        }
    }

    private static void setValue(View target, Object value)
    {
        // Views of any other type are left as they are. A null value clears a TextView's text.
        if (target instanceof TextView)
        {
            ((TextView) target).setText(value == null ? null : String.valueOf(value));
        } else if (target instanceof ImageView)
        {
            ImageLoader.getInstance().displayImage(value == null ? null : String.valueOf(value), (ImageView) target);
        }
    }
}
