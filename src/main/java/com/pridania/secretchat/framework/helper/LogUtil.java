package com.pridania.secretchat.framework.helper;

import android.util.Log;

/**
 * Console log output for the app. Nothing is printed until setLogOutputParameter switches output
 * on (MeTalkApplication does so in non-release builds); messages below the set level are dropped.
 */
public final class LogUtil
{
    /**
     * How the tag is made: SIMPLE uses the calling class's simple name, ALL adds the calling
     * method and line.
     */
    public enum TagType
    {
        SIMPLE, ALL
    }

    /**
     * Lowest level that is printed; the values follow android.util.Log's priorities.
     */
    public enum Level
    {
        VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR);

        final int priority;

        Level(int priority)
        {
            this.priority = priority;
        }
    }

    private static boolean sOutput = false;
    private static TagType sTagType = TagType.SIMPLE;
    private static Level sLevel = Level.VERBOSE;

    private LogUtil()
    {
    }

    public static void setLogOutputParameter(boolean output, TagType tagType, Level level)
    {
        sOutput = output;
        sTagType = tagType == null ? TagType.SIMPLE : tagType;
        sLevel = level == null ? Level.VERBOSE : level;
    }

    public static void d(String tag, String msg)
    {
        print(Level.DEBUG, tag, msg);
    }

    public static void e(String msg)
    {
        print(Level.ERROR, callerTag(), msg);
    }

    public static void e(String tag, String msg)
    {
        print(Level.ERROR, tag, msg);
    }

    private static void print(Level level, String tag, String msg)
    {
        if (sOutput && level.priority >= sLevel.priority) {
            Log.println(level.priority, tag, String.valueOf(msg));
        }
    }

    /**
     * Tag for the code that called e(String): the first stack frame outside this class.
     */
    private static String callerTag()
    {
        if (!sOutput) {
            return "";
        }
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            if (!className.equals(LogUtil.class.getName())) {
                String simpleName = className.substring(className.lastIndexOf('.') + 1);
                if (sTagType == TagType.ALL) {
                    return simpleName + "." + element.getMethodName() + "(" + element.getLineNumber() + ")";
                }
                return simpleName;
            }
        }
        return "LogUtil";
    }
}
