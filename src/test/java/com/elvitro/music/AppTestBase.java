package com.elvitro.music;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

import org.junit.After;

/**
 * Robolectric creates the manifest's Application anew for every test, in one process, while
 * Android creates it once; the Picasso singleton it sets up is cleared after each test.
 */
public abstract class AppTestBase {
    @After
    public void clearPicassoSingleton() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }
}
