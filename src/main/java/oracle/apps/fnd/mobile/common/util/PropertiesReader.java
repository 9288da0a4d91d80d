/*
 * Loads the key/value pairs of the ebs.properties resource into one static map that getPropsMap
 * hands to the rest of the app. The file is found through the thread's context class loader and
 * read as UTF-8.
 */
package oracle.apps.fnd.mobile.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import oracle.apps.mwa.awt.utils.AppLogger;

public class PropertiesReader {
    private static final String fileName = ".adf/META-INF/ebs/ebs.properties";
    private Properties properties;
    private static final Class className = PropertiesReader.class;
    private static PropertiesReader propertiesReader;
    /**
     * Shared by all callers and returned directly by getPropsMap, so changes made through that map
     * are seen everywhere.
     */
    private static Map<String, String> propertiesMap = new HashMap<String, String>();


    public static Map<String, String> getPropsMap() {
        return propertiesMap;
    }


    /**
     * A repeated call overwrites values for keys in the file and keeps older keys that are not. If
     * the file is missing or fails to parse, the error is logged and not rethrown, and the map is
     * left as it was.
     */
    public static void readProperties() throws Exception {
        BufferedReader br = null;

        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            InputStream is = cl.getResourceAsStream(fileName);
            br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                            
            Properties properties = new Properties();
                        properties.load(br);

                        Set<Object> propertyKeys = properties.keySet();

                for(Object keyObj : propertyKeys){
                    String key = (String)keyObj;
                    String value = (String)properties.get(key);
                    propertiesMap.put(key, value);
                }
           } catch (Exception e) {
            AppLogger.logException(className, "insertValue", e);

            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

                  }
  }
