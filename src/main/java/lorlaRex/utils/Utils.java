package lorlaRex.utils;

/*****************************************************************************************************************************************
 * <p>
 * Settings are Java system properties (for example -DclearEntryText=none); the default is used when one is unset
 * <p>
 * ****************************************************************************************************************************************
 */

public class Utils
{
    public static String getProperty(String name, String defaultValue)
    {
        return System.getProperty(name, defaultValue);
    }

    public static int getProperty(String name, int defaultValue)
    {
        return Integer.getInteger(name, defaultValue);
    }
}
