/*
 * Loads classpath resources and manages files under a plugin's data folder, which it gets from the
 * "org.synonix" core plugin. createFileIfNotExist seeds a new file by copying the classpath
 * resource of the same name into it, using copyFile. Errors are printed rather than thrown
 * throughout.
 */
package org.synonix.facade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;

import org.java.plugin.PluginManager;
import org.synonix.jpf.core.CorePlugin;

public class ResourceFunctions {
    
    
    public static ImageIcon openImageIcon(Class<?> c, String string) {
        // Resolved through the class loader, so the name is relative to the classpath root, not
        // the class's package.
        URL imgURL = c.getClassLoader().getResource(string);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            return null;
        }
    }    
    
    public static InputStream openFile(Class<?> c, String string){
        // Returns null when the resource does not exist.
        InputStream is = c.getClassLoader().getResourceAsStream(string);
        return is;
        
    }
	
    /**
     * 
     * @param c			classe chiamante
     * @param filename	nome del file
     * @return			il file se esiste già nella apposita data folder oppure se non esiste
     * 					lo crea ex novo in base al template passatogli
     */
    public static File createFileIfNotExist(Class<?> c, String filename, String pluginID){
        File dataFolder = getDataFolder(c, pluginID);
        String filePath = dataFolder+File.separator+filename;
        File fileCreated = new File(filePath);
        // An existing file is returned untouched, so the template is copied only on first
        // creation.
        if(fileCreated.exists()) return fileCreated;
        
        fileCreated.getParentFile().mkdirs();
        try {
            // Creation failure is printed and execution continues to the copy step.
            fileCreated.createNewFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        
        InputStream is = openFile(c, filename);
        // With no classpath template of that name, the newly created empty file is returned.
        if(is!=null) {
            try {
                copyFile(is, fileCreated);
            } finally {
                try {
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        
        return fileCreated;
    }
    
    /**
     * 
     * @param c
     * @param dirname
     * @return directory nella data folder
     */
    public static File createDirIfNotExist(Class<?> c, String dirname, String pluginID){
        File dataFolder = getDataFolder(c, pluginID);
        String filePath = dataFolder+File.separator+dirname;
        File dir = new File(filePath);
        // An existing directory is returned as is; the return value of mkdirs is not checked.
        if(dir.exists()) return dir;
        dir.mkdirs();
        return dir;
    }
    
    private static void copyFile(InputStream input, File file){
        
        FileOutputStream fos = null;
        boolean copied = false;
        try {
            fos = new FileOutputStream(file);
            byte[] buf = new byte[256];
            int read = 0;
            // read returns -1 at end of stream, which ends the loop; the buffer is 256 bytes.
            while((read = input.read(buf)) > 0) {
                fos.write(buf,0,read);
            }
            copied = true;
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if(fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            // A failed copy deletes the target, so no partial file is left behind.
            if(!copied)
                file.delete();
        }
    }
    
    public static File getDataFolder(Class<?> c, String pluginID){
        // The folder comes from the "org.synonix" core plugin for the given plugin's descriptor.
        // Any failure is printed and null is returned.
        PluginManager pm = PluginManager.lookup(c);
        File dataFolder=null;
        try {
            // A ClassCastException from the cast, or an unknown pluginID, is also caught below,
            // leaving null.
            dataFolder = ((CorePlugin)
                    pm.getPlugin("org.synonix")).getDataFolder(pm.getRegistry().getPluginDescriptor(pluginID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataFolder;	
    }

}
