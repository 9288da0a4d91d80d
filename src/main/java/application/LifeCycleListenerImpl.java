/*
 * Startup and shutdown work for the whole application. start loads the configuration properties
 * and builds the local Msca.db database from a bundled SQL script when the file is missing. It
 * then sets applicationScope.isConnected to false and publishes the branding name. The database
 * file's existence is the only sign that the schema was built, which is why initializeDatabase
 * deletes the file when the script fails. stop and resetDb both close the connection held by
 * DBConnectionFactory, and resetDb closes it before deleting and rebuilding the file.
 */
package application;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import oracle.adfmf.application.LifeCycleListener;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;
import oracle.apps.fnd.mobile.common.util.AppsUtil;
import oracle.apps.fnd.mobile.common.util.DBConnectionFactory;
import oracle.apps.fnd.mobile.common.util.PropertiesDefinition;
import oracle.apps.fnd.mobile.common.util.PropertiesReader;
import oracle.apps.mwa.awt.utils.AppLogger;

public class LifeCycleListenerImpl implements LifeCycleListener {
    public LifeCycleListenerImpl() {
        super();
    }
    public void start() {
        try{
            // A failure while loading properties is only logged, so start goes on, and later reads
            // such as BRANDING_APP_NAME see whatever PropertiesDefinition already held.
            PropertiesReader.readProperties();
            PropertiesReader.getPropsMap();
            PropertiesDefinition.setProperties();
            
        }
        catch (Exception e) {
            Writer result = new StringWriter();
            PrintWriter pw = new PrintWriter(result);
            e.printStackTrace(pw);
            AppLogger.logException(LifeCycleListenerImpl.class, "start", e);
        }
        
        // This path must match the one initializeDatabase deletes on failure and resetDb rebuilds:
        // directory root 1 followed by "/Msca.db".
        File dbFile =
            new File(AdfmfJavaUtilities.getDirectoryPathRoot(1) +
                     "/" + "Msca" + ".db");
                // A missing file means the schema was never built, or an earlier build failed and
                // removed it, so the script runs. An existing file is taken to hold the schema
                // already.
                if (!dbFile.exists()) {
                    try{
                        initializeDatabase("Msca.db");
                        Trace.log(Utility.ApplicationLogger, Level.INFO,LifeCycleListenerImpl.class,"Info","<<<< DB Created Successfully >>>>");
                        AppLogger.logInfo(this.getClass(), "start",
                                          "<<<< DB Created Successfully >>>>");
                    }
                    catch (Exception e) {
                        // A failed build is logged and start continues. initializeDatabase has
                        // already removed the file, so the next start tries again.
                        Writer result = new StringWriter();
                        PrintWriter pw = new PrintWriter(result);
                        e.printStackTrace(pw);
                        Trace.log(Utility.ApplicationLogger, Level.SEVERE,LifeCycleListenerImpl.class,"Error",result.toString());
                    }
                }else {
                    Trace.log(Utility.ApplicationLogger, Level.INFO,LifeCycleListenerImpl.class,"Info","<<<< DB Already Exists >>>>");
                    AppLogger.logInfo(this.getClass(), "start",
                                      "<<<< DB Already Exists >>>>");
                }
        //Populating applicationScope.brandingappname variable value
        //Toggling applicationScope.isConnected to false
        AdfmfJavaUtilities.setELValue("#{applicationScope.isConnected}",
                                                          false);
        AppsUtil.setELString("#{applicationScope.brandingappname}",
                                          PropertiesDefinition.BRANDING_APP_NAME);
    }

    public void stop() {
        try{
            // Releases the factory's connection when the application stops. Errors are only
            // logged, so shutdown still completes.
            DBConnectionFactory.close();
        }
         catch (Exception e) {
             Writer result = new StringWriter();
             PrintWriter pw = new PrintWriter(result);
             e.printStackTrace(pw);
             Trace.log(Utility.ApplicationLogger, Level.SEVERE,LifeCycleListenerImpl.class,"Error",result.toString());
         }
    }

    public void activate() {
    }

    public void deactivate() {
    }
    
    /**
     * Splits the bundled SQL script into statements and runs them in one transaction. Failures are
     * logged and rethrown, and the database file is deleted, so the next start creates it again.
     */
    private static void initializeDatabase(String databaseName) throws Exception {
           List stmts = null;

           ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
           // The script comes from the application classpath. If the resource is absent,
           // getResourceAsStream yields null and building the reader throws, which reaches the
           // catch below and deletes the file.
           try (InputStream inputStream = classLoader.getResourceAsStream(".adf/META-INF/Msca.sql")) {
               BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
               stmts = new ArrayList();
               String line;
               String currentSql = "";
               line = reader.readLine();
               while (line != null) {
                        // REM lines are skipped as remarks, and COMMIT lines are skipped because
                        // the whole script is committed once at the end. The match is
                        // case-sensitive and untrimmed, so an indented REM is kept as SQL.
                        if (line.startsWith("REM") || line.startsWith("COMMIT")) {
                            line = reader.readLine();
                            continue;
                        }
                        // Lines are joined with no separator: "CREATE TABLE T (A" followed by
                        // "INTEGER);" becomes "CREATE TABLE T (AINTEGER);", so continuation lines
                        // must carry their own spacing.
                        currentSql += line;
                        // A statement closes only when the joined text ends with ';'. Trailing
                        // spaces after the semicolon keep it open, and text left without a final
                        // ';' at end of file is never run.
                        if (currentSql.endsWith(";")) {
                            stmts.add(currentSql);
                            currentSql = "";
                            line = reader.readLine();
                        }
                        else{
                            line = reader.readLine();    
                        }                                                      
               }
               Connection conn = DBConnectionFactory.getConnection();
               // Autocommit is turned off so every statement belongs to one transaction, committed
               // only after all of them succeed.
               conn.setAutoCommit(false);
               for (int i = 0; i < stmts.size(); i++) {                                
                       // Each statement gets its own Statement, closed straight after. The first
                       // failure leaves the loop before commit and goes to the catch.
                       try (Statement sqlStatement = conn.createStatement()) {
                           sqlStatement.executeUpdate((String)stmts.get(i));
                       }
                       AppLogger.logInfo(LifeCycleListenerImpl.class, "initializeDatabase", "Executed:  " + stmts.get(i));
                   }
               conn.commit();
               AppLogger.logInfo(LifeCycleListenerImpl.class, "initializeDatabase", "Commited");
           }catch(Exception ex){
               Writer result = new StringWriter();
               PrintWriter pw = new PrintWriter(result);
               ex.printStackTrace(pw);
               Trace.log(Utility.ApplicationLogger, Level.SEVERE,LifeCycleListenerImpl.class,"initializeDatabase",result.toString());
               // a file without the schema would make later starts skip creating it
               DBConnectionFactory.close();
               // The path is built the same way as in start and resetDb, but from the databaseName
               // argument.
               new File(AdfmfJavaUtilities.getDirectoryPathRoot(1) + "/" + databaseName).delete();
               // The exception is rethrown so start and resetDb log the failure themselves.
               throw ex;
           }
       }

       /**
        * Rebuilds the database from scratch: it closes the connection, removes the file, then
        * reruns the script. Any failure is only logged, and initializeDatabase will already have
        * deleted a partly built file.
        */
       public void resetDb() {
           File dbFile =
               new File(AdfmfJavaUtilities.getDirectoryPathRoot(1) +
                        "/" + "Msca" + ".db");
           try{
               DBConnectionFactory.close();
               dbFile.delete();
               initializeDatabase("Msca.db");
           }catch (Exception e) {
               Writer result = new StringWriter();
               PrintWriter pw = new PrintWriter(result);
               e.printStackTrace(pw);
               Trace.log(Utility.ApplicationLogger, Level.SEVERE,LifeCycleListenerImpl.class,"Error",result.toString());
           }
       } 

}
