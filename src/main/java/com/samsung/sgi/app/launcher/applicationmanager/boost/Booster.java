/*
 * Uses reflection to reach android.os.DVFSHelper, when the platform has it, and request a CPU
 * boost. The singleton builds one CPU worker in its constructor through applyBoost. applyBoost
 * reads a type constant from the helper class, constructs a worker with it, queries a frequency
 * and adds that as an extra option. doBooster then calls acquire on that worker with
 * ID_BOOST_TIMEOUT. If the class, the type value, the worker or its frequency array cannot be
 * obtained, the worker stays null and doBoost does nothing.
 */
package com.samsung.sgi.app.launcher.applicationmanager.boost;

import android.annotation.SuppressLint;
import android.content.Context;

import com.samsung.sgi.app.launcher.windset.Reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class Booster {

    /**
     * This (Context, int) constructor signature builds the helper instance from which the type
     * constants are read.
     */
    public static final Class<?>[] classesSignature = { Context.class, int.class };
    /**
     * This (Context, String, int, long) signature builds the worker: context, package name, boost
     * type and a trailing 0L.
     */
    private static final Class<?>[] classesSignatureWorker = { Context.class, String.class, int.class,
            long.class };
    public static final String CLASS_NAME = "android.os.DVFSHelper";

    public static final String ACTION_LAUNCHER_TOUCH = "Launcher_touch";
    public static final String ACTION_LAUNCHER_HOMEMENU = "Launcher_homemenu";
    public static final String ACTION_GALLERY_TOUCH = "Gallery_touch";
    public static final String ACTION_GALLERY_TOUCH_TAIL = "Gallery_touch_tail";
    public static final String ACTION_BROWSER_TOUCH = "Browser_touch";
    public static final String ACTION_SHAREMUSIC_GROUPPLAY = "ShareMusic_groupPlay";
    private static final String TAG = Booster.class.getSimpleName();

    private static final String TYPE_CPU_MIN = "TYPE_CPU_MIN";
    private static final String TYPE_BUS_MIN = "TYPE_BUS_MIN";
    public static final String TYPE_CPU_CORE_NUM_MIN = "TYPE_CPU_CORE_NUM_MIN";
    private static final String TYPE_GPU_MIN = "TYPE_GPU_MIN";
    public static final String ACTION_LISTVIEW_SCROLL = "ListView_scroll";

    /**
     * Boxed to Integer and passed to acquire in doBoost.
     */
    private static final int ID_BOOST_TIMEOUT = 2000;

    private enum EBoostType {
        Cpu, Bus, CpuCore, Gpu
    }

    private Object mCpuHelper = null;

    /**
     * Created on the first getInstance call. Later calls return it and ignore their context.
     */
    private static Booster sBooster = null;

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private Booster(Context aContext) {
        // Only the CPU worker is prepared, and doBooster boosts only with it.
        mCpuHelper = applyBoost(EBoostType.Cpu, aContext);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private Object applyBoost(EBoostType aBoostType, Context aContext) {
        Object worker;

        // Without the class nothing can be built, so the method returns a null worker.
        Class<?> cls = Reflection.getClass(CLASS_NAME);
        if (cls == null) {
            worker = null;
        } else {
            Object helper = null;

            try {
                Class<Integer> intCls = Integer.class;
                // The concatenated name equals TYPE_CPU_CORE_NUM_MIN. Field.get ignores its object
                // argument when the field is static.
                Field fdCpu = cls.getDeclaredField("TYPE_" + "CPU_" + "CORE_NUM_MIN");
                Object oParams[] = { aContext, fdCpu.get(intCls) };
                // If either exception is caught, helper stays null, and the type read below is
                // attempted with a null target.
                helper = Reflection.newInstance(cls, classesSignature, oParams, true);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

            Object type = null;
            Field field = null;

            // Each case reads a different type constant. The value read becomes the worker's type
            // argument.
            switch (aBoostType) {
            case Cpu: {
                field = Reflection.getField(CLASS_NAME, TYPE_CPU_MIN, true);
                type = Reflection.getFieldValue(helper, field);
                break;
            }
            case Bus: {
                field = Reflection.getField(CLASS_NAME, TYPE_BUS_MIN, true);
                type = Reflection.getFieldValue(helper, field);
                break;
            }
            case CpuCore: {
                field = Reflection.getField(CLASS_NAME, TYPE_CPU_CORE_NUM_MIN, true);
                type = Reflection.getFieldValue(helper, field);
                break;
            }
            case Gpu: {
                field = Reflection.getField(CLASS_NAME, TYPE_GPU_MIN, true);
                type = Reflection.getFieldValue(helper, field);
                break;
            }
            default: {
                return null;
            }
            }

            // Without a type value no worker is constructed.
            if (type == null) {
                worker = null;
            } else {
                Object oParams[] = { aContext, aContext.getPackageName(), type, 0L };
                worker = Reflection.newInstance(cls, classesSignatureWorker, oParams, true);
                if (worker == null) {
                    worker = null;
                } else {
                    int[] freq = null;
                    String desc = null;

                    switch (aBoostType) {
                    case Cpu: {
                        // The CPU case asks for the frequency at 100% of maximum (1.0). If the
                        // method is missing or does not return an Integer, freq[0] stays 0, and
                        // that 0 is still added as the option.
                        freq = new int[1];
                        try {
                            Method methodFrequency = worker.getClass().getMethod(
                                    "getApproximateCPUFrequencyByPercentOfMaximum", new Class[] { double.class });
                            Object frequency = Reflection.invoke(worker, methodFrequency, 1.0);
                            if (frequency instanceof Integer) {
                                freq[0] = (Integer) frequency;
                            }
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                        desc = "CPU";
                        break;
                    }
                    case CpuCore: {
                        try {
                            Method methodFrequency = worker.getClass().getMethod("getSupportedCPUCoreNum", new Class[] {});
                            // The other types take the worker's array of supported values. A
                            // missing method or a null result leaves freq null, which discards the
                            // worker below.
                            freq = (int[]) Reflection.invoke(worker, methodFrequency, (Object[]) null);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                        desc = "CORE_NUM";
                        break;
                    }
                    case Gpu: {
                        try {
                            Method methodFrequency = worker.getClass().getMethod("getSupportedGPUFrequency", new Class[] {});
                            freq = (int[]) Reflection.invoke(worker, methodFrequency, (Object[]) null);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                        desc = "GPU";
                        break;
                    }
                    case Bus: {
                        try {
                            Method methodFrequency = worker.getClass().getMethod("getSupportedBUSFrequency", new Class[] {});
                            freq = (int[]) Reflection.invoke(worker, methodFrequency, (Object[]) null);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                        desc = "BUS";
                        break;
                    }
                    default:
                        break;
                    }

                    // Only the first array entry is applied. For example, a GPU array {450, 350}
                    // adds 450 under "GPU". An empty or null array discards the worker.
                    if (freq != null && desc != null && freq.length > 0) {
                        try {
                            Method methodFrequency = worker.getClass().getMethod("addExtraOption",
                                    new Class[] { String.class, Integer.class });
                            // freq[0] is autoboxed to match the (String, Integer) signature looked
                            // up above.
                            Reflection.invoke(worker, methodFrequency, desc, freq[0]);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                    } else {
                        worker = null;
                    }
                }
            }
        }

        return worker;
    }

    public static Booster getInstance(Context aContext) {
        if (sBooster == null)
            sBooster = new Booster(aContext);
        return sBooster;
    }
    
    public void doBooster() {
        doBoost(mCpuHelper);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void doBoost(Object aBooster) {
        // A null worker, which any failed setup step in applyBoost leaves behind, makes this a
        // no-op.
        if (aBooster != null) {
            try {
                // acquire is looked up with an Integer parameter, and the int timeout is autoboxed
                // to match. A missing method is only printed.
                Method showInternalMethod = aBooster.getClass().getMethod("acquire", new Class[] { Integer.class });
                Reflection.invoke(aBooster, showInternalMethod, ID_BOOST_TIMEOUT);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }
}
