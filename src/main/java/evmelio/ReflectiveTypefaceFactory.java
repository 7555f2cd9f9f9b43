package evmelio;

import android.graphics.Typeface;

import androidx.core.graphics.TypefaceCompatApi26Impl;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveTypefaceFactory extends TypefaceCompatApi26Impl {

    @Override
    public final Typeface createFromFamiliesWithDefault(Object family) {
        try {
            // A one-element array whose component type is this.mFontFamily. Its class must be the array
            // parameter type looked up in obtainCreateFromFamiliesWithDefaultMethod, or invoke fails with IllegalArgumentException.
            Object families = Array.newInstance(this.mFontFamily, 1);
            Array.set(families, 0, family);
            // Static call, so the receiver is null. The four arguments must match the signature obtainCreateFromFamiliesWithDefaultMethod
            // resolves: family array, String, int, int.
            return (Typeface) this.mCreateFromFamiliesWithDefault.invoke((Object) null, new Object[]{families, "sans-serif", -1, -1});
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Only reflection failures are wrapped. Other runtime exceptions from invoke propagate
            // as they are.
            throw new RuntimeException(e);
        }
    }

    @Override
    public final Method obtainCreateFromFamiliesWithDefaultMethod(Class familyClass) throws NoSuchMethodException {
        Class intType = Integer.TYPE;
        // The first parameter type is the array class of familyClass, so a one-element array
        // yields it.
        Method declaredMethod = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", new Class[]{Array.newInstance(familyClass, 1).getClass(), String.class, intType, intType});
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }
}
