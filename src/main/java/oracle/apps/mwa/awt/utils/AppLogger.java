package oracle.apps.mwa.awt.utils;

import java.util.Date;
import java.util.logging.Level;

import oracle.adfmf.util.Utility;

/**
 * Global logging switch read by every log call. "N" turns logging off, "D" and "T" enable info,
 * and any other value enables only warnings, errors and exceptions. It must not be null, because
 * each call invokes equals on it.
 */
public class AppLogger {
    public static  String debugLevel = "N";
    //N - Logging OFF
    //D - Debug level Logging set to ON
    //T - Trace Level Logging set to ON
    //Any other custom level
    
    
    
    private static Runtime myRuntime = Runtime.getRuntime();
    /*
     * Tracing / logging only done when DEBUG level is set to "D" or "T"
     */
    public static void logInfo(Class c, String method, String Debug_Mesg){
        // Info messages need "D" or "T", so a custom level silently drops them.
        if (!(debugLevel.equals("D") || debugLevel.equals("T")))
        {
            return ;
        }
        else
        {
            // The source is the simple class name taken after the last dot of Class.toString().
            // For example "class a.b.Foo" becomes "Foo", but a class with no package keeps "class
            // Foo". Info lines use ")-" as the separator, while the other levels use "): ".
            Utility.ApplicationLogger.logp(Level.INFO, 
                                           "([ " + new Date() + 
                                           "] " + Thread.currentThread().getName() + ")-" +
                                           c.toString().substring(c.toString().lastIndexOf(".") + 
                                                           1), method, Debug_Mesg);
        }
        return;
    }
    
    /*
     * Tracing / logging only done when DEBUG level is not set to "N"
     */
    public static void logError(Class c, String method, String Debug_Mesg){
        // Errors are logged for every level except "N", including custom ones.
        if (!debugLevel.equals("N")){
            Utility.ApplicationLogger.logp(Level.SEVERE, 
                                           "([ " + new Date() + "] " + Thread.currentThread().getName() + "): " +
                                           c.toString().substring(c.toString().lastIndexOf(".") + 
                                                           1), method, Debug_Mesg);
        }
        return;
    }
    
    public static void logWarning(Class c, String method, String Debug_Mesg){
        if (!(debugLevel.equals("N")))
        {
            Utility.ApplicationLogger.logp(Level.WARNING, 
                                           "([ " + new Date() + "] " + Thread.currentThread().getName() + "): " + c.
                                           toString().substring(c.toString().lastIndexOf(".") + 
                                                           1), method, Debug_Mesg);
        }
        return;
    }

    /**
     * Only getMessage() is logged, which may be null. The stack trace is not recorded.
     */
    public static void logException(Class c, String method, Exception e) {
        if (!(debugLevel.equals("N"))) {
            Utility.ApplicationLogger.logp(Level.SEVERE, "([ " +
                                           new Date() + "] " + Thread.currentThread().getName() +
                                           "): " + c.
                                           toString().substring(c.toString().lastIndexOf(".") +
                                                           1), method, e.getMessage());
        }
        return;
    }
    
    /*
     * Tracing/Log memory utilized by JVM memory
     */
    public static void printMemoryUsage(){
        
        // The date is part of the method tag, so every call produces a distinct tag.
        String TAG = "printMemoryUsage[ " + new Date() + "] ";
        // This method ignores debugLevel and logs even when logging is "N".
        long localTotal = myRuntime.totalMemory();
        long localFree = myRuntime.freeMemory();
        // The values can shift between the two reads, so used memory is approximate.
        long localUsed = localTotal - localFree;
        // Log total memory that is currently allocated to JVM.
        Utility.ApplicationLogger.logp(Level.INFO, "(" + 
                                                   Thread.currentThread().getName() + ")-" + 
                                                   AppLogger.class, TAG, 
                                       "Total Memory=" + localTotal + "(" + 
                                       localTotal / 1024 / 1024 + ")");
        // Log amount of free memory within allocated memory that is available for JVM to use
        Utility.ApplicationLogger.logp(Level.INFO, "(" + 
                                                   Thread.currentThread().getName() + ")-" + 
                                                   AppLogger.class, TAG, 
                                       "Free Memory=" + localFree + "(" + 
                                       localFree / 1024 / 1024 + ")");
        // Log amount of memory used @ this given moment
        Utility.ApplicationLogger.logp(Level.INFO, "(" + 
                                                   Thread.currentThread().getName() + ")-" + 
                                                   AppLogger.class, TAG, 
                                       "Used Memory=" + localUsed + "(" + 
                                       localUsed / 1024 / 1024 + ")");
    }
}
